/*
 * Runs one click on the create-radar activity, using the action code fixed when the listener was
 * built. Adding images and submitting are ignored while a submission is in progress. Submit checks
 * the form locally, then starts the upload chain at uploadNext(0).
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CreateRadarActivity;

/**
 * Clicks on the create price-radar screen: 0 adds images, 1 goes back (asking before dropping
 * input), 2-4 pick the category gas/market/other, 5 checks the form and submits.
 */
public final class RadarClickListener implements View.OnClickListener {
    public final CreateRadarActivity activity;
    public final byte action;

    public RadarClickListener(CreateRadarActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        CreateRadarActivity act = this.activity;
        switch (action) {
            case 0:
                if (act.submitting) return;
                act.pickImageLauncher.launch("image/*");
                return;
            case 1:
                act.handleBack();
                return;
            case 2:
                act.selectCategory("gas");
                return;
            case 3:
                act.selectCategory("market");
                return;
            case 4:
                act.selectCategory("other");
                return;
            // Action 5 and any unlisted code land here.
            default: {
                if (act.submitting) return;
                // Input is trimmed, so a name of spaces plus one character still fails the
                // two-character check.
                String merchant = ViewUtils.getTrimmedText(act.merchantInput);
                // Checks run in order and only the first failure is shown.
                if (merchant.length() < 2) {
                    TipBar.showTip(act, "填一下商家或地点名称");
                    act.merchantInput.requestFocus();
                    return;
                }
                // A rating of 0 or less means no star has been tapped.
                if (act.rating <= 0) {
                    TipBar.showTip(act, "点星星打个分");
                    return;
                }
                if (ViewUtils.getTrimmedText(act.contentInput).length() < 5) {
                    TipBar.showTip(act, "至少写 5 个字");
                    act.contentInput.requestFocus();
                    return;
                }
                // Clearing first keeps URLs from an earlier, interrupted attempt out of this
                // submission; uploading then starts from the first image.
                act.uploadedUrls.clear();
                act.uploadNext(0);
                return;
            }
        }
    }
}
