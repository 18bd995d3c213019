/*
 * Consumes every touch event, since both branches of onTouch return true whatever kind holds, so
 * the view's own touch handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumingTouchListener implements View.OnTouchListener {

    public final byte kind;

    public ConsumingTouchListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
