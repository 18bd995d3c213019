/*
 * Callback that, on any result, passes the value 22 to a member reached through its owner and
 * ignores the request and timeline.
 */
package unnamed;

public final class ControllerEventListener implements ActionCallback4 {
    public final xq0 owner;

    public ControllerEventListener(xq0 owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(ApiRequest request, Timeline2 timeline) {
        this.owner.e.m.d(22);
    }
}
