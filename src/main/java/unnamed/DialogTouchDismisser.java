/*
 * A touch listener that passes touches landing outside a dialog's content area on to the dialog.
 * The content rectangle is the content view's bounds shifted by the left and top insets given at
 * construction. Touches inside that rectangle are not consumed, and the method returns false for
 * them.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogTouchDismisser implements View.OnTouchListener {
    public final Dialog dialog;
    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    public DialogTouchDismisser(Dialog dialog, Rect insets) {
        this.dialog = dialog;
        insetLeft = insets.left;
        insetTop = insets.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Dialog dialog = this.dialog;

        View contentView = v.findViewById(android.R.id.content);
        int left = this.insetLeft + contentView.getLeft();
        int top = this.insetTop + contentView.getTop();
        // For example, insets of left 16 and top 24, with a content view at (0,0) sized 300x200,
        // give the rectangle 16..316 by 24..224.
        if (!new RectF(left, top, left + contentView.getWidth(), contentView.getHeight() + top).contains(event.getX(),  event.getY())) {
            MotionEvent copy = MotionEvent.obtain(event);
            // ACTION_UP is rewritten to ACTION_OUTSIDE, so the dialog sees an outside touch.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                copy.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // Below API 28, the copy becomes an ACTION_DOWN placed just past the window touch
            // slop, above and to the left of the origin. This replaces any ACTION_OUTSIDE set just
            // before.
            if (Build.VERSION.SDK_INT < 28) {
                copy.setAction(MotionEvent.ACTION_DOWN);
                int i = touchSlop;
                copy.setLocation((float) ((-i) - 1), (float) ((-i) - 1));
            }
            v.performClick();
            return dialog.onTouchEvent(copy);
        }
        return false;
    }
}
