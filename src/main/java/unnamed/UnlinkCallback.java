package unnamed;

public final class UnlinkCallback implements ResponseCallback {

    public final BindingState state;

    public UnlinkCallback(BindingState state) {
        this.state = state;
    }

    @Override
    public final void onError(String errorMessage) {
        TipBar.showTip(this.state.context, errorMessage);
    }

    @Override
    public final void onFailure(String errorMessage, ApiException apiException) {
        // Failures reuse onError and show the message as a tip.
        onError(errorMessage);
    }

    @Override
    public final void onSuccess(Object response) {
        BindingState state = this.state;
        TipBar.showTip(state.context, "已取消关联");
        // Runs on every success, after the tip is shown.
        state.onUnlinked.run();
    }
}
