/*
 * Routes results from the product-creation screen into its activity. Picked image Uris are added
 * to the activity's image items up to a total of 9. The image count is then updated, and a
 * background preparation thread starts only when the activity's inFlight flag can be switched on.
 * The type byte picks which dropdown an index selection updates, and activity results go through
 * onResult.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import android.net.Uri;

import com.galvoto.quanzi.ui.CreateProductActivity;

import java.util.List;

public final class CreateProductCallback implements IndexSelectionListener, DialogCallback, ActivityResultCallback {
    public final CreateProductActivity activity;
    /**
     * 0 makes onIndexChanged set the category; any other value sets the condition.
     */
    public final byte type;

    public CreateProductCallback(CreateProductActivity createProductActivity, byte b) {
        this.type = b;
        this.activity = createProductActivity;
    }

    @Override // unnamed.DialogCallback
    public void onResult(Object uris) {
        List list = (List) uris;
        CreateProductActivity createProductActivity = this.activity;
        List list2 = createProductActivity.imageItems;
        if (list != null && !list.isEmpty()) {
            // Free slots left under the 9 cap; with 6 items and 5 picked, size is 3, so 3 are
            // added and the tip is shown. With 9 or more items already, size is 0 or less and
            // nothing is added.
            int size = 9 - list2.size();
            int min = Math.min(size, list.size());
            for (int i = 0; i < min; i++) {
                list2.add(new ImageItem(((Uri) list.get(i)).toString()));
            }
            if (list.size() > size) {
                TipBar.show(createProductActivity, "最多选 9 张，多余的已忽略");
            }
            createProductActivity.updateImageCount();
            // compareAndSet lets only the caller that flips inFlight from false to true start the
            // thread, so picks made while the flag stays true start no second thread.
            if (createProductActivity.inFlight.compareAndSet(false, true)) {
                new Thread(new CreateProductRunnable(createProductActivity, (byte) 1), "pick-prepare").start();
            }
        }
    }

    @Override // unnamed.IndexSelectionListener
    public void onIndexChanged(int index) {
        switch (this.type) {
            case 0:
                // index must lie within categoryList, since get throws otherwise; the other branch
                // indexes conditionLabels the same way.
                this.activity.selectedCategoryIndex = index;
                this.activity.categorySpinner.setText((CharSequence) this.activity.categoryList.get(index));
                return;
            default:
                this.activity.spareIndex = index;
                this.activity.conditionSpinner.setText(CreateProductActivity.conditionLabels[index]);
                return;
        }
    }

    /** Results of a launcher registered with this callback go to onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}
