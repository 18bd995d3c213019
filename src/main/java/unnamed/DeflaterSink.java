/*
 * Gives one ByteSource shape to two kinds of sink. Kind 0 compresses written bytes with a Deflater
 * into a buffered sink over an output buffer. Kind 1 passes bytes straight to an HTTP/1
 * connection's sink and, on close, detaches its timeout and sets the connection state. Every
 * public method branches on kind first, and the delegate and state fields hold different types in
 * each mode. The closed flag makes close idempotent. In kind 1 it also makes later writes fail and
 * later flushes do nothing.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflaterSink implements ByteSource {
  public final byte kind;
  public boolean closed;
  /**
   * Kind 0: the buffered sink that receives compressed output. Kind 1: the Pipe built around the
   * connection sink's timeout.
   */
  public final Object delegate;
  /**
   * Kind 0: the Deflater, which this sink owns and ends on close. Kind 1: the connection.
   */
  public final Object state;

  public DeflaterSink(Buffer2 out, Deflater deflater) {
    this.kind = 0;
    RealBufferedSink realSink = new RealBufferedSink(out);
    this.delegate = realSink;
    this.state = deflater;
  }

  public DeflaterSink(Http1Connection codec) {
    this.kind = 1;
    this.state = codec;
    this.delegate = new Pipe(codec.sink.timeout());
  }

  @Override public void write(long j, Buffer2 buffer) {
    byte kind = this.kind;
    Object state = this.state;
    switch (kind) {
      case 0:
        // Fails if j is more than the bytes the buffer holds.
        ApiClientFactory.checkOffsetAndCount(buffer.size, 0, j);
        while (j > 0) {
          Segment segment = buffer.head;
          // Feeds at most one segment per pass. For j = 10000 with a head segment holding 8192
          // readable bytes, the first pass takes 8192 and the second takes 1808 from the next
          // segment.
          int toDeflate = (int)Math.min(j, segment.limit - segment.pos);
          ((Deflater) state).setInput(segment.data, segment.pos, toDeflate);
          // Compresses right away without a sync flush, so the deflater only holds this segment's
          // bytes and not a reference into a recycled array.
          deflate(false);
          buffer.size -= toDeflate;
          segment.pos += toDeflate;
          // Once a segment is fully consumed, it is unlinked from the buffer and returned to the
          // pool.
          if (segment.pos == segment.limit) {
            buffer.head = segment.pop();
            SegmentPool.recycle(segment);
          }
          j -= toDeflate;
        }
        return;
      default:
        if (this.closed) {
          Errors.illegalState("closed");
          return;
        }
        RangeChecks.checkOffsetAndCount(buffer.size, 0, j);
        ((Http1Connection) state).sink.write(j, buffer);
        return;
    }
  }

  @Override public void flush() {
    switch (this.kind) {
      case 0:
        // A sync flush forces the deflater to emit everything written so far before the downstream
        // sink flushes.
        deflate(true);
        ((RealBufferedSink) this.delegate).flush();
        break;
      default:
        Http1Connection connection = (Http1Connection) this.state;
        if (this.closed) {
          return;
        }
        connection.sink.flush();
        break;
    }
  }

  @Override public Timeout timeout() {
    byte kind = this.kind;
    Object delegate = this.delegate;
    switch (kind) {
      case 0:
        return ((RealBufferedSink) delegate).sink.timeout();
      default:
        return (Timeout) delegate;
    }
  }

  @Override public void close() {
    byte b = this.kind;
    Object delegate = this.delegate;
    Object state = this.state;
    switch (b) {
      case 0:
        Deflater deflater = (Deflater) state;
    // A second close returns here without touching the deflater that was already ended.
    if (closed) return;

    // Emit final bytes on the deflater.
        Throwable thrown = null;
        try {
          deflater.finish();
          deflate(false);
        } catch (Throwable e) {
          thrown = e;
        }

    // Release the deflater and close the sink, keeping the first failure.
        try {
    deflater.end();
        } catch (Throwable e) {
          if (thrown == null) {
            thrown = e;
          }
        }
        try {
    ((RealBufferedSink) delegate).close();
        } catch (Throwable e) {
          if (thrown == null) {
            thrown = e;
          }
        }
    // The sink is marked closed even when a step failed, so a later close does nothing.
    closed = true;

        if (thrown != null) {
          // The first failure recorded, in the order finish, end, close, is rethrown as is, even
          // when it is a checked exception.
          throw sneakyThrow(thrown);
        }
        break;
      default:
        Http1Connection connection = (Http1Connection) state;
        if (this.closed) {
          return;
        }
        // Closing only detaches the timeout and sets the connection state; it does not close the
        // connection sink.
        this.closed = true;
        Pipe pipe = (Pipe) delegate;
        // The Pipe's timeout is swapped for Timeout.NONE, and the old one loses its deadline and
        // timeout, so it no longer limits anything.
        Timeout oldDelegate = pipe.sinkTimeout;
        pipe.sinkTimeout = Timeout.NONE;
        oldDelegate.clearDeadline();
        oldDelegate.clearTimeout();
        connection.state = 3;
        break;
    }
  }

  @Override
  public String toString() {
    StringBuilder append;
    switch (this.kind) {
      case 0:
        append = new StringBuilder().append("DeflaterSink(");
        return append.append((RealBufferedSink) delegate).append(')').toString();
      default:
        return super.toString();
    }
  }

    /**
     * Compresses into the free space of the output buffer's tail segment, one segment of up to
     * 8192 bytes at a time. Full segments are pushed downstream as they fill. The loop keeps going
     * while the deflater produces output, and ends only when it produces nothing and needs more
     * input. With syncFlush set, each call uses SYNC_FLUSH so pending input is fully emitted.
     */
    public void deflate(boolean syncFlush) {
      Deflater deflater = (Deflater) state;
      RealBufferedSink sink = (RealBufferedSink) delegate;
    Buffer2 buffer = sink.buffer;
    while (true) {
      Segment s = buffer.writableSegment(1);
      int deflated;

      try {
        if (syncFlush) {
          deflated = deflater.deflate(s.data, s.limit, 8192 - s.limit, Deflater.SYNC_FLUSH);
        } else {
          deflated = deflater.deflate(s.data, s.limit, 8192 - s.limit);
        }
      } catch (NullPointerException e) {
        // An ended deflater fails with a NullPointerException.
        throw sneakyThrow(new IOException("Deflater already closed", e));
      }

      if (deflated > 0) {
        s.limit += deflated;
        buffer.size += deflated;
        sink.emitCompleteSegments();
      } else if (deflater.needsInput()) {
        if (s.pos == s.limit) {
          // We allocated a tail segment, but didn't end up needing it. Recycle!
          buffer.head = s.pop();
          SegmentPool.recycle(s);
        }
        return;
      }
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
