/*
 * Event handler that converts the integer code with EventTypes.toType and applies the unwrapped
 * payload to the inherited target through InsetsHelper2.setInset.
 */
package unnamed;

public final class MessageDispatcher extends AbstractEventHandler {
    public MessageDispatcher() {
    }

    public MessageDispatcher(InsetsCompat insetsCompat) {
        super(insetsCompat);
    }

    @Override
    public void dispatch(int i, EventPayload payload) {
        InsetsHelper2.setInset(target, EventTypes.toType(i), payload.unwrap());
    }
}
