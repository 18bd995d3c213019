/*
 * Dispatches clicks on the shop workbench by the action code fixed at construction, so one
 * listener class serves several views. Code 0 closes the screen, 1 reloads, 2 and 3 both open
 * orders, 4 opens shop details, and any other code opens stats.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.ShopStatsActivity;
import com.galvoto.quanzi.ui.ShopWorkbenchActivity;

/**
 * 店铺工作台的点击监听, 按动作编号分发点击事件
 */
public final class WorkbenchClickListener implements View.OnClickListener {
	public final byte action;
	public final ShopWorkbenchActivity activity;
	
	public WorkbenchClickListener(ShopWorkbenchActivity activity, byte action) {
		this.action = action;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		switch (action) {
		case 0:
			activity.finish();
			break;
		case 1:
			activity.load();
			break;
		case 2:
			activity.openOrders();
			break;
		case 3:
			activity.openOrders();
			break;
		case 4:
			Intent intent = new Intent(activity, ShopDetailActivity.class);
			intent.putExtra("shop_id", activity.shopId);
			activity.startActivity(intent);
			break;
		default:
			long shopId = activity.shopId;
			String shopName = activity.shopName;
			// Stats open only for a positive shop id, otherwise the click does nothing.
			if (shopId > 0) {
				intent = new Intent(activity, ShopStatsActivity.class);
				intent.putExtra("shop_id", shopId);
				intent.putExtra("shop_name", shopName);
				activity.startActivity(intent);
			}
		}
	}
	
}
