package unnamed;

/**
 * One HTTP exchange: request body, response reading, cancel, and release.
 */
public interface HttpCall {

  void cancel();

  void enqueue(ConnectionHolder responseCallback);

  ResponseBuilder getResponse(boolean forWebSocket);

  StreamSource prepare(HttpResponse response);

  PooledConnection getBody();

  long contentLength(HttpResponse response);

  ByteSource openSink(ConnectionHolder body, long contentLength);

  void flush();

  void release();
}
