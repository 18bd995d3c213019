/*
 * Handles the reply to a request that removes one item from a personal list screen; item is the
 * RequestConfig to remove and kind picks the variant. On success, both kinds remove the item from
 * the adapter and show the empty view only when the list is now empty, provided the activity is
 * still alive. Kind 0 stops there, while other kinds also reset the empty text for the current
 * mode and show a deleted tip. On error, kind 0 shows the tip without checking the activity, and
 * other kinds check isAlive first.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.ui.MineListActivity;

public final class MineListCallback implements ResponseCallback {

    public final byte kind;

    public final MineListActivity activity;

    public final RequestConfig item;

    public MineListCallback(MineListActivity activity, RequestConfig item, byte kind) {

        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onSuccess(Object obj) {
        RequestConfig requestConfig = item;
        MineListActivity activity = this.activity;
        switch (kind) {
            case 0: {
                String[][] table = MineListActivity.TAB_OPTIONS;
                if (activity.isAlive()) {
                    activity.adapter.removeItem(requestConfig);
                    activity.emptyView.setVisibility(activity.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;
            }
            default: {
                String[][] table = MineListActivity.TAB_OPTIONS;
                if (activity.isAlive()) {
                    activity.adapter.removeItem(requestConfig);
                    TextView textView = activity.emptyView;
                    // The empty text follows the screen: confessions mode gets its own prompt, an
                    // empty targetType gets the general no-comments prompt, and a non-empty
                    // targetType gets the per-module prompt.
                    String str = "confessions".equals(activity.mode)
                            ? "还没有发过表白\n去表白墙写下第一句吧"
                            : activity.targetType.isEmpty() ? "还没有评论\n去帖子里说两句吧" : "这个模块下还没有你的评论";
                    // The text is set before the visibility changes, so the empty view already
                    // shows the right message when it appears.
                    ViewUtils2.setEmptyText(textView, str);
                    activity.emptyView.setVisibility(activity.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
                    TipBar.showTipInternal(activity, "已删除", false);
                }
            }
        }
    }

    @Override
    public final void onError(String str) {
        MineListActivity activity = this.activity;
        switch (kind) {
            case 0: {
                String[][] table = MineListActivity.TAB_OPTIONS;
                TipBar.showTip(activity, str);
                break;
            }
            default: {
                String[][] table = MineListActivity.TAB_OPTIONS;
                if (activity.isAlive()) TipBar.showTip(activity, str);
            }
        }
    }

    @Override
    public final void onFailure(String str, ApiException apiException) {
        switch (kind) {
            case 0:
                onError(str);
                break;
            default:
                onError(str);
        }
    }
}
