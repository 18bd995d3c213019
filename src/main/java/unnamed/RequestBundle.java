/*
 * Groups an API request, a controller event listener and a typed callback into one object whose
 * three references never change.
 */
package unnamed;

public final class RequestBundle {
    public final ApiRequest client;
    public final ControllerEventListener session;
    public final TypedCallback2 listener;

    public RequestBundle(ApiRequest client, ControllerEventListener session, TypedCallback2 listener) {
        this.client = client;
        this.session = session;
        this.listener = listener;
    }
}
