/*
 * Reacts to an unlink request: an error or failure shows its message as a tip on the stored
 * activity, and success shows a confirmation tip and then runs the stored listener.
 */
package unnamed;

public final class UnlinkCallback implements ResponseCallback {

    public final ActivityContext2 state;

    public UnlinkCallback(ActivityContext2 state) {
        this.state = state;
    }

    @Override
    public final void onError(String errorMessage) {
        TipBar.showTip(this.state.activity, errorMessage);
    }

    @Override
    public final void onFailure(String errorMessage, ApiException apiException) {
        onError(errorMessage);
    }

    @Override
    public final void onSuccess(Object response) {
        ActivityContext2 state = this.state;
        TipBar.showTip(state.activity, "已取消关联");
        // The listener runs only after the tip is shown, so whatever it triggers follows the
        // confirmation.
        state.listener.run();
    }
}
