/*
 * Declares a buffered byte source that is both a StreamSource and a ReadableByteChannel. It adds
 * reads of fixed-size integers, decimal numbers, lines, strings and byte runs, plus select against
 * Options. Most of its methods declare EOFException for when the source ends before the requested
 * bytes arrive.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends StreamSource, ReadableByteChannel {

  void require(long byteCount) throws EOFException;

  byte readByte() throws EOFException;

  short readShort() throws EOFException;

  int readInt() throws EOFException;

  long readLong() throws EOFException;

  long readDecimalLong() throws EOFException;

  void skip(long byteCount) throws EOFException;

  ByteChunk readByteString(long byteCount) throws EOFException;

  String readString(Charset charset);

  String readUtf8Line() throws EOFException;

  byte[] readByteArray() throws EOFException;

  void readInto(long byteCount, okio.Buffer sink) throws EOFException;
  void readFully(byte[] sink) throws EOFException;

  InputStream inputStream();
  int select(okio.Options options);

  String readUtf8(long byteCount) throws EOFException;

}
