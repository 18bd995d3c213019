/*
 * Fills the review row on a shop order detail screen from a review lookup. onSuccess casts the
 * result to ShopOrder.Review and stops early if the activity is finishing or destroyed, or has no
 * review row. A null review hides the row; otherwise the row shows stars, date and text. Both
 * failure callbacks leave the screen untouched.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.ui.ShopOrderDetailActivity;

public final class ShopReviewCallback implements ResponseCallback {

    public final ShopOrderDetailActivity activity;

    public ShopReviewCallback(ShopOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorMsg) {
        // 评价查询失败：忽略
    }

    @Override
    public void onFailure(String message, ApiException exception) {
        // 评价查询失败：忽略，不影响主流程
    }

    @Override
    public void onSuccess(Object responseObj) {
        ShopOrder.Review data = (ShopOrder.Review) responseObj;
        ShopOrderDetailActivity a = activity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        if (a.reviewRow == null) {
            return;
        }
        if (data == null) {
            a.reviewRow.setVisibility(View.GONE);
            return;
        }

        a.reviewRow.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        // One star per rating point, e.g. rating 4 gives "★★★★" followed by two spaces and
        // createdAt; zero or negative gives none.
        for (int i = 0; i < data.rating; i++) {
            sb.append("★");
        }
        sb.append("  ").append(data.createdAt);
        // The comment text gets its own line only when non-empty.
        if (!data.content.isEmpty()) {
            sb.append("\n").append(data.content);
        }
        a.reviewBox.setText(sb.toString());
    }
}
