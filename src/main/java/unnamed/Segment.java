package unnamed;

/**
 * 缓冲区的一段：环形双链表中的节点，底层数组可与其他段共享（{@link #shared}），
 * 只有 {@link #owner} 为 true 的段可以写入。
 */
public final class Segment {
    /** 当前 segment 数据数组。 */
    public final byte[] data;
    /** 本 segment 第一个未消费字节位置。 */
    public int pos;
    /** 本 segment 第一个未填充字节位置（从 pos 到 limit 是可读区间）。 */
    public int limit;
    /** 共享标志：true 表示数据可能被多个 Segment 持有，不可原地修改。 */
    public boolean shared;
    /** 独占标志：true 表示本段是数组的写端，可以写入。 */
    public final boolean owner;
    /** 链表前驱。 */
    public Segment prev;
    /** 链表后继。 */
    public Segment next;

    /**
     * A new segment owns a fresh 8192-byte array and starts empty, with pos and limit at 0.
     */
    public Segment() {
        this.data = new byte[8192];
        this.shared = false;
        this.owner = true;
    }

    public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owner = owner;
        this.shared = shared;
    }

    /** 从链表中摘下本段，返回原后继；链表只剩本段时返回 null。 */
    public Segment pop() {
        // A segment whose next is itself is the only node, so it has no successor to return.
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /** 把 segment 插入到本段之后。 */
    public void push(Segment segment) {
        // The old next is read before this.next is overwritten; reordering these lines breaks the
        // links.
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
    }

    /** 标记为共享，返回共享同一底层数组、不可写的副本。 */
    public Segment share() {
        // Both this segment and the copy are flagged shared. The copy is not owner, so writeTo
        // rejects it as a sink.
        shared = true;
        return new Segment(data, pos, limit, true, false);
    }

    /** 把本段的 byteCount 个字节移到 sink 末尾，必要时先把 sink 的数据挪到数组开头。 */
    public void writeTo(Segment sink, int byteCount) {
        if (!sink.owner) {
            Checks.throwIllegalState("only owner can write");
            return;
        }

        int sinkLimit = sink.limit;
        // Example: pos 100, limit 8150, byteCount 100 needs 8250. After compaction it needs 8150
        // and fits, ending with pos 0 and limit 8150.
        if (sinkLimit + byteCount > 8192) {
            // 共享的 sink 不能原地移动数据
            if (sink.shared) {
                ResponseParser4.throwIllegalArgument();
                return;
            }
            // 挪到开头后仍放不下
            if (sinkLimit + byteCount - sink.pos > 8192) {
                ResponseParser4.throwIllegalArgument();
                return;
            }
            // 压缩 sink
            ArrayUtils.copyInto(sink.data, sink.data, 0, sink.pos, sinkLimit);
            sinkLimit = sink.limit - sink.pos;
            sink.limit = sinkLimit;
            sink.pos = 0;
        }

        // Writes into sink from its current limit; this segment must hold at least byteCount
        // readable bytes.
        ArrayUtils.copyInto(this.data, sink.data, sinkLimit, this.pos, this.pos + byteCount);
        sink.limit += byteCount;
        this.pos += byteCount;
    }
}
