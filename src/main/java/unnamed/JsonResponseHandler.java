/*
 * Turns a raw response body or error into a task posted to the client's mainHandler for the given
 * callback. handleResponse either reports the error, or parses the body as JSON and passes it
 * through the converter. It then posts a success task with the result, or a failure task if
 * parsing or conversion throws.
 */
package unnamed;

import android.os.Handler;

import org.json.JSONTokener;

public final class JsonResponseHandler {
    public final HttpClient api;
    public final ResponseCallback callback;
    public final Converter2 parser;

    public JsonResponseHandler(HttpClient httpClient, ResponseCallback responseCallback, Converter2 converter) {
        this.api = httpClient;
        this.callback = responseCallback;
        this.parser = converter;
    }

    public final void handleResponse(String body, Exception error) {
        HttpClient httpClient = this.api;
        Handler handler = httpClient.mainHandler;
        ResponseCallback responseCallback = this.callback;
        // An error skips parsing; the user message and the error, as an ApiException or null for
        // any other type, go to a failure task.
        if (error != null) {
            String message = HttpClient.toUserMessage(error);
            ApiException apiException = error instanceof ApiException ? (ApiException) error : null;
            handler.post(new MediaTask(httpClient, apiException, responseCallback, message, (byte) 0));
            return;
        }
        Object result;
        try {
            boolean isEmpty = body.isEmpty();
            Converter2 converter = this.parser;
            // An empty body gives the converter null instead of a parsed value; otherwise
            // JSONTokener.nextValue yields an object, array, string, number, boolean or
            // JSONObject.NULL.
            result = isEmpty ? converter.convert(null) : converter.convert(new JSONTokener(body).nextValue());
        } catch (Exception e) {
            String message = HttpClient.toUserMessage(e);
            ApiException apiException = e instanceof ApiException ? (ApiException) e : null;
            handler.post(new DispatchTask(responseCallback, message, apiException, (byte) 6));
            return;
        }
        handler.post(new CallbackTask(responseCallback, result, (byte) 22));
    }
}
