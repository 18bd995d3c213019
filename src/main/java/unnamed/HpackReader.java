/*
 * Decodes HPACK header input: prefixed integers, string literals that may be Huffman coded, and
 * header names looked up in the static table and then the dynamic table. The dynamic table fills
 * its array from the back, so the newest entry has the lowest occupied slot and eviction removes
 * entries from the array's end. Each insert evicts the oldest entries until the byte total fits
 * maxDynamicTableSize, and doubles the array when every slot is full. All reads pull bytes from
 * one BufferedInput wrapped around the given source.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class HpackReader {
    /**
     * Free slot for the next insert. It equals dynamicTable.length - 1 when the table is empty,
     * drops by one per insert and rises by the number of entries evicted.
     */
    public int headerIndex;

    /** The number of header fields in the dynamic table. Does not include entries in the static table. */
    public int dynamicTableCount;

    public int maxDynamicTableSize;

    /**
     * Receives every entry passed to insertIntoDynamicTable, including ones too large to keep.
     */
    public final ArrayList insertedEntries;

    /**
     * Filled from the end towards the start; the newest entry sits at {@code headerIndex + 1}.
     */
    public HeaderEntry[] dynamicTable;

    public final BufferedInput source;

    /**
     * Sum of the size fields of the entries currently counted in the table.
     */
    public int dynamicTableSize;

    public HpackReader(ContinuationSource wrappedSource) {
        maxDynamicTableSize = 4096;
        this.insertedEntries = new ArrayList();
        this.source = new BufferedInput(wrappedSource);
        this.dynamicTable = new HeaderEntry[8];
        this.headerIndex = 7;
    }

    /**
     * Walks from the oldest slot at the array's end toward newer ones, dropping entries until
     * their sizes cover bytesToRecover, then slides the survivors back by the evicted count.
     * Example: slots 5, 6 and 7 with sizes 40, 50 and 60 and 70 bytes to recover drop 60 and then
     * 50, leave one entry, copy slot 5 to slot 7 and move headerIndex from 4 to 6. Zero or
     * negative input evicts nothing.
     */
    public int evictToRecoverBytes(int bytesToRecover) {
        int entriesToEvict = 0;
        if (bytesToRecover > 0) {
            for (int j = dynamicTable.length - 1; j >= headerIndex && bytesToRecover > 0; j--) {
                bytesToRecover -= dynamicTable[j].size;
                dynamicTableSize -= dynamicTable[j].size;
                dynamicTableCount--;
                entriesToEvict++;
            }

            System.arraycopy(dynamicTable, headerIndex + 1, dynamicTable, headerIndex + 1 + entriesToEvict, dynamicTableCount);
            headerIndex += entriesToEvict;
        }
        return entriesToEvict;
    }

    public ByteChunk getHeader(int index) throws IOException {

        // Indexes below the static table's length name static entries. Higher ones count into the
        // dynamic table from its newest entry, so with a static length L, index L returns slot
        // headerIndex + 1.
        if (index >= 0 && index <= StaticTable.entries.length - 1) {
            return StaticTable.entries[index].name;
        } else {
            int dynamicIndex = index - StaticTable.entries.length;
            int dynamicTableIndex = headerIndex + 1 + dynamicIndex;
            if (dynamicIndex >= 0 && dynamicIndex < this.dynamicTableCount
                    && dynamicTableIndex >= 0 && dynamicTableIndex < this.dynamicTable.length
                    && this.dynamicTable[dynamicTableIndex] != null) {
                return this.dynamicTable[dynamicTableIndex].name;
            } else {
                throw new IOException("Header index too large " + (index + 1));
            }
        }
    }

    public void insertIntoDynamicTable(HeaderEntry entry) {
        this.insertedEntries.add(entry);
        int delta = entry.size;
        int maxSize = this.maxDynamicTableSize;
        // An entry larger than the whole budget empties the table and is not stored.
        if (delta > maxSize) {
            Arrays.fill(this.dynamicTable, 0, this.dynamicTable.length, null);
            this.headerIndex = this.dynamicTable.length - 1;
            this.dynamicTableCount = 0;
            this.dynamicTableSize = 0;
        } else {
            // A zero or negative argument means the entry already fits, so nothing is evicted.
            this.evictToRecoverBytes(this.dynamicTableSize + delta - maxSize);

            int oldSize = this.dynamicTable.length;
            // Only true when every slot is filled. The old contents go to the back half of a
            // doubled array, which leaves the front half free for new entries.
            if (this.dynamicTableCount + 1 > oldSize) {
                HeaderEntry[] newArr = new HeaderEntry[oldSize * 2];
                System.arraycopy(this.dynamicTable, 0, newArr, this.dynamicTable.length, this.dynamicTable.length);
                this.headerIndex = this.dynamicTable.length - 1;
                this.dynamicTable = newArr;
            }

            int index = this.headerIndex--;
            this.dynamicTable[index] = entry;
            this.dynamicTableCount++;
            this.dynamicTableSize += delta;
        }
    }

    public ByteChunk readByteString() throws EOFException {
        byte firstByte = this.source.readByte();
        // The top bit marks Huffman coding; the 127 mask passed to readInt drops it from the 7-bit
        // length prefix.
        int huffmanEncodingFlag = ((firstByte & 0x80) == 0x80) ? 1 : 0;
        long length = this.readInt(firstByte & 0xff, 127);


        if (huffmanEncodingFlag == 1) {
            Buffer2 buffer = new Buffer2();
            HuffmanNode rootNode = HuffmanTree.root;
            HuffmanNode currentNode = rootNode;
            // Bits read so far, and how many of the low bits are not yet decoded.
            int accumulator = 0;
            int currentBits = 0;

            long i = 0;
            while (i < length) {
                accumulator = (accumulator << 8) | (this.source.readByte() & 0xff);
                i += 1;
                currentBits += 8;

                // Looks up the top eight undecoded bits. An inner node consumes all eight and
                // descends; a leaf emits its symbol, consumes only its own code length and
                // restarts at the root.
                while (currentBits >= 8) {
                    currentNode = ((HuffmanNode[]) currentNode.children)[(accumulator >>> (currentBits - 8)) & 255];
                    if (currentNode.children != null) {
                        currentBits -= 8;
                        continue;
                    }
                    buffer.writeByte(currentNode.symbol);
                    currentBits -= currentNode.length;
                    currentNode = rootNode;
                }
            }

            // Left-aligns the remaining bits into an eight-bit lookup. A symbol is emitted only
            // when a leaf's code fits in the bits left; otherwise the rest is treated as padding.
            while (currentBits > 0) {
                currentNode = ((HuffmanNode[]) currentNode.children)[(accumulator << (8 - currentBits)) & 255];
                if (currentNode.children == null && currentNode.length <= currentBits) {
                    buffer.writeByte(currentNode.symbol);
                    currentBits -= currentNode.length;
                    currentNode = rootNode;
                    continue;
                }
                break;
            }
            return buffer.readByteString(buffer.size);
        } else {
            return this.source.readByteString(length);
        }
    }

    /**
     * A full prefix means continuation bytes follow, seven bits each, least significant first.
     * Example: mask 127 with prefix 127, then bytes 0x81 and 0x01, gives 127 + 1 = 128 and then
     * 128 + (1 << 7) = 256. A result above Integer.MAX_VALUE, or a fifth byte that still has the
     * continuation bit, throws.
     */
    public int readInt(int firstByte, int prefixMask) throws EOFException {
        int mask = prefixMask;
        int result = firstByte & mask;
        if (result >= mask) {
            int m = 0;
            int b;
            do {
                b = this.source.readByte() & 255;
                if ((b & 0x80) == 0) {
                    long value = (long) mask + ((long) b << m);
                    if (value > Integer.MAX_VALUE) {
                        throw new EOFException("HPACK integer overflow");
                    }
                    return (int) value;
                }
                if (m >= 28) {
                    throw new EOFException("HPACK integer overflow");
                }
                mask += (b & 0x7f) << m;
                m += 7;
            } while (true);
        }
        return result;
    }
}
