/*
 * Click handler for ProductListActivity whose behaviour is set by an action byte. Action 0 opens
 * product creation or login, depending on the session. Action 1 builds and shows a filter dialog
 * for item condition and price range. Any other value finishes the activity. The dialog fills its
 * widgets from the activity's filterKeyword, minPrice and maxPrice, and it passes a shared
 * one-element selection array to the condition buttons' listeners and to the apply button's
 * listener, along with the two price inputs.
 */
package unnamed;

import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.ProductListActivity;

public final class ProductListActionListener
        implements View.OnClickListener {
    public final byte action;
    public final ProductListActivity activity;

    public ProductListActionListener(ProductListActivity productListActivity, byte b) {
        action = b;
        activity = productListActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ProductListActivity productlistactivity = activity;
                // Without a session the create screen is not opened; the login screen is started
                // instead.
                if (SessionManager.getInstance(productlistactivity).isLoggedIn()) {
                    productlistactivity.startActivity(new Intent(productlistactivity, com.galvoto.quanzi.ui.CreateProductActivity.class));
                    return;
                } else {
                    productlistactivity.startActivity(new Intent(productlistactivity, com.galvoto.quanzi.ui.LoginActivity.class));
                    return;
                }
            case 1:
                ProductListActivity productlistactivity1 = activity;
                // labels and values are parallel arrays: button i shows labels[i] and stands for
                // values[i], and index 0 with the empty value means no condition filter.
                String labels[] = {
                        "不限", "全新", "几乎全新", "良好", "一般"
                };
                String values[] = {
                        "", "new", "like_new", "good", "fair"
                };
                // index of the current condition filter, 0 when none matches
                int k = 0;
                // Example: "good" stops the loop at k = 3; null equals no value, so the loop runs
                // to 5 and resets k to 0.
                do {
                    if (k >= 5) {
                        k = 0;
                        break;
                    }
                    if (values[k].equals(productlistactivity1.filterKeyword)) {
                        break;
                    }
                    k++;
                } while (true);
                // One-element array, so every condition button's listener and the apply listener
                // share the same mutable slot; it starts at the matched k.
                final int selIdx[] = {k};
                LinearLayout linearlayout = new LinearLayout(productlistactivity1);
                linearlayout.setOrientation(LinearLayout.VERTICAL);
                int l = productlistactivity1.dp(20);
                linearlayout.setPadding(l, productlistactivity1.dp(8), l, productlistactivity1.dp(8));
                TextView textview = new TextView(productlistactivity1);
                textview.setText("\u6210\u8272");
                textview.setTextSize(13F);
                textview.setTextColor(ResourceUtils.getColor(productlistactivity1, R.color.text_secondary));
                textview.setPadding(0, productlistactivity1.dp(8), 0, productlistactivity1.dp(8));
                linearlayout.addView(textview);
                LinearLayout linearlayout1 = new LinearLayout(productlistactivity1);
                linearlayout1.setOrientation(LinearLayout.HORIZONTAL);
                // Buttons are kept in an array so that each listener receives all five, together
                // with selIdx and its own index.
                final TextView condBtns[] = new TextView[5];
                for (int i1 = 0; i1 < 5; i1++) {
                    condBtns[i1] = new TextView(productlistactivity1);
                    TextView button = condBtns[i1];
                    String s1 = labels[i1];
                    SeatClickListener seatclicklistener = new SeatClickListener(productlistactivity1, selIdx, i1, condBtns, (byte) 1);
                    button.setText(s1);
                    button.setTextSize(14F);
                    button.setPadding(productlistactivity1.dp(14), productlistactivity1.dp(7), productlistactivity1.dp(14), productlistactivity1.dp(7));
                    // Only the button at the initial index k gets the selected background and
                    // brand colour; the rest use the pill style.
                    button.setBackgroundResource(i1 == k ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
                    button.setTextColor(ResourceUtils.getColor(productlistactivity1, i1 == k ? R.color.brand : R.color.text_secondary));
                    button.setOnClickListener(seatclicklistener);
                    android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 6dp start margin separates the buttons; the first sits flush against the
                    // row's start.
                    if (i1 > 0)
                        layoutparams.setMarginStart(productlistactivity1.dp(6));

                    linearlayout1.addView(button, layoutparams);
                }
                linearlayout.addView(linearlayout1);
                TextView textview1 = new TextView(productlistactivity1);
                textview1.setText("\u4EF7\u683C\u533A\u95F4\uFF08\u5143\uFF0C\u7559\u7A7A\u4E0D\u9650\uFF09");
                textview1.setTextSize(13F);
                textview1.setTextColor(ResourceUtils.getColor(productlistactivity1, R.color.text_secondary));
                textview1.setPadding(0, productlistactivity1.dp(14), 0, productlistactivity1.dp(8));
                linearlayout.addView(textview1);
                LinearLayout linearlayout2 = new LinearLayout(productlistactivity1);
                linearlayout2.setOrientation(LinearLayout.HORIZONTAL);
                linearlayout2.setGravity(Gravity.CENTER_VERTICAL);
                EditText edittext = new EditText(productlistactivity1);
                EditText edittext1 = new EditText(productlistactivity1);
                EditText priceInputs[] = {
                        edittext, edittext1
                };
                // Gives both price fields the same input type, text size, background and padding.
                int j1 = 0;
                do {
                    if (j1 >= 2)
                        break;
                    EditText edittext2 = priceInputs[j1];
                    // Both price fields accept digits only.
                    edittext2.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edittext2.setTextSize(14F);
                    edittext2.setBackgroundResource(R.drawable.bg_input);
                    edittext2.setPadding(productlistactivity1.dp(12), productlistactivity1.dp(8), productlistactivity1.dp(12), productlistactivity1.dp(8));
                    j1++;
                } while (true);
                edittext.setHint("\u6700\u4F4E");
                edittext1.setHint("\u6700\u9AD8");
                // A stored bound of 0 or less counts as unset: the field stays empty and shows its
                // hint.
                int minPrice = productlistactivity1.minPrice;
                if (minPrice > 0)
                    edittext.setText(String.valueOf(minPrice));
                int maxPrice = productlistactivity1.maxPrice;
                if (maxPrice > 0)
                    edittext1.setText(String.valueOf(maxPrice));
                // Width 0 with weight 1 makes the two price fields split the row's leftover width
                // equally around the separator; -2 is WRAP_CONTENT for height.
                linearlayout2.addView(edittext, new android.widget.LinearLayout.LayoutParams(0, -2, 1.0F));
                TextView textview2 = new TextView(productlistactivity1);
                textview2.setText("\u2014");
                textview2.setPadding(productlistactivity1.dp(8), 0, productlistactivity1.dp(8), 0);
                textview2.setTextColor(ResourceUtils.getColor(productlistactivity1, R.color.text_hint));
                linearlayout2.addView(textview2);
                linearlayout2.addView(edittext1, new android.widget.LinearLayout.LayoutParams(0, -2, 1.0F));
                linearlayout.addView(linearlayout2);
                // Final aliases hand the apply listener the condition values, the shared selection
                // and both inputs; the negative button's listener gets only the activity and
                // action code 2.
                final String conditionValues[] = values;
                final EditText minPriceInput = edittext;
                final EditText maxPriceInput = edittext1;
                (new android.app.AlertDialog.Builder(productlistactivity1)).setTitle("\u7B5B\u9009").setView(linearlayout).setNegativeButton("\u6E05\u7A7A", new DialogClickListener2(productlistactivity1, (byte) 2)).setPositiveButton("\u5E94\u7528", new DialogActionListener(productlistactivity1, conditionValues, selIdx, minPriceInput, maxPriceInput)).show();
                return;
            default:
                // Every action other than 0 or 1 closes the activity.
                activity.finish();
                break;
        }
    }
}
