/*
 * Reports a bind request's result on the host's activity: success shows a "linked" tip and then
 * runs the host's listener, while errors and failures show the message.
 */
package unnamed;

public final class BindCallback implements ResponseCallback {
    public final ActivityContext2 host;

    public BindCallback(ActivityContext2 consumer) {
        this.host = consumer;
    }

    @Override
    public final void onSuccess(Object data) {
        ActivityContext2 self = this.host;
        TipBar.showTip(self.activity, "已关联");
        self.listener.run();
    }

    @Override
    public final void onError(String error) {
        TipBar.showTip(this.host.activity, error);
    }

    @Override
    public final void onFailure(String message, ApiException error) {
        // A failure shows only its message text; the ApiException itself is dropped.
        onError(message);
    }
}
