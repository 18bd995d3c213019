package unnamed;

import java.nio.channels.WritableByteChannel;

/**
 * Byte sink whose writes return the sink itself, so calls can be chained.
 */
public interface ag extends ByteSource, WritableByteChannel {

    ag b(long value);

    ag d();

    @Override
    void flush();

    okio.Buffer g();

    long j(StreamSource source);

    ag n(byte[] source, int byteCount);

    ag p(String string);

    ag q(long value);

    ag r(ByteChunk byteChunk);

    ag write(byte[] source);

    ag writeByte(int b);

    ag writeInt(int i);

    ag writeShort(int s);
}
