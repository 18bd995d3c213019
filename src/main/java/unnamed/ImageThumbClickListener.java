package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CreateTreeholeActivity;

/**
 * Tap on an image tile of the create-treehole screen removes it: list 0 holds the images already
 * saved (edit mode), list 1 the newly picked ones. Nothing changes while a submit is running.
 */
public final class ImageThumbClickListener implements View.OnClickListener {
    public final CreateTreeholeActivity activity;
    public final int index;
    public final byte list;

    public ImageThumbClickListener(CreateTreeholeActivity activity, int index, byte list) {
        this.activity = activity;
        this.index = index;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        CreateTreeholeActivity act = this.activity;
        if (act.submitting) return;
        switch (list) {
            case 0:
                if (index < act.imageUrls.size()) act.imageUrls.remove(index);
                break;
            default:
                if (index < act.pickedUris.size()) act.pickedUris.remove(index);
                break;
        }
        act.renderImages();
    }
}
