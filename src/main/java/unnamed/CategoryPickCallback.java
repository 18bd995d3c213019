package unnamed;

import androidx.activity.result.ActivityResultCallback;

import android.net.Uri;

import com.galvoto.quanzi.ui.CreateShopActivity;

/**
 * The shop form's pickers: the category chosen in the category sheet (onIndexChanged), and the
 * logo picked from the gallery (onResult). The logo is copied and uploaded off the main thread
 * (CallbackTask kind 9); the form stays busy until CreateShopCallback gets the upload result.
 */
public final class CategoryPickCallback implements DialogCallback, IndexSelectionListener, ActivityResultCallback {
    public final CreateShopActivity activity;

    public CategoryPickCallback(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        CreateShopActivity a = this.activity;
        if (index < 0 || index >= a.categories.size()) {
            return;
        }
        a.selectedCategoryIndex = index;
        // Index 0 is the "no category" placeholder.
        a.categoryInput.setText(index == 0 ? "" : a.categories.get(index));
        a.dirty = true;
    }

    @Override
    public void onResult(Object result) {
        CreateShopActivity a = this.activity;
        // A cancelled pick gives no uri and changes nothing.
        if (!(result instanceof Uri) || a.busy) {
            return;
        }
        a.busy = true;
        a.dirty = true;
        a.logoHintView.setText("上传中…");
        new Thread(new CallbackTask(a, result, (byte) 9), "shop-logo").start();
    }

    /** Results of a launcher registered with this callback go to onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}
