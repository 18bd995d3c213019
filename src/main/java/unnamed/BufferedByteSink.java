package unnamed;

import java.nio.channels.WritableByteChannel;

/**
 * Byte sink whose writes return the sink itself, so calls can be chained (okio's BufferedSink).
 */
public interface BufferedByteSink extends ByteSource, WritableByteChannel {

    BufferedByteSink b(long value);

    BufferedByteSink d();

    @Override
    void flush();

    okio.Buffer buffer();

    long writeAll(StreamSource source);

    BufferedByteSink n(byte[] source, int byteCount);

    BufferedByteSink writeUtf8(String string);

    BufferedByteSink q(long value);

    BufferedByteSink write(ByteChunk byteChunk);

    BufferedByteSink write(byte[] source);

    BufferedByteSink writeByte(int b);

    BufferedByteSink writeInt(int i);

    BufferedByteSink writeShort(int s);
}
