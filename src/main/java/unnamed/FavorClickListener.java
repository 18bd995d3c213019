package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CreateFavorActivity;

import java.util.Calendar;

/**
 * Clicks on the create-favor screen: 0 back (asks before dropping input), 1-3 pick the type
 * pickup/borrow/carry, 4 picks the expected time, 5 submits, 6 adds images.
 */
public final class FavorClickListener implements View.OnClickListener {
    public final CreateFavorActivity activity;
    public final byte action;

    public FavorClickListener(CreateFavorActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        CreateFavorActivity act = this.activity;
        switch (this.action) {
            case 0:
                act.confirmExit();
                return;
            case 1:
                act.selectType("pickup");
                return;
            case 2:
                act.selectType("borrow");
                return;
            case 3:
                act.selectType("carry");
                return;
            case 4: {
                // The date picker opens on the time already chosen, or on today; past days are
                // not offered. The chosen day then goes on to the time picker.
                Calendar start = Calendar.getInstance();
                if (act.expectTimeMillis > 0L) start.setTimeInMillis(act.expectTimeMillis);
                Calendar min = Calendar.getInstance();
                min.set(Calendar.HOUR_OF_DAY, 0);
                min.set(Calendar.MINUTE, 0);
                min.set(Calendar.SECOND, 0);
                min.set(Calendar.MILLISECOND, 0);
                ApiClientFactory.showDatePicker(act, "期望日期", start.getTimeInMillis(), min.getTimeInMillis(), 0L,
                        new CreateFavorCallback(act));
                return;
            }
            case 5: {
                if (act.submitting) return;
                String title = act.titleInput.getText().toString().trim();
                if (title.isEmpty()) {
                    TipBar.showTip(act, "请填写标题");
                    return;
                }
                if (act.contentInput.getText().toString().trim().isEmpty()) {
                    TipBar.showTip(act, "请填写具体说明");
                    return;
                }
                // Each submit uploads the picked images afresh.
                act.uploadedUrls.clear();
                act.uploadAndPublish(0);
                return;
            }
            default:
                if (act.pendingUris.size() >= 9) {
                    TipBar.showTip(act, "最多 9 张图片");
                    return;
                }
                act.imagePickerLauncher.launch("image/*");
                return;
        }
    }
}
