/*
 * Handles actions on the radar detail screen, with behaviour chosen by the byte passed at
 * construction. As an option callback, type 0 opens an edit dialog pre-filled from the loaded post
 * when the first option is chosen, and asks for delete confirmation for any other choice. Any
 * other type opens a report dialog. As a delete action, run() sends the DELETE request for the
 * current post and uses the activity's isExpanded flag to keep a second request from starting.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.ui.RadarDetailActivity;

public final class RadarReviewActions implements ActionListener, DeleteAction {
    public final RadarDetailActivity activity;
    public final byte actionType;

    public RadarReviewActions(RadarDetailActivity radarDetailActivity, byte actionType) {
        this.actionType = actionType;
        this.activity = radarDetailActivity;
    }

    @Override
    public void onOptionSelected(int which) {
        switch (this.actionType) {
            case 0:
                RadarDetailActivity radarDetailActivity = this.activity;
                // Any choice other than 0 leads to the delete confirmation, whose target is a new
                // instance of type 2.
                if (which != 0) {
                    AppUpdateHelper.showConfirmSheet(radarDetailActivity, "删除这条评价？", "删除后不可恢复。", "删除", true, new RadarReviewActions(radarDetailActivity, (byte) 2));
                    return;
                }
                // No edit dialog opens without a loaded post, or while isExpanded is set, which
                // run() sets before it sends a delete.
                if (radarDetailActivity.radarPost == null || radarDetailActivity.isExpanded) {
                    return;
                }
                EditText editText = new EditText(radarDetailActivity);
                editText.setHint("商家名称（2-80 字）");
                String str = radarDetailActivity.radarPost.merchantName;
                editText.setText(str != null ? str : "");
                EditText editText2 = new EditText(radarDetailActivity);
                editText2.setHint("价格备注（选填，≤120 字）");
                String str2 = radarDetailActivity.radarPost.priceNote;
                editText2.setText(str2 != null ? str2 : "");
                EditText editText3 = new EditText(radarDetailActivity);
                editText3.setHint("评价内容（5-2000 字）");
                String str3 = radarDetailActivity.radarPost.content;
                editText3.setText(str3 != null ? str3 : "");
                editText3.setMinLines(4);
                editText3.setGravity(Gravity.START | Gravity.TOP);
                // round is 14dp in pixels. It pads the container and, halved or split in three,
                // the chips. At density 2 it is 28, which gives 14px of vertical container
                // padding.
                float density = radarDetailActivity.getResources().getDisplayMetrics().density;
                int round = Math.round(14.0f * density);
                LinearLayout linearLayout = new LinearLayout(radarDetailActivity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(round, round / 2, round, round / 2);
                // A one-element array lets the chip click listeners and the save listener share
                // one mutable score. A post with no positive score starts at 5.
                int[] iArr = {radarDetailActivity.radarPost.score > 0 ? radarDetailActivity.radarPost.score : 5};
                LinearLayout linearLayout2 = new LinearLayout(radarDetailActivity);
                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout2.setPadding(0, 0, 0, round / 2);
                TextView[] textViewArr = new TextView[5];
                // The task receives the array while it is still empty, so it is first run only
                // after the loop has stored all five chips.
                final DispatchTask dispatchTask = new DispatchTask(radarDetailActivity, textViewArr, iArr, (byte) 11);
                for (int i2 = 0; i2 < 5; i2++) {
                    // Chip i2 stands for score i2 + 1, so the five chips cover scores 1 to 5.
                    final int i3 = i2 + 1;
                    TextView textView = new TextView(radarDetailActivity);
                    textView.setTextSize(13.0f);
                    textView.setPadding(round / 2, round / 3, round / 2, round / 3);
                    textView.setOnClickListener(new TagSuggestClickListener(iArr, i3, dispatchTask, (byte) 9));
                    textViewArr[i2] = textView;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The 6dp start margin spaces the chips apart without indenting the first one.
                    if (i2 > 0) {
                        layoutParams.setMarginStart(Math.round(6.0f * density));
                    }
                    linearLayout2.addView(textView, layoutParams);
                }
                dispatchTask.run();
                linearLayout.addView(linearLayout2);
                linearLayout.addView(editText);
                linearLayout.addView(editText2);
                linearLayout.addView(editText3);
                // The save listener receives the fields in name, content, price order, which
                // differs from the order they are added to the layout, plus the shared score
                // holder.
                new AlertDialog.Builder(radarDetailActivity).setTitle("编辑评价").setView(linearLayout).setNegativeButton("取消", null).setPositiveButton("保存", new ReviewSaveListener(radarDetailActivity, editText, editText3, editText2, iArr)).show();
                return;
            // Any type other than 0 reports the post, and only when the post has a positive id.
            default:
                RadarDetailActivity radarDetailActivity2 = this.activity;
                if (radarDetailActivity2.radarId > 0) {
                    DateFormatter.showReportDialog(radarDetailActivity2, "radar", radarDetailActivity2.radarId, "举报这条评价", null);
                    return;
                }
                return;
        }
    }

    @Override
    public void run() {
        RadarDetailActivity radarDetailActivity = this.activity;
        // Repeated calls send nothing while isExpanded is set, because the flag is set before the
        // request goes out. For radarId 42 the path is radar/posts/42.
        if (radarDetailActivity.isExpanded) {
            return;
        }
        radarDetailActivity.isExpanded = true;
        ApiClient client = ApiClientFactory.from(radarDetailActivity);
        String concat = "radar/posts/".concat(String.valueOf(radarDetailActivity.radarId));
        ((HttpClient) client).request("DELETE", concat, null, new ModelParserDispatch((byte) 13), new RadarDetailCallback(radarDetailActivity, (byte) 2));
    }
}
