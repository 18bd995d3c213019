/*
 * Wraps an IOException from a data source with a numeric error code. fromIoException chooses the
 * code from the cause: timeouts get 2002, other interrupted I/O gets 1004, and a "cleartext … not
 * permitted" message gets 2007 and the CleartextNotPermittedException subtype. Everything else
 * gets 2001.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class HttpIoException extends DataSourceException {

  public final byte sourceType;

  public HttpIoException(int errorCode, int sourceType, IOException cause) {
    // Code 2000 becomes 2001 only when sourceType is 1. With any other sourceType, 2000 is kept.
    super(cause, errorCode == 2000 && sourceType == 1 ? 2001 : errorCode);
    this.sourceType = (byte) sourceType;
  }

  public HttpIoException() {
    super(2008);
    sourceType = (byte) 1;
  }

  public HttpIoException(String message, IOException cause, int errorCode) {
    super(message, cause, errorCode == 2000 ? 2001 : errorCode);
    sourceType = (byte) 1;
  }

  public static HttpIoException fromIoException(int sourceType, IOException cause) {
    String message = cause.getMessage();
    int code;
    // SocketTimeoutException subclasses InterruptedIOException, so it must be tested first or
    // timeouts would get 1004.
    if (cause instanceof SocketTimeoutException) {
      code = 2002;
    } else if (cause instanceof InterruptedIOException) {
      code = 1004;
    } else if (message != null && ApiClientFactory.normalize(message).matches("cleartext.*not permitted.*")) {
      code = 2007;
    } else {
      code = 2001;
    }
    return code == 2007
        ? new CleartextNotPermittedException("Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted", cause, 2007)
        : new HttpIoException(code, sourceType, cause);
  }
}
