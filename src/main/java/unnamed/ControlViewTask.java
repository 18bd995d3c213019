/*
 * Runs one action on a PlaybackControlsController, chosen by the action byte given at
 * construction. Action 1 lays out the controls for the controller's compactMode flag. Action 2
 * splits controls between the basic and extra groups so the basic row fits the owner's width. The
 * other actions toggle visibility, start animator sets or change the state. All of them read and
 * write the controller's fields directly, so a task sees whatever state the controller has when it
 * runs.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.galvoto.quanzi.R;

import java.util.ArrayList;

public final class ControlViewTask implements Runnable {
    /**
     * 0 toggles visibility, 1 applies the compact layout, 2 re-fits the control rows, 3 to 5 start
     * animator sets, and any other value sets state 2.
     */
    public final byte action;
    public final PlaybackControlsController controller;

    public ControlViewTask(PlaybackControlsController playbackControlsController, byte b) {
        this.action = b;
        this.controller = playbackControlsController;
    }

    @Override
    public final void run() {
        byte b = this.action;
        // One index serves two loops: the visibleViews loop in action 1 and the loop that moves
        // views in action 2.
        int i = 0;
        PlaybackControlsController playbackControlsController = this.controller;
        switch (b) {
            case 0:
                playbackControlsController.toggleVisibility();
                return;
            case 1:
                View view = playbackControlsController.progressView;
                View view2 = playbackControlsController.minimalControls;
                if (view2 != null) {
                    // Minimal controls show only in compact mode, and keep their layout space when
                    // hidden.
                    view2.setVisibility(playbackControlsController.compactMode ? View.VISIBLE : View.INVISIBLE);
                }
                if (view != null) {
                    // The normal bottom margin comes from resources. Compact mode replaces it with
                    // 0.
                    int dimensionPixelSize = playbackControlsController.owner.getResources().getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    // Without MarginLayoutParams the margin step is skipped, but the
                    // ExpandableView state below is still updated.
                    if (marginLayoutParams != null) {
                        if (playbackControlsController.compactMode) {
                            dimensionPixelSize = 0;
                        }
                        marginLayoutParams.bottomMargin = dimensionPixelSize;
                        view.setLayoutParams(marginLayoutParams);
                    }
                    if (view instanceof ExpandableView) {
                        ExpandableView expandableView = (ExpandableView) view;
                        Rect rect = expandableView.seekBounds;
                        ValueAnimator valueAnimator = expandableView.scaleAnimator;
                        // The scale animation is cancelled before scale is set directly. Only the
                        // seek bounds are invalidated.
                        if (playbackControlsController.compactMode) {
                            if (valueAnimator.isStarted()) {
                                valueAnimator.cancel();
                            }
                            expandableView.paddingDisabled = true;
                            expandableView.scale = 0.0f;
                            expandableView.invalidate(rect);
                        } else {
                            // Outside compact mode, visibilityState 1 gives scale 0 with padding.
                            // State 3 leaves the animator and scale as they are. Any other state
                            // gives full scale 1.
                            byte b2 = playbackControlsController.visibilityState;
                            if (b2 == 1) {
                                if (valueAnimator.isStarted()) {
                                    valueAnimator.cancel();
                                }
                                expandableView.paddingDisabled = false;
                                expandableView.scale = 0.0f;
                                expandableView.invalidate(rect);
                            } else if (b2 != 3) {
                                if (valueAnimator.isStarted()) {
                                    valueAnimator.cancel();
                                }
                                expandableView.paddingDisabled = false;
                                expandableView.scale = 1.0f;
                                expandableView.invalidate(rect);
                            }
                        }
                    }
                }
                // Every tracked view is shown again, except bottom-bar controls in compact mode.
                ArrayList arrayList = playbackControlsController.visibleViews;
                int size = arrayList.size();
                while (i < size) {
                    View view3 = (View) arrayList.get(i);
                    i++;
                    // 4 is INVISIBLE and 0 is VISIBLE. Hidden bottom-bar controls keep their
                    // layout space.
                    view3.setVisibility(playbackControlsController.compactMode && PlaybackControlsController.isBottomBarControl(view3) ? 4 : 0);
                }
                return;
            case 2:
                PlaybackControlsController playbackControlsController2 = this.controller;
                ValueAnimator valueAnimator2 = playbackControlsController2.fadeOutAnimator;
                View view4 = playbackControlsController2.overflowShow;
                View view5 = playbackControlsController2.owner;
                ViewGroup viewGroup = playbackControlsController2.extraControls;
                ViewGroup viewGroup2 = playbackControlsController2.basicControls;
                // Both groups are needed, so if either is null the action does nothing.
                if (viewGroup2 == null || viewGroup == null) {
                    return;
                }
                // The available width is the owner's width minus its left and right padding.
                int width = (view5.getWidth() - view5.getPaddingLeft()) - view5.getPaddingRight();
                // Every extra child except the last one moves back to the front of the basic
                // group. Taking index count-2 each time keeps the order: from extra [A,B,C,X], C,
                // then B, then A go to index 0, so basic starts A,B,C and X stays.
                while (viewGroup.getChildCount() > 1) {
                    int childCount = viewGroup.getChildCount() - 2;
                    View childAt = viewGroup.getChildAt(childCount);
                    viewGroup.removeViewAt(childCount);
                    viewGroup2.addView(childAt, 0);
                }
                if (view4 != null) {
                    // The overflow button is gone, so it takes no width while the bar is measured.
                    view4.setVisibility(View.GONE);
                }
                // The needed width is the time view plus every basic child except the basic
                // group's last child.
                int viewWidthWithMargins = PlaybackControlsController.getViewWidthWithMargins(playbackControlsController2.timeView);
                for (int i2 = 0; i2 < viewGroup2.getChildCount() - 1; i2++) {
                    viewWidthWithMargins += PlaybackControlsController.getViewWidthWithMargins(viewGroup2.getChildAt(i2));
                }
                // On overflow, the overflow button is shown and its width is added. Children are
                // then taken from the front until the sum fits. Example: width 300, need 380,
                // overflow 40 gives 420. Children of 60, 50 and 30 bring it to 360, then 310, then
                // 280, so three are moved.
                if (viewWidthWithMargins > width) {
                    if (view4 != null) {
                        view4.setVisibility(View.VISIBLE);
                        viewWidthWithMargins += PlaybackControlsController.getViewWidthWithMargins(view4);
                    }
                    ArrayList arrayList2 = new ArrayList();
                    for (int i3 = 0; i3 < viewGroup2.getChildCount() - 1; i3++) {
                        View childAt2 = viewGroup2.getChildAt(i3);
                        viewWidthWithMargins -= PlaybackControlsController.getViewWidthWithMargins(childAt2);
                        arrayList2.add(childAt2);
                        if (viewWidthWithMargins <= width) {
                            break;
                        }
                    }
                    if (!arrayList2.isEmpty()) {
                        // The first n basic children are removed together. Each one goes into
                        // extra just before its last child, which keeps their order.
                        viewGroup2.removeViews(0, arrayList2.size());
                        while (i < arrayList2.size()) {
                            viewGroup.addView((View) arrayList2.get(i), viewGroup.getChildCount() - 1);
                            i++;
                        }
                        return;
                    }
                    return;
                }
                // When everything fits, the overflow button stays GONE. A visible extra-controls
                // scroll is faded out unless the fade-out is already running, and any fade-in is
                // cancelled first.
                View view6 = playbackControlsController2.extraControlsScroll;
                if (view6 != null && view6.getVisibility() == View.VISIBLE && !valueAnimator2.isStarted()) {
                    playbackControlsController2.fadeInAnimator.cancel();
                    valueAnimator2.start();
                    return;
                }
                return;
            case 3:
                playbackControlsController.hideFullSet.start();
                return;
            case 4:
                playbackControlsController.minimalToFullSet.start();
                return;
            case 5:
                playbackControlsController.hideToMinimalSet.start();
                // timeoutRunnable is posted to run 2000 ms after the hide-to-minimal animation
                // starts.
                playbackControlsController.postDelayed(playbackControlsController.timeoutRunnable, 2000L);
                return;
            default:
                // Any action value above 5, or negative, ends here.
                playbackControlsController.setState(2);
                return;
        }
    }
}
