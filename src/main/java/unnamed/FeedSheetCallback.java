/*
 * Serves three roles, chosen by the constructor and recorded in kind. For a bottom sheet (kind 0)
 * or side sheet (kind 2), scheduleUpdate stores the newest state and posts the prebuilt runnable
 * on the sheet's view for the next animation frame. For a feed like request (kind 1), pending
 * holds the Post, while posted and pendingState hold the like flag and count from before the
 * request. onSuccess applies the state the server returned. onError and onFailure restore the
 * earlier values and show the message.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.FeedPageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

public final class FeedSheetCallback implements ResponseCallback {
    public final byte kind;
    public int pendingState;
    public final Object pending;
    public final Object target;
    public boolean posted;

    // A material SideSheetBehavior; the material version in use lacks the class, so it is held as
    // an Object and its view reference is read by reflection.
    public FeedSheetCallback(Object sideSheetBehavior) {
        this.kind = (byte)2;
        this.target = sideSheetBehavior;
        this.pending = new SwitchRunnable(this, (byte)8);
    }

    public FeedSheetCallback(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = (byte)0;
        this.target = bottomSheetBehavior;
        this.pending = new ActionRunnable(this, (byte)2);
    }

    @Override
    public void onError(String message) {
        FeedPageView feedPageView = (FeedPageView) this.target;
        Post post = (Post) this.pending;
        boolean liked = this.posted;
        int likeCount = this.pendingState;
        feedPageView.adapter.updateLike(post, liked, likeCount);
        feedPageView.showToast(message);
    }

    public void scheduleUpdate(int newState) {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                Reference viewReference = viewRef(BottomSheetBehavior.class, bottomSheetBehavior);
                // Nothing is scheduled once the view has been collected or was never attached.
                if (viewReference == null || viewReference.get() == null) break;
                this.pendingState = newState;
                // While a runnable is already posted, later calls only update pendingState instead
                // of posting again.
                if (this.posted) break;
                ((View) viewReference.get())
                        .postOnAnimation((ActionRunnable) this.pending);
                this.posted = true;
                break;
            }
            // Every kind other than 0 lands here, and the behaviour's own runtime class is used
            // for the reflective lookup.
            default: {
                Object sideSheetBehavior = this.target;
                Reference viewReference = viewRef(sideSheetBehavior.getClass(), sideSheetBehavior);
                if (viewReference == null || viewReference.get() == null) break;
                this.pendingState = newState;
                if (this.posted) break;
                ((View) viewReference.get())
                        .postOnAnimation((SwitchRunnable) this.pending);
                this.posted = true;
                break;
            }
        }
    }

    /** The behaviour's package-private view reference (viewRef), read by its real name. */
    private static Reference viewRef(Class<?> owner, Object behavior) {
        try {
            // getDeclaredField searches only the given class, not its superclasses. Reflection
            // failures surface as IllegalStateException.
            java.lang.reflect.Field field = owner.getDeclaredField("viewRef");
            field.setAccessible(true);
            return (Reference) field.get(behavior);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onSuccess(Object object) {
        RequestState requestState = (RequestState) object;
        FeedPageView feedPageView = (FeedPageView) this.target;
        feedPageView.adapter.updateLike((Post) this.pending, requestState.enabled, requestState.count);
    }

    @Override
    public void onFailure(String message, ApiException exception) {
        this.onError(message);
    }

    /**
     * For this kind, posted and pendingState are reused to store the like flag and count from
     * before the request, which onError puts back.
     */
    public FeedSheetCallback(FeedPageView feedPageView, Post post, boolean liked, int likeCount) {
        this.kind = (byte)1;
        this.target = feedPageView;
        this.pending = post;
        this.posted = liked;
        this.pendingState = likeCount;
    }
}
