package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CreateMemoryActivity;
import com.galvoto.quanzi.ui.ImageViewerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Taps on picked images. On the create-memory screen a tap removes the image: kind 0 from the
 * saved images (edit mode), kind 1 from the newly picked ones. In the image picker grid kind 0
 * previews the image and kind 1 removes it.
 */
public final class ImageItemClickListener implements View.OnClickListener {
    public final CreateMemoryActivity activity;
    public final int index;
    public final OrderListAdapter adapter;
    public final ImageItem item;
    public final byte kind;

    public ImageItemClickListener(CreateMemoryActivity activity, int index, byte kind) {
        this.activity = activity;
        this.index = index;
        this.adapter = null;
        this.item = null;
        this.kind = kind;
    }

    public ImageItemClickListener(OrderListAdapter adapter, ImageItem item, byte kind) {
        this.activity = null;
        this.index = -1;
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (activity != null) {
            // Images stay while a submit is running.
            if (activity.submitting) return;
            if (kind == 0) {
                activity.existingImages.remove(index);
            } else {
                activity.newImageUris.remove(index);
            }
            activity.refreshImages();
            return;
        }
        if (kind == 0) {
            File file = item.file;
            ArrayList<String> images = new ArrayList<>();
            images.add(file != null && file.exists() ? file.getAbsolutePath() : item.url);
            ImageViewerActivity.open(view.getContext(), images, 0);
            return;
        }
        int position = adapter.items.indexOf(item);
        if (position < 0) return;
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
