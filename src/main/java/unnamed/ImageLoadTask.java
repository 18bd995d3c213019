/*
 * Runnable that puts a decoded bitmap into an ImageView once loading is done. Before touching the
 * view it checks that the view's url tag still matches the url that was loaded. A view that has
 * been bound to another url since then keeps its current image. kind picks the variant: 0 may
 * postpone the work, 1 sets the bitmap and fades it in, and any other value sets the bitmap with
 * no animation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galvoto.quanzi.R;

public final class ImageLoadTask implements Runnable {
    /**
     * Selects the branch in run(). The second constructor always sets it to 1.
     */
    public final byte kind;
    public final ImageView imageView;
    public final String url;
    public final Bitmap bitmap;

    public ImageLoadTask(ImageView view, String url, Bitmap bitmap, byte kind) {
        this.kind = kind;
        this.imageView = view;
        this.url = url;
        this.bitmap = bitmap;
    }

    public ImageLoadTask(String url, ImageView view, Bitmap bitmap) {
        kind = 1;
        this.url = url;
        this.imageView = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ImageView view = imageView;
                String targetUrl = url;
                Bitmap bmp = bitmap;
                // The tag comparison drops a bitmap whose view was rebound to another url while
                // the load was in progress.
                if (targetUrl.equals(view.getTag(R.id.tag_image_url))) {
                    if (ResourceUtils.shouldDelay) {
                        // While ResourceUtils.shouldDelay is set, the work is posted again 260 ms
                        // later as a kind-1 task. That task shows the bitmap without checking the
                        // flag again, so each bitmap is postponed at most once.
                        ImageLoader.MAIN_HANDLER.postDelayed(
                                new ImageLoadTask(targetUrl, view, bmp), 260);
                    } else {
                        view.setImageBitmap(bmp);
                        AnimationUtil.fadeIn(view);
                    }
                }
                return;
            }
            case 1: {
                String targetUrl = url;
                ImageView view = imageView;
                Bitmap bmp = bitmap;
                if (targetUrl.equals(view.getTag(R.id.tag_image_url))) {
                    view.setImageBitmap(bmp);
                    AnimationUtil.fadeIn(view);
                }
                return;
            }
            // Any kind other than 0 or 1 uses this branch, which sets the bitmap without the
            // fade-in animation.
            default: {
                ImageView view = imageView;
                String targetUrl = url;
                Bitmap bmp = bitmap;
                if (targetUrl.equals(view.getTag(R.id.tag_image_url))) {
                    view.setImageBitmap(bmp);
                }
            }
        }
    }
}
