/*
 * Base class with a shared DefaultResponseHandler as EMPTY. handleMessage only null-checks the
 * dispatcher, and closeWith sends code 8 with no payload.
 */
package unnamed;

public abstract class ResponseHandler {

    public static final DefaultResponseHandler EMPTY = new DefaultResponseHandler();

    public void handleMessage(ConnectionHolder connection, ResultDispatcher dispatcher) {
        dispatcher.getClass();
    }

    public void closeWith(HttpConnection connection) {
        connection.send(8, null);
    }
}
