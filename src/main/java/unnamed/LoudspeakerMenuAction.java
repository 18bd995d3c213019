package unnamed;

import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;

/**
 * The voice detail's menu: option 0 reports the voice; option 1 (shown to its author only)
 * deletes it after a confirmation and then closes the page.
 */
public final class LoudspeakerMenuAction implements ActionListener {
    public final LoudspeakerDetailActivity activity;

    public LoudspeakerMenuAction(LoudspeakerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int index) {
        LoudspeakerDetailActivity a = this.activity;
        if (a.loudspeaker == null) {
            return;
        }
        if (index == 0) {
            DateFormatter.showReportDialog(a, "loudspeaker", a.loudspeakerId, "举报这条语音", null);
        } else if (index == 1) {
            LoudspeakerMineActivity.confirmDelete(a, a.loudspeakerId, a::finish);
        }
    }
}
