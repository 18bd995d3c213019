/*
 * Cursor over a segmented byte buffer that exposes one segment's backing array at a time through
 * data, start and end. seek positions it at an absolute offset by walking the segment ring from
 * whichever known point is nearer. resizeBuffer2 grows or shrinks the buffer, but only in
 * read/write mode. Both need the cursor attached to a buffer, and close detaches it; -1 in offset,
 * start and end means no current segment.
 */
package unnamed;

import java.io.Closeable;
import java.util.Arrays;

public final class BufferCursor2 implements Closeable {
    public Buffer2 buffer;
    public long offset = -1;
    public boolean readWrite;
    public Segment segment;
    public byte[] data = null;
    public int start = -1;
    public int end = -1;

    /**
     * Returns the count of bytes from the new position to the end of its segment, or -1 when j is
     * -1 or exactly the buffer size; those two positions leave no segment selected.
     */
    public final int seek(long j) {
        Buffer2 buffer2 = this.buffer;
        if (buffer2 != null) {
            if (!(j >= -1 && j <= buffer2.size)) {
                throw new ArrayIndexOutOfBoundsException("offset=" + j + " > size=" + this.buffer.size);
            }
            if (!(j == -1 || j == this.buffer.size)) {
                // segment walks backwards from the upper bound, segment2 forwards from the lower bound
                Segment segment = this.buffer.head;
                long j2 = this.buffer.size;
                Segment segment2 = this.segment;
                long j3 = 0;
                if (segment2 != null) {
                    // j4 is the buffer offset where the current segment begins. For example,
                    // offset 100, start 30 and pos 10 give 80. A target before it makes the
                    // current segment the upper bound; otherwise it becomes the lower bound.
                    long j4 = this.offset - (this.start - segment2.pos);
                    if (j4 > j) {
                        j2 = j4;
                        Segment current = segment2;
                        segment2 = segment;
                        segment = current;
                    } else {
                        j3 = j4;
                    }
                } else {
                    segment2 = segment;
                }
                // Walks from the closer bound. With bounds 0 and 100 and j = 20, 80 > 20, so the
                // forward walk starts at the lower bound.
                if (j2 - j > j - j3) {
                    while (true) {
                        segment2.getClass();
                        // j5 is the end offset of segment2; the loop stops at the first segment
                        // ending past j, leaving j3 as that segment's start offset.
                        long j5 = j3 + (segment2.limit - segment2.pos);
                        if (j < j5) {
                            break;
                        }
                        segment2 = segment2.next;
                        j3 = j5;
                    }
                    segment = segment2;
                } else {
                    // Stepping prev from head reaches the last segment, so the list is treated as
                    // circular. Lengths are subtracted until the running end is at or below j,
                    // which is then the start of the segment holding j.
                    while (j2 > j) {
                        segment.getClass();
                        Segment segment3 = segment.prev;
                        segment3.getClass();
                        segment = segment3;
                        j2 -= segment.limit - segment.pos;
                    }
                    j3 = j2;
                }
                if (this.readWrite) {
                    segment.getClass();
                    // In read/write mode a shared segment is swapped for a copy of its bytes. The
                    // copy is linked in the same place before its array is exposed.
                    if (segment.shared) {
                        Segment segment4 = new Segment(Arrays.copyOf(segment.data, segment.data.length), segment.pos, segment.limit, false, true);
                        if (this.buffer.head == segment) {
                            this.buffer.head = segment4;
                        }
                        segment.push(segment4);
                        Segment segment5 = segment4.prev;
                        segment5.getClass();
                        // push links the copy after the original, and popping the copy's prev
                        // unlinks the original, so only the private copy stays in the ring.
                        segment5.pop();
                        segment = segment4;
                    }
                }
                this.segment = segment;
                this.offset = j;
                segment.getClass();
                this.data = segment.data;
                // Maps the absolute offset into the array: pos plus the distance from the
                // segment's start offset.
                this.start = segment.pos + ((int) (j - j3));
                int i = segment.limit;
                this.end = i;
                return i - this.start;
            }
            this.segment = null;
            this.offset = j;
            this.data = null;
            this.start = -1;
            this.end = -1;
            return -1;
        }
        ResponseConverter.throwIllegalState("not attached to a buffer");
        return 0;
    }

    /**
     * Shrinking trims bytes from the tail segments, recycles emptied ones and leaves the cursor
     * with no segment. Growing appends writable space and points the cursor at the first added
     * byte.
     */
    public final void resizeBuffer2(long j) {
        Buffer2 buffer2 = this.buffer;
        if (buffer2 != null) {
            if (this.readWrite) {
                long j2 = buffer2.size;
                if (j <= j2) {
                    if (j >= 0) {
                        long j3 = j2 - j;
                        while (j3 > 0) {
                            Segment segment = buffer2.head;
                            segment.getClass();
                            Segment segment2 = segment.prev;
                            segment2.getClass();
                            int limit = segment2.limit;
                            int i = limit - segment2.pos;
                            // A tail holding more bytes than are left to drop only has its limit
                            // pulled back. Otherwise it is unlinked and recycled: dropping 10000
                            // bytes with a 4000-byte tail recycles it and leaves 6000.
                            if (i > j3) {
                                segment2.limit = limit - ((int) j3);
                                break;
                            }
                            buffer2.head = segment2.pop();
                            SegmentPool.recycle(segment2);
                            j3 -= i;
                        }
                        this.segment = null;
                        this.offset = j;
                        this.data = null;
                        this.start = -1;
                        this.end = -1;
                    } else {
                        ResponseConverter.throwAsIllegalArgument(ViewUtils.concatWithLong(j, "newSize < 0: "));
                        return;
                    }
                } else if (j > j2) {
                    long j4 = j - j2;
                    boolean z = true;
                    while (j4 > 0) {
                        Segment tail = buffer2.writableSegment(1);
                        // Each step claims at most the room left below 8192 in the tail. Adding
                        // 10000 bytes when the tail has room for 8192 takes 8192 there and 1808 in
                        // the next writable segment.
                        int min = (int) Math.min(j4, 8192 - tail.limit);
                        tail.limit += min;
                        j4 -= min;
                        // Only the first chunk sets the cursor, so afterwards it points at old
                        // size j2, the first new byte.
                        if (z) {
                            this.segment = tail;
                            this.offset = j2;
                            this.data = tail.data;
                            this.start = tail.limit - min;
                            this.end = tail.limit;
                            z = false;
                        }
                    }
                }
                // Both branches fall through here, so the size is updated only after the segments
                // have been adjusted.
                buffer2.size = j;
            } else {
                ResponseConverter.throwIllegalState("resizeBuffer() only permitted for read/write buffers");
            }
        } else {
            ResponseConverter.throwIllegalState("not attached to a buffer");
        }
    }

    @Override // java.io.Closeable
    public final void close() {
        if (this.buffer != null) {
            this.buffer = null;
            this.segment = null;
            this.offset = -1L;
            this.data = null;
            this.start = -1;
            this.end = -1;
            return;
        }
        ResponseConverter.throwIllegalState("not attached to a buffer");
    }
}
