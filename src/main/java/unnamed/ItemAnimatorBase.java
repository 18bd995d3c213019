package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Base of the list item animator: the abstract animation calls plus the finish notifications.
 */
public abstract class ItemAnimatorBase {
    public static Method shouldIgnoreMethod;
    public final ArrayList<RecyclerView.ItemAnimator.ItemAnimatorFinishedListener> finishedListeners = new ArrayList<>();

    public abstract boolean animateChange(BaseViewHolder oldHolder, BaseViewHolder newHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

    public abstract void endAnimations(BaseViewHolder item);

    public abstract void endAllAnimations();

    public abstract boolean hasPendingAnimations();

    /** Called once the holder's animation is finished; does nothing by default. */
    public void onAnimationFinished(BaseViewHolder holder) {
    }

    public final void dispatchAnimationFinished(BaseViewHolder holder) {
        onAnimationFinished(holder);
    }

    public final void dispatchChangeFinished(BaseViewHolder holder) {
        dispatchAnimationFinished(holder);
    }

    /** Tells every waiting listener that all animations are done, then forgets them. */
    public final void dispatchAnimationsFinished() {
        int size = this.finishedListeners.size();
        for (int i = 0; i < size; i++) {
            this.finishedListeners.get(i).onAnimationsFinished();
        }
        this.finishedListeners.clear();
    }

    /**
     * Whether the layout manager ignores the holder. The flag is only readable through the
     * package-private ViewHolder.shouldIgnore, reached by reflection; false if that fails.
     */
    public static boolean shouldIgnore(RecyclerView.ViewHolder holder) {
        try {
            if (shouldIgnoreMethod == null) {
                Method method = RecyclerView.ViewHolder.class.getDeclaredMethod("shouldIgnore");
                method.setAccessible(true);
                shouldIgnoreMethod = method;
            }
            return (Boolean) shouldIgnoreMethod.invoke(holder);
        } catch (Exception e) {
            return false;
        }
    }
}
