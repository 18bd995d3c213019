/*
 * Adapts the platform's predictive-back callback to four handlers fixed at construction. The start
 * and progress events pass their BackEvent to a Mapper's formatElement, while completion and
 * cancellation call an Invokable with no argument.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

/** A system back callback that hands each back event to the handler given for it. */
public final class BackEventCallback implements OnBackAnimationCallback {
    public final Mapper onStarted;
    public final Mapper onProgressed;
    public final Invokable onInvoked;
    public final Invokable onCancelled;

    /**
     * None of the four handlers is checked for null here, so each must be given; a null one fails
     * with a NullPointerException only when its event arrives.
     */
    public BackEventCallback(Mapper onStarted, Mapper onProgressed, Invokable onInvoked, Invokable onCancelled) {
        this.onStarted = onStarted;
        this.onProgressed = onProgressed;
        this.onInvoked = onInvoked;
        this.onCancelled = onCancelled;
    }

    @Override
    public void onBackStarted(BackEvent backEvent) {
        onStarted.formatElement(backEvent);
    }

    @Override
    public void onBackProgressed(BackEvent backEvent) {
        onProgressed.formatElement(backEvent);
    }

    @Override
    public void onBackInvoked() {
        onInvoked.invoke();
    }

    @Override
    public void onBackCancelled() {
        onCancelled.invoke();
    }
}
