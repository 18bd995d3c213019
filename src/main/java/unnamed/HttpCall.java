/*
 * Declares the operations of one HTTP exchange on OkHttp types: opening a request sink, reading a
 * response builder, body source and content length, reaching the connection, and flush, cancel and
 * release.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okio.Sink;
import okio.Source;

public interface HttpCall {

  void cancel();

  void enqueue(Request responseCallback);

  Response.Builder getResponse(boolean forWebSocket);

  Source prepare(Response response);

  RealConnection getBody();

  long contentLength(Response response);

  Sink openSink(Request body, long contentLength);

  void flush();

  void release();
}
