/*
 * Adapts TransitionListener with empty default callbacks; onBegin forwards to onStart and onFinish
 * forwards to onStep, and both are final, so subclasses override onStart and onStep instead.
 */
package unnamed;

public abstract class ListenerAdapter implements TransitionListener {

    @Override
    public final void onBegin(Transition transition) {
        this.onStart(transition);
    }

    @Override
    public void onStep(Transition transition) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public final void onFinish(Transition transition) {
        this.onStep(transition);
    }

    @Override
    public void onCancel(Transition transition) {
    }
}
