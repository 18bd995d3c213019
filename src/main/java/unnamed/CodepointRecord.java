/*
 * Reads records out of a byte buffer of offset-linked tables: getBuffer finds this record's table
 * through an offset vector in the parent table and points a per-thread cursor at it. getCodepoint
 * and toString then read fields through that cursor. Each call to getBuffer repositions the one
 * cursor held for the current thread, so a cursor returned earlier is overwritten by the next
 * call.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CodepointRecord {

    /**
     * One cursor per thread, created on first use and then reused, so reads need no allocation but
     * cursors must not be kept across calls.
     */
    public static final ThreadLocal<EmptyFlatTable> cache = new ThreadLocal<>();

    public volatile int lastIndex = 0;
    public final DataResult table;
    public final int index;

    public CodepointRecord(DataResult table, int index) {
        this.table = table;
        this.index = index;
    }

    public final int getCodepoint(int j) {
        FlatTable tbl = getBuffer();
        // Field slot 16 holds a relative offset to an int vector; 0 means the field is absent and
        // the result is 0. For example, start 100 holding 20 puts the length at 120, so element 2
        // is read at 124 + 8 = 132.
        int offset = tbl.getShortField(16);
        if (offset != 0) {
            ByteBuffer buffer = tbl.buffer;
            int start = offset + tbl.offset;
            // the vector's elements follow its 4-byte length
            return buffer.getInt(j * 4 + (buffer.getInt(start) + start + 4));
        }
        return 0;
    }

    public final EmptyFlatTable getBuffer() {
        EmptyFlatTable tbl = cache.get();
        if (tbl == null) {
            tbl = new EmptyFlatTable();
            cache.set(tbl);
        }
        FlatTable list = (FlatTable) this.table.table;
        // Field slot 6 of the parent table points to a vector of relative offsets, one per record,
        // selected by index.
        int offset = list.getShortField(6);
        if (offset != 0) {
            int start = offset + list.offset;
            int vectorStart = list.buffer.getInt(start) + start + 4;
            int entry = this.index * 4 + vectorStart;
            // Each entry stores an offset relative to itself; for example, index 3 with
            // vectorStart 200 gives entry 212, and a stored 40 gives a table at 252.
            int tablePosition = list.buffer.getInt(entry) + entry;
            ByteBuffer buffer = list.buffer;
            tbl.buffer = buffer;
            if (buffer != null) {
                // point the cursor at the entry and read its vtable
                tbl.offset = tablePosition;
                int vtable = tbl.tableStart = tablePosition - buffer.getInt(tablePosition);
                tbl.vtableLength = tbl.buffer.getShort(vtable);
                return tbl;
            }
            tbl.offset = 0;
            tbl.tableStart = 0;
            tbl.vtableLength = 0;
        }
        return tbl;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        // idTable and codepointTable below are the same thread-local cursor, repositioned by each
        // getBuffer call.
        FlatTable idTable = this.getBuffer();
        int idOffset = idTable.getShortField(4);
        sb.append(Integer.toHexString(idOffset != 0 ? idTable.buffer.getInt(idOffset + idTable.offset) : 0));
        sb.append(", codepoints:");
        FlatTable codepointTable = this.getBuffer();
        int codepointsOffset = codepointTable.getShortField(16);
        int len;
        if (codepointsOffset != 0) {
            int start = codepointsOffset + codepointTable.offset;
            int vector = codepointTable.buffer.getInt(start) + start;
            // The vector's first int is its element count, which bounds the loop; each codepoint
            // is printed in hex followed by a space.
            len = codepointTable.buffer.getInt(vector);
        } else {
            len = 0;
        }
        for (int i = 0; i < len; i++) {
            sb.append(Integer.toHexString(getCodepoint(i)));
            sb.append(" ");
        }
        return sb.toString();
    }

}
