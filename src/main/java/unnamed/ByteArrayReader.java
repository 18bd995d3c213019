package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads data from a data source into a byte array.
 */
public final class ByteArrayReader implements IoTask {

  /**
   * May be larger than the data. The valid length is stream.bytesRead after execute.
   */
  public byte[] buffer;

  public final DataSpec request;
  public final ForwardingDataSource stream;

  /**
   * @param spec The specification of the data to be loaded.
   * @param source The source to read the data from.
   */
  public ByteArrayReader(
      DataSpec spec,
      DataSource source
  ) {
    // The shared counter is advanced once per reader; its value is not kept here.
    IdGenerator.idCounter.getAndIncrement();
    this.request = spec;
    this.stream = new ForwardingDataSource(source);
  }

  @Override
  public void cancel() {
    // Nothing to cancel.
  }

  @Override
  public void execute() throws IOException {
    int bytesRead = 0;
    int bytesToRead = 0;
    // Reset so that the byte count, which doubles as the write offset, starts at zero for this
    // load.
    stream.bytesRead = 0;
    try {
      // Open the data described by the request
      stream.open(request);
      // Read until the end of input, doubling the buffer whenever it is full
      while (bytesRead != -1) {
        // The total read so far is where the next chunk goes. The loop ends when read returns -1.
        bytesToRead = (int) stream.bytesRead;
        if (buffer == null) {
          buffer = new byte[1024];
        } else if (bytesToRead == buffer.length) {
          // A full buffer doubles: 1024, then 2048, then 4096.
          buffer = Arrays.copyOf(buffer, buffer.length * 2);
        }
        bytesRead = stream.read(buffer, bytesToRead, buffer.length - bytesToRead);
      }
    } finally {
      // Close errors are swallowed so they cannot replace an exception thrown while reading.
      try {
        stream.close();
      } catch (IOException e) {
        // Ignore.
      }
    }
  }
}
