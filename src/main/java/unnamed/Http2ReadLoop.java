/*
 * Reads frames from an HTTP/2 connection until the reader reports no more. It then tells the
 * ConnectionHolder to close the connection with codes that depend on how reading ended, and closes
 * the reader on every path.
 */
package unnamed;

import java.io.IOException;

public final class Http2ReadLoop implements Invokable {

  public final ConnectionHolder listener;
  public final Http2Reader reader;

  public Http2ReadLoop(ConnectionHolder listener, Http2Reader reader) {
    this.listener = listener;
    this.reader = reader;
  }

  @Override
  public Object call() {
    // Reads frames until the stream ends, then closes the connection with a matching code.
    try {
      // The first frame is read with the preface flag set; if it fails, an IOException is raised
      // so the I/O failure path handles it.
      if (!reader.nextFrame(true, this)) {
        throw new IOException("Required SETTINGS preface not received");
      }
      while (reader.nextFrame(false, this)) {
      }
    } catch (IOException e) {
      listener.closeConnection(2, 2, e);
      Bytes.closeQuietly(reader);
      return ListItemType.NONE;
    } catch (Throwable e) {
      listener.closeConnection(3, 3, null);
      Bytes.closeQuietly(reader);
      // Other throwables are rethrown after cleanup, whereas I/O errors end the call with NONE.
      throw e;
    }
    listener.closeConnection(1, 9, null);
    Bytes.closeQuietly(reader);
    return ListItemType.NONE;
  }
}
