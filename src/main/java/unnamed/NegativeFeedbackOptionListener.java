/*
 * Handles an option chosen for a negative-feedback entry on NegativeFeedbackActivity. When
 * openOnSelect is set and option 0 is chosen, it opens the detail screen matching targetType and
 * puts the id in that screen's extra. Every other case sends a DELETE request to the API for that
 * type and id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.NegativeFeedbackActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;

public final class NegativeFeedbackOptionListener implements ActionListener {
    public final NegativeFeedbackActivity activity;
    public final boolean openOnSelect;
    public final String targetType;
    public final long targetId;

    public NegativeFeedbackOptionListener(NegativeFeedbackActivity negativeFeedbackActivity, boolean z, String str, long j) {
        this.activity = negativeFeedbackActivity;
        this.openOnSelect = z;
        this.targetType = str;
        this.targetId = j;
    }

    @Override
    public final void onOptionSelected(int i) {
        Intent intent;
        NegativeFeedbackActivity negativeFeedbackActivity = this.activity;
        boolean z = this.openOnSelect;
        String str = this.targetType;
        long j = this.targetId;
        Context context = negativeFeedbackActivity;
        // With openOnSelect false, option 0 falls through to the delete request like any other
        // index.
        if (z && i == 0) {
            if (str.equals("product")) {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product_id", j);
            } else if (str.equals("confession")) {
                intent = new Intent(context, ConfessionDetailActivity.class);
                intent.putExtra("confession_id", j);
            } else {
                intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("post_id", j);
            }
            context.startActivity(intent);
            return;
        }
        ((ApiClient) ApiClientFactory.getApiClient(context)).request("DELETE", "users/me/negative-feedback/" + str + "/" + j, null, new ResponseParser2((byte) 0), new ResultCallback2(context, (byte) 0));
    }
}
