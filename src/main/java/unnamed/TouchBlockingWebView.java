/*
 * A WebView that runs its normal touch and click handling but always returns false from both, so
 * every event and click is reported to callers as not handled.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class TouchBlockingWebView extends WebView {

    public TouchBlockingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Touches are still handled, but never reported as consumed
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        final boolean onTouchEvent = super.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public final boolean performClick() {
        // The base click handling, including any click listener, still runs before false is
        // returned.
        final boolean performClick = super.performClick();
        return false;
    }
}
