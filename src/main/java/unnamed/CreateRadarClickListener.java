/*
 * Handles two kinds of tap on the radar creation screen, with the action byte choosing which.
 * Action 0 sets the activity's rating to num and redraws the stars. Any other action removes the
 * selected image given by num and redraws the images, but it does nothing while the activity is
 * submitting.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CreateRadarActivity;

public final class CreateRadarClickListener implements View.OnClickListener {
    public final CreateRadarActivity activity;
    public final int num;
    public final byte action;

    public CreateRadarClickListener(CreateRadarActivity createRadarActivity, int i, byte b) {
        this.action = b;
        this.activity = createRadarActivity;
        this.num = i;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        int i = this.num;
        CreateRadarActivity createRadarActivity = this.activity;
        switch (b) {
            case 0:
                createRadarActivity.rating = i;
                createRadarActivity.renderStars();
                return;
            default:
                if (!createRadarActivity.submitting) {
                    createRadarActivity.selectedUris.remove(i);
                    createRadarActivity.renderImages();
                    return;
                }
                return;
        }
    }
}
