/*
 * Handles two kinds of click on the mine-list screen, chosen by the action byte. Action 0 checks
 * how many items the adapter holds, then either shows a tip or opens a confirm sheet before
 * clearing. Any other action finishes the activity.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.MineListActivity;

public final class ClearHistoryClickListener implements View.OnClickListener
{
	public final byte action;
	public final MineListActivity activity;

	public ClearHistoryClickListener(final MineListActivity activity, final byte action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		switch (this.action)
		{
		case 0:
		{
			MineListActivity a = this.activity;
			int count = a.adapter.items.size();
			// With no items, the tip is shown and no confirm sheet opens. The count goes into the
			// sheet's message, and ClearHistoryConfirmAction receives the activity, so clearing
			// waits until the user confirms.
			if (count <= 0)
			{
				TipBar.showTip(a, "\u6ca1\u6709\u53ef\u6e05\u7a7a\u7684\u8bb0\u5f55");
			}
			else
			{
				AppUpdateHelper.showConfirmSheet(a, "\u6e05\u7a7a\u6d4f\u89c8\u5386\u53f2", ViewUtils.concatWithInt(count, "\u5c06\u6e05\u9664 ", " \u6761\u6d4f\u89c8\u8bb0\u5f55\u3002\n\u53ea\u5f71\u54cd\u300c\u6d4f\u89c8\u5386\u53f2\u300d\uff0c\u770b\u8fc7\u7684\u5e16\u5b50\u548c\u8bc4\u8bba\u90fd\u4e0d\u53d7\u5f71\u54cd\u3002"), "\u6e05\u7a7a", true, new ClearHistoryConfirmAction(a));
			}
			break;
		}
		default:
		{
			this.activity.finish();
			break;
		}
		}
	}
}
