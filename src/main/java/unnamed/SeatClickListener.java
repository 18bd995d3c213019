/*
 * Handles a click in one of two modes picked by type. Mode 0 raises a seat count up to limit, and
 * any other value selects filter pill number limit. counter is a one-element array, so whoever
 * else holds it sees the new value.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.CarpoolDetailActivity;
import com.galvoto.quanzi.ui.ProductListActivity;

/** 点击监听器：CarpoolDetailActivity 的座位数增加，或 ProductListActivity 的筛选标签切换。 */
public final class SeatClickListener implements View.OnClickListener {

    public final BaseActivity activity;
    public final int[] counter;
    public final int limit;
    public final Object badge;
    public final byte type;

    public SeatClickListener(BaseActivity activity, int[] counter,
                              int limit, Object badge, byte type) {
        this.type = type;
        this.activity = activity;
        this.counter = counter;
        this.limit = limit;
        this.badge = badge;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
        case 0: {
            CarpoolDetailActivity c = (CarpoolDetailActivity) activity;
            TextView b = (TextView) badge;
            // With limit 3, a count of 2 becomes 3 and is shown in the badge; at 3, a tip reports
            // that only 3 seats are left instead.
            if (counter[0] < limit) {
                counter[0]++;
                b.setText(String.valueOf(counter[0]));
            } else {
                TipBar.showTip(c, "只剩 " + limit + " 个座位");
            }
            break;
        }
        default: {
            ProductListActivity activity2 = (ProductListActivity) activity;
            TextView[] pills = (TextView[]) badge;
            counter[0] = limit;
            // badge must hold at least five TextViews. Only the one at index limit gets the
            // selected background and the brand color.
            for (int i = 0; i < 5; i++) {
                boolean active = i == limit;
                pills[i].setBackgroundResource(active ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
                pills[i].setTextColor(ResourceUtils.getColor(activity2,
                        active ? R.color.brand : R.color.text_secondary));
            }
            break;
        }
        }
    }
}
