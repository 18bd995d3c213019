package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** A share waiting for the chooser's answer: the screen (weakly held), the post and its callback. */
public final class ShareRequest {
    public final WeakReference activityRef;
    public final long postId;
    public final ResponseCallback callback;
    public final long createdAt = System.currentTimeMillis();

    public ShareRequest(Activity activity, long postId, ResponseCallback callback) {
        this.activityRef = new WeakReference(activity);
        this.postId = postId;
        this.callback = callback;
    }
}
