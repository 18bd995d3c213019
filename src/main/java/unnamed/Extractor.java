package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * Extracts media samples from a container file.
 */
public interface Extractor {

  /**
   * Returns whether the input {@link PeekableInput} looks like one that the extractor can handle.
   *
   * @param input The extractor input from which data should be peeked.
   */
  boolean sniff(PeekableInput input) throws EOFException;

  /**
   * Releases the extractor.
   */
  void release();

  /**
   * Initializes the extractor with an {@link ExtractorOutput}.
   *
   * @param output The {@link ExtractorOutput} used to output extracted data.
   */
  void init(ExtractorOutput output);

  /**
   * Seeks to the given position in the stream.
   *
   * @param position The position in the stream.
   * @param timeUs The time the extractor will be restarted to extract from.
   */
  void seek(long position, long timeUs);

  /**
   * Extracts data read from a provided {@link PeekableInput}.
   *
   * @param input The {@link PeekableInput} from which to read data.
   * @param result A holder for the result of the read.
   * @throws IOException If an error occurred reading or parsing data from the PeekableInput.
   */
  int read(PeekableInput input, androidx.media3.extractor.PositionHolder result) throws IOException;

  /** Returns an instance of {@link Extractor} that is the underlying implementation. */
  Extractor getUnderlyingImplementation();
}
