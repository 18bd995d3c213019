/*
 * Handles the confirm button of three dialogs, and the constructor overload fixes which one
 * through kind. Kind 0 applies a product list's keyword and price filter and reloads the list.
 * Kind 1 validates a radar post edit and sends it with PUT, and kind 2 validates a shop order
 * review and sends it with POST. The dialog writes its current choice into the shared one-element
 * selectedIndex array, which onClick reads at click time. The generic fields hold different
 * objects per kind, so each branch casts them back.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.ui.ProductListActivity;
import com.galvoto.quanzi.ui.RadarDetailActivity;
import com.galvoto.quanzi.ui.ShopOrderListActivity;

import org.json.JSONObject;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Only the constructors set this, to 0, 1 or 2; onClick handles any value other than 0 and 1
     * the same way as 2.
     */
    public final byte kind;
    public final BaseActivity activity;
    public final Object extra;
    /**
     * A one-element array, so a choice made after construction is still seen here; index 0 holds
     * the option index, score or rating.
     */
    public final int[] selectedIndex;
    public final EditText input;
    public final Object secondary;

    /**
     * Kind 0: the two EditTexts supply the minimum and maximum price, which are read only when the
     * button is clicked.
     */
    public DialogActionListener(ProductListActivity activity, String[] options, int[] selectedIndex, EditText minPriceInput, EditText maxPriceInput) {
        this.kind = (byte) 0;
        this.activity = activity;
        this.extra = options;
        this.selectedIndex = selectedIndex;
        this.input = minPriceInput;
        this.secondary = maxPriceInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                ProductListActivity activity = (ProductListActivity) this.activity;
                String[] options = (String[]) this.extra;
                int[] selectedIndex = this.selectedIndex;
                EditText minPriceInput = this.input;
                EditText maxPriceInput = (EditText) this.secondary;
                String[][] strArray = ProductListActivity.SORT_OPTIONS;
                activity.filterKeyword = options[selectedIndex[0]];
                activity.minPrice = ProductListActivity.parseIntInput(minPriceInput);
                activity.maxPrice = ProductListActivity.parseIntInput(maxPriceInput);
                // Reversed bounds are swapped only when both are positive, e.g. 500 and 100 become
                // 100 and 500; a zero bound is kept as it is.
                if (activity.minPrice > 0 && activity.maxPrice > 0 && activity.minPrice > activity.maxPrice) {
                    int tmpFlag = activity.minPrice;
                    activity.minPrice = activity.maxPrice;
                    activity.maxPrice = tmpFlag;
                }
                // The sort row is rebuilt and the product list emptied before reloadList runs, so
                // the reload begins from an empty list under the new filter.
                activity.buildSortRow();
                activity.products.clear();
                activity.reloadList();
                return;
            }
            case 1: {
                RadarDetailActivity activity = (RadarDetailActivity) this.activity;
                EditText contentInput = (EditText) this.secondary;
                EditText priceNoteInput = (EditText) this.extra;
                int[] selectedIndex = this.selectedIndex;
                // For this kind, input holds the merchant name, secondary the content and extra
                // the price note.
                String merchantName = ViewUtils.getTrimmedText(this.input);
                String content = ViewUtils.getTrimmedText(contentInput);
                String priceNote = ViewUtils.getTrimmedText(priceNoteInput);
                // Lengths are checked in this order, and the first failure shows a tip and stops:
                // the name needs 2 to 80 characters, the content 5 to 2000, and the price note at
                // most 120.
                if (merchantName.length() < 2 || merchantName.length() > 80) {
                    TipBar.showTip(activity, "\u5546\u5bb6\u540d\u79f0\u9700\u4e3a 2-80 \u5b57");
                    return;
                }
                if (content.length() < 5 || content.length() > 2000) {
                    TipBar.showTip(activity, "\u5185\u5bb9\u9700\u4e3a 5-2000 \u5b57");
                    return;
                }
                if (priceNote.length() > 120) {
                    TipBar.showTip(activity, "\u4ef7\u683c\u5907\u6ce8\u6700\u591a 120 \u5b57");
                    return;
                }
                int score = selectedIndex[0];
                // isExpanded guards against a second send. If it is already set the click does
                // nothing, and it is set before the request goes out, so repeated clicks send one
                // request until something clears it.
                if (activity.isExpanded) {
                    return;
                }
                activity.isExpanded = true;
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("merchant_name", merchantName);
                    jSONObject.put("score", score);
                    jSONObject.put("price_note", priceNote);
                    jSONObject.put("content", content);
                }
                catch (Exception exception) {
                }
                ApiClient httpClient = ApiClientFactory.of(activity);
                // The post is addressed by the activity's radarId, e.g. a radarId of 42 gives
                // radar/posts/42.
                String path = "radar/posts/" + activity.radarId;
                ModelParserDispatch b2 = new ModelParserDispatch((byte) 12);
                RadarDetailCallback activityCallback = new RadarDetailCallback(activity, (byte) 1);
                ((HttpClient) httpClient).request("PUT", path, jSONObject, b2, activityCallback);
                return;
            }
            default: {
                ShopOrderListActivity activity = (ShopOrderListActivity) this.activity;
                CompoundButton anonymousButton = (CheckBox) this.extra;
                // For this kind, input is the review text, extra the anonymous checkbox and
                // secondary the order under review.
                ShopOrder order = (ShopOrder) this.secondary;
                String string6 = ViewUtils.getTrimmedText(this.input);
                if (string6.length() > 500) {
                    TipBar.showTip(activity, "\u8bc4\u4ef7\u6700\u591a 500 \u5b57");
                    return;
                }
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("rating", this.selectedIndex[0]);
                    // Empty review text is left out of the body instead of being sent as an empty
                    // content field; rating and anonymous are put in every time.
                    if (!string6.isEmpty()) {
                        jSONObject.put("content", string6);
                    }
                    jSONObject.put("anonymous", anonymousButton.isChecked());
                }
                catch (Exception exception) {}
                ApiClient httpClient = ApiClientFactory.of(activity);
                String path = ViewUtils.appendLongAndString(new StringBuilder("shop-orders/"), order.id, "/review");
                ModelConverter converter = new ModelConverter((byte) 2);
                ResultCallback2 callback = new ResultCallback2(activity, (byte) 15);
                ((HttpClient) httpClient).request("POST", path, jSONObject, converter, callback);
                return;
            }
        }
    }

    public DialogActionListener(RadarDetailActivity activity, EditText contentInput, EditText priceInput, EditText nicknameInput, int[] selectedScore) {
        this.kind = (byte) 1;
        this.activity = activity;
        this.input = contentInput;
        this.secondary = priceInput;
        this.extra = nicknameInput;
        this.selectedIndex = selectedScore;
    }

    /**
     * Kind 2: order must be non-null, since onClick reads its id to build the request path.
     */
    public DialogActionListener(ShopOrderListActivity activity, EditText contentInput, int[] selectedRating, CheckBox anonymousCheckbox, ShopOrder order) {
        this.kind = (byte) 2;
        this.activity = activity;
        this.input = contentInput;
        this.selectedIndex = selectedRating;
        this.extra = anonymousCheckbox;
        this.secondary = order;
    }
}
