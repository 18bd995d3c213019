/*
 * Queues and ends item animations for a RecyclerView. animateChange and animateMove first offset
 * views so they are drawn at their old spots, then record ItemHolder or HolderRange entries in the
 * pending lists. endAnimations and endAllAnimations take holders out of every list, set their
 * views to rest values (translation 0, alpha 1) and dispatch finished for each one.
 * hasPendingAnimations checks all eleven list fields, and dispatchFinishedWhenDone notifies
 * finished listeners once they are all empty. resetAnimation calls endAnimations, so any holder
 * about to be queued has no earlier entries left.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ItemAnimatorImpl extends ItemAnimatorBase {
    /**
     * Created lazily by resetAnimation from a new ValueAnimator's interpolator and, being static,
     * shared by every instance.
     */
    public static TimeInterpolator sDefaultInterpolator;
    public boolean changed;
    /**
     * Holders queued for removal; endAnimations restores alpha 1 when it ends one.
     */
    public ArrayList pendingRemovals;
    /**
     * Holders queued for addition; ending one restores alpha 1.
     */
    public ArrayList pendingAdditions;
    /**
     * HolderRange entries from animateMove, with left/top holding the drawn start and right/bottom
     * the target position.
     */
    public ArrayList pendingMoves;
    /**
     * ItemHolder entries from animateChange; an entry is dropped once both of its holders are
     * cleared.
     */
    public ArrayList pendingChanges;
    /**
     * Batches of addition holders kept as nested lists; an inner list is removed once it empties.
     */
    public ArrayList additionLists;
    /**
     * Batches of HolderRange move entries, each removed when it empties.
     */
    public ArrayList moveLists;
    /**
     * Batches of ItemHolder change entries.
     */
    public ArrayList changeLists;
    /**
     * Holders whose view animators are cancelled by cancelAll in endAllAnimations; endAnimations
     * only removes them from these lists.
     */
    public ArrayList addAnimations;
    public ArrayList moveAnimations;
    public ArrayList removeAnimations;
    public ArrayList changeAnimations;

    /**
     * Walks from the end and cancels each holder's view animator, leaving the list itself
     * unchanged.
     */
    public static void cancelAll(ArrayList views) {
        for (int size = views.size() - 1; size >= 0; size--) {
            ((BaseViewHolder) views.get(size)).itemView.animate().cancel();
        }
    }

    @Override
    public final boolean animateChange(BaseViewHolder oldHolder, BaseViewHolder newHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        int fromX = preInfo.left;
        int fromY = preInfo.top;
        int toX;
        int toY;
        // When shouldIgnore(newHolder) holds, the target equals the start, so the change carries
        // no offset.
        if (shouldIgnore(newHolder)) {
            toX = preInfo.left;
            toY = preInfo.top;
        } else {
            toX = postInfo.left;
            toY = postInfo.top;
        }
        // The same holder on both sides is handled as a plain move, without a fade.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        View view = oldHolder.itemView;
        // The old view's translation and alpha are read before resetAnimation, which can set them
        // to rest values. They are written back afterwards, so a change already in progress
        // continues from where the view is drawn.
        float translationX = view.getTranslationX();
        float translationY = view.getTranslationY();
        float alpha = view.getAlpha();
        resetAnimation(oldHolder);
        view.setTranslationX(translationX);
        view.setTranslationY(translationY);
        view.setAlpha(alpha);
        View view2 = newHolder.itemView;
        resetAnimation(newHolder);
        // Offsets the new view so it is drawn where the old one appears. Example: fromX 0, toX 100
        // and old translationX 10 give -(100 - 0 - 10) = -90, which draws it at 100 - 90 = 10. The
        // int cast drops any fraction.
        view2.setTranslationX(-(int) (toX - fromX - translationX));
        view2.setTranslationY(-(int) (toY - fromY - translationY));
        // The new view starts invisible so it can fade in.
        view2.setAlpha(0.0f);
        ArrayList arrayList = this.pendingChanges;
        ItemHolder changeInfo = new ItemHolder();
        changeInfo.oldHolder = oldHolder;
        changeInfo.newHolder = newHolder;
        changeInfo.fromX = fromX;
        changeInfo.fromY = fromY;
        changeInfo.toX = toX;
        changeInfo.toY = toY;
        arrayList.add(changeInfo);
        // Returns true because an entry was queued.
        return true;
    }

    @Override
    public final void endAnimations(BaseViewHolder item) {
        View view = item.itemView;
        // The view animator is cancelled first. Each list is then searched from the end, so
        // removing by index skips no element.
        view.animate().cancel();
        ArrayList arrayList = this.pendingMoves;
        for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
            // Every pending move for this holder is ended with translation back to 0 and one
            // finished dispatch per entry.
            if (((HolderRange) arrayList.get(size2)).holder == item) {
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchAnimationFinished(item);
                arrayList.remove(size2);
            }
        }
        // Clears only the matching side of each pending change; the entry stays until both sides
        // are cleared.
        endChangeAnimationsFor(this.pendingChanges, item);
        // remove returns true only if the holder was queued, so finished is dispatched only for
        // real entries.
        if (this.pendingRemovals.remove(item)) {
            view.setAlpha(1.0f);
            dispatchAnimationFinished(item);
        }
        if (this.pendingAdditions.remove(item)) {
            view.setAlpha(1.0f);
            dispatchAnimationFinished(item);
        }
        for (int size3 = this.changeLists.size() - 1; size3 >= 0; size3--) {
            ArrayList arrayList2 = (ArrayList) this.changeLists.get(size3);
            endChangeAnimationsFor(arrayList2, item);
            if (arrayList2.isEmpty()) {
                this.changeLists.remove(size3);
            }
        }
        // In each move batch, only the matching entry nearest the end is ended before the break.
        // The batch is dropped when that leaves it empty.
        for (int size4 = this.moveLists.size() - 1; size4 >= 0; size4--) {
            ArrayList arrayList3 = (ArrayList) this.moveLists.get(size4);
            int size5 = arrayList3.size() - 1;
            while (size5 >= 0) {
                if (((HolderRange) arrayList3.get(size5)).holder != item) {
                    size5--;
                    continue;
                }
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchAnimationFinished(item);
                arrayList3.remove(size5);
                if (arrayList3.isEmpty()) {
                    this.moveLists.remove(size4);
                }
                break;
            }
        }
        for (int size6 = this.additionLists.size() - 1; size6 >= 0; size6--) {
            ArrayList arrayList4 = (ArrayList) this.additionLists.get(size6);
            if (arrayList4.remove(item)) {
                view.setAlpha(1.0f);
                dispatchAnimationFinished(item);
                if (arrayList4.isEmpty()) {
                    this.additionLists.remove(size6);
                }
            }
        }
        // The running lists simply lose the holder, and no finished dispatch is sent for them
        // here.
        this.removeAnimations.remove(item);
        this.addAnimations.remove(item);
        this.changeAnimations.remove(item);
        this.moveAnimations.remove(item);
        // Notifies finished listeners if this call emptied the last list.
        dispatchFinishedWhenDone();
    }

    @Override
    public final void endAllAnimations() {
        ArrayList arrayList = this.pendingChanges;
        ArrayList arrayList2 = this.changeLists;
        ArrayList arrayList3 = this.additionLists;
        ArrayList arrayList4 = this.moveLists;
        ArrayList arrayList5 = this.pendingAdditions;
        ArrayList arrayList6 = this.pendingRemovals;
        ArrayList arrayList7 = this.pendingMoves;
        // Pending moves are ended first, each with its translation reset and one finished
        // dispatch.
        for (int size = arrayList7.size() - 1; size >= 0; size--) {
            HolderRange moveAnimation = (HolderRange) arrayList7.get(size);
            View view = moveAnimation.holder.itemView;
            view.setTranslationY(0.0f);
            view.setTranslationX(0.0f);
            dispatchAnimationFinished(moveAnimation.holder);
            arrayList7.remove(size);
        }
        // Pending removals are only dispatched; their view properties are left untouched.
        for (int size2 = arrayList6.size() - 1; size2 >= 0; size2--) {
            dispatchAnimationFinished((BaseViewHolder) arrayList6.get(size2));
            arrayList6.remove(size2);
        }
        for (int size3 = arrayList5.size() - 1; size3 >= 0; size3--) {
            BaseViewHolder addition = (BaseViewHolder) arrayList5.get(size3);
            addition.itemView.setAlpha(1.0f);
            dispatchAnimationFinished(addition);
            arrayList5.remove(size3);
        }
        // Each change entry ends both of its holders. endChangeAnimation clears the fields but
        // does not remove the entry, so the list is cleared in one step afterwards.
        for (int size4 = arrayList.size() - 1; size4 >= 0; size4--) {
            ItemHolder changeAnimation = (ItemHolder) arrayList.get(size4);
            BaseViewHolder baseViewHolder = changeAnimation.oldHolder;
            if (baseViewHolder != null) {
                endChangeAnimation(changeAnimation, baseViewHolder);
            }
            BaseViewHolder baseViewHolder2 = changeAnimation.newHolder;
            if (baseViewHolder2 != null) {
                endChangeAnimation(changeAnimation, baseViewHolder2);
            }
        }
        arrayList.clear();
        // With all pending lists emptied, the method returns here if no batch or running list
        // holds anything either. In that case the listener dispatch below is never reached.
        if (!hasPendingAnimations()) {
            return;
        }
        // Batches are drained from the end, and an inner list is removed from its outer list by
        // identity once it empties.
        for (int size5 = arrayList4.size() - 1; size5 >= 0; size5--) {
            ArrayList arrayList8 = (ArrayList) arrayList4.get(size5);
            for (int size6 = arrayList8.size() - 1; size6 >= 0; size6--) {
                HolderRange changeAnimation2 = (HolderRange) arrayList8.get(size6);
                View view2 = changeAnimation2.holder.itemView;
                view2.setTranslationY(0.0f);
                view2.setTranslationX(0.0f);
                dispatchAnimationFinished(changeAnimation2.holder);
                arrayList8.remove(size6);
                if (arrayList8.isEmpty()) {
                    arrayList4.remove(arrayList8);
                }
            }
        }
        for (int size7 = arrayList3.size() - 1; size7 >= 0; size7--) {
            ArrayList arrayList9 = (ArrayList) arrayList3.get(size7);
            for (int size8 = arrayList9.size() - 1; size8 >= 0; size8--) {
                BaseViewHolder changeAnimation3 = (BaseViewHolder) arrayList9.get(size8);
                changeAnimation3.itemView.setAlpha(1.0f);
                dispatchAnimationFinished(changeAnimation3);
                arrayList9.remove(size8);
                if (arrayList9.isEmpty()) {
                    arrayList3.remove(arrayList9);
                }
            }
        }
        for (int size9 = arrayList2.size() - 1; size9 >= 0; size9--) {
            ArrayList arrayList10 = (ArrayList) arrayList2.get(size9);
            for (int size10 = arrayList10.size() - 1; size10 >= 0; size10--) {
                ItemHolder changeAnimation4 = (ItemHolder) arrayList10.get(size10);
                BaseViewHolder baseViewHolder3 = changeAnimation4.oldHolder;
                if (baseViewHolder3 != null) {
                    endChangeAnimation(changeAnimation4, baseViewHolder3);
                }
                BaseViewHolder baseViewHolder4 = changeAnimation4.newHolder;
                if (baseViewHolder4 != null) {
                    endChangeAnimation(changeAnimation4, baseViewHolder4);
                }
                if (arrayList10.isEmpty()) {
                    arrayList2.remove(arrayList10);
                }
            }
        }
        // Running view animators are cancelled after every queued entry has been ended.
        cancelAll(this.removeAnimations);
        cancelAll(this.moveAnimations);
        cancelAll(this.addAnimations);
        cancelAll(this.changeAnimations);
        ArrayList arrayList11 = this.finishedListeners;
        // An empty listener list is cleared; otherwise the listeners are notified through
        // dispatchAnimationsFinished.
        if (arrayList11.size() <= 0) {
            arrayList11.clear();
            return;
        }
        dispatchAnimationsFinished();
    }

    @Override
    public final boolean hasPendingAnimations() {
        // True while any of the eleven list fields holds an entry.
        return (this.pendingAdditions.isEmpty() && this.pendingChanges.isEmpty() && this.pendingMoves.isEmpty() && this.pendingRemovals.isEmpty() && this.moveAnimations.isEmpty() && this.removeAnimations.isEmpty() && this.addAnimations.isEmpty() && this.changeAnimations.isEmpty() && this.moveLists.isEmpty() && this.additionLists.isEmpty() && this.changeLists.isEmpty()) ? false : true;
    }

    public final boolean animateMove(BaseViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View baseViewHolder = holder.itemView;
        // The start is the laid-out position plus the current translation, so a view caught
        // mid-animation moves from where it is drawn. The translation is read before
        // resetAnimation can zero it.
        int translationX = fromX + ((int) baseViewHolder.getTranslationX());
        int translationY = fromY + ((int) holder.itemView.getTranslationY());
        resetAnimation(holder);
        int i = toX - translationX;
        int i2 = toY - translationY;
        // Example: fromX 50 and translationX -20 give a start of 30, and toX 80 gives i = 50.
        // translationX -50 then draws the view at 80 - 50 = 30, its current spot. Only a non-zero
        // axis gets an offset.
        if (i != 0 || i2 != 0) {
            if (i != 0) {
                baseViewHolder.setTranslationX(-i);
            }
            if (i2 != 0) {
                baseViewHolder.setTranslationY(-i2);
            }
            ArrayList arrayList = this.pendingMoves;
            HolderRange moveInfo = new HolderRange();
            moveInfo.holder = holder;
            moveInfo.left = translationX;
            moveInfo.top = translationY;
            moveInfo.right = toX;
            moveInfo.bottom = toY;
            arrayList.add(moveInfo);
            return true;
        }
        // With no distance on either axis, nothing is queued, finished is dispatched at once and
        // false is returned.
        dispatchAnimationFinished(holder);
        return false;
    }

    /**
     * 没有待处理的动画时处理结束监听：
     * 监听列表为空时清空列表，否则逐个通知后清空
     */
    public final void dispatchFinishedWhenDone() {
        // 检查是否还有任何待处理的动画
        if (!hasPendingAnimations()) {
            ArrayList localQueue = this.finishedListeners;
            if (localQueue.size() <= 0) {
                localQueue.clear();
            } else {
                dispatchAnimationsFinished();
            }
        }
    }

    public final void endChangeAnimationsFor(ArrayList arrayList, BaseViewHolder holder) {
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            ItemHolder itemHolder = (ItemHolder) arrayList.get(size);
            // An entry is removed only when the match also leaves both holders null; a match on
            // one side keeps the entry for the other side.
            if (endChangeAnimation(itemHolder, holder) && itemHolder.oldHolder == null && itemHolder.newHolder == null) {
                arrayList.remove(itemHolder);
            }
        }
    }

    public final boolean endChangeAnimation(ItemHolder infoUntil, BaseViewHolder changeInfo) {
        // newHolder is checked first, so when both sides hold the same holder, only newHolder is
        // cleared on this call.
        if (infoUntil.newHolder == changeInfo) {
            infoUntil.newHolder = null;
        } else {
            if (infoUntil.oldHolder != changeInfo) {
                // Returns false without changing anything when the holder is on neither side.
                return false;
            }
            infoUntil.oldHolder = null;
        }
        View view = changeInfo.itemView;
        // The view is set to rest values before finished is dispatched.
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        dispatchAnimationFinished(changeInfo);
        return true;
    }

    public final void resetAnimation(BaseViewHolder holder) {
        // Restores the default interpolator so one set for an earlier animation does not carry
        // over. It then ends every queued or running entry for the holder, so a new entry starts
        // with no others left for it.
        if (sDefaultInterpolator == null) {
            sDefaultInterpolator = new ValueAnimator().getInterpolator();
        }
        holder.itemView.animate().setInterpolator(sDefaultInterpolator);
        endAnimations(holder);
    }
}
