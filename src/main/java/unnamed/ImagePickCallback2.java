/*
 * Receives picked image URIs for the treehole editor. It appends them to the activity's
 * pickedUris, up to nine in total, and then re-renders the images. Results from the activity
 * result API go through the same onResult path. As a delete action, run finishes the activity.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import android.net.Uri;

import com.galvoto.quanzi.ui.CreateTreeholeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ImagePickCallback2 implements DialogCallback, DeleteAction, ActivityResultCallback {

    public final CreateTreeholeActivity activity;

    public ImagePickCallback2(CreateTreeholeActivity treeholeActivity) {
        this.activity = treeholeActivity;
    }

    @Override
    public void onResult(Object obj) {

        List list = (List) obj;
        CreateTreeholeActivity treeholeActivity = this.activity;

        ArrayList arrayList = treeholeActivity.pickedUris;
        // A null result returns before anything is added or re-rendered.
        if (list == null) {
            return;
        }

        // at most 9 images are kept
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Uri uri = (Uri) it.next();
            // The size is checked before each add, so with 7 images already picked and 4 offered,
            // only the first 2 are added.
            if (arrayList.size() >= 9) {
                break;
            }
            arrayList.add(uri);
        }
        treeholeActivity.renderImages();
    }


    @Override
    public void run() {
        this.activity.finish();
    }

    /** Delivered by the activity result API; handled as onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}
