/*
 * Stores sample bytes in a chain of segment nodes backed by allocations from a shared pool, and
 * copies them out into decoder buffers. Each SeekTableMap node covers absolute positions from
 * startOffset up to endOffset, with its allocation in source and the next node in data;
 * firstSegment, readSegment and writeSegment mark the oldest kept node, the read node and the
 * write node. preallocate backs the write node and links a successor. The copy helpers walk the
 * chain by absolute position, readSampleData parses the optional crypto and length headers before
 * copying, and discardTo returns consumed nodes' allocations to the pool.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SampleDataQueue {
    public final Allocator allocator;
    public final ByteBuffer2 scratch;
    public SeekTableMap firstSegment;
    public SeekTableMap readSegment;
    public SeekTableMap writeSegment;
    public long totalBytesWritten;

    public SampleDataQueue(Allocator allocator) {
        this.allocator = allocator;
        // The allocator is null-checked with getClass() after being stored.
        allocator.getClass();
        this.scratch = new ByteBuffer2(32);
        // All three cursors start on one node at position 0, which gets storage on the first
        // preallocate.
        SeekTableMap seekTableMap = new SeekTableMap(0L);
        this.firstSegment = seekTableMap;
        this.readSegment = seekTableMap;
        this.writeSegment = seekTableMap;
    }

    public static SeekTableMap copyToBuffer(SeekTableMap node, long position, ByteBuffer byteBuffer, int length) {
        // Skips whole nodes that end at or before position; position must lie inside the linked
        // chain, or the walk reaches a node with no successor.
        while (position >= node.endOffset) {
            node = (SeekTableMap) node.data;
        }
        int remaining = length;
        while (remaining > 0) {
            // Each pass copies at most up to the node's end: a node ending at 65536, position
            // 65530 and length 10 copy 6 bytes here and 4 from the next node.
            int min = Math.min(remaining, (int) (node.endOffset - position));
            Allocation allocation = (Allocation) node.source;
            // The source offset is the allocation's own offset plus the distance from the node's
            // start.
            byteBuffer.put(allocation.data, allocation.offset + ((int) (position - node.startOffset)), min);
            remaining -= min;
            position += (long) min;
            // Stepping on at an exact end keeps node on the node that holds the next unread byte,
            // which is what is returned for the next read.
            if (position == node.endOffset) {
                node = (SeekTableMap) node.data;
            }
        }
        return node;
    }

    public static SeekTableMap copyToArray(SeekTableMap seekTableMap, long position, byte[] target, int length) {
        while (position >= seekTableMap.endOffset) {
            seekTableMap = (SeekTableMap) seekTableMap.data;
        }
        SeekTableMap node = seekTableMap;
        int remaining = length;
        while (remaining > 0) {
            int min = Math.min(remaining, (int) (node.endOffset - position));
            Allocation allocation = (Allocation) node.source;
            // The destination index length - remaining fills target from 0 in order across node
            // boundaries.
            System.arraycopy(allocation.data, allocation.offset + ((int) (position - node.startOffset)), target, length - remaining, min);
            remaining -= min;
            position += (long) min;
            if (position == node.endOffset) {
                node = (SeekTableMap) node.data;
            }
        }
        return node;
    }

    public static SeekTableMap readSampleData(SeekTableMap seekTableMap, DecoderInputBuffer decoderInputBuffer, PendingSample sampleMetadataQueue, ByteBuffer2 parsableByteArray) {
        int subsampleCount;
        SeekTableMap node;
        // When flag 1 << 30 is set, a crypto header is read from the position in timeUs before the
        // sample bytes.
        if (decoderInputBuffer.hasFlag(1073741824)) {
            long start = sampleMetadataQueue.timeUs;
            parsableByteArray.reset(1);
            int i = 0;
            SeekTableMap afterSignal = copyToArray(seekTableMap, start, parsableByteArray.data, 1);
            long position = start + 1;
            byte signalByte = parsableByteArray.data[0];
            // high bit: subsample encryption present, low bits: IV size
            boolean subsampleEncryption = (signalByte & 128) != 0;
            int ivSize = signalByte & Byte.MAX_VALUE;
            FormatHolder cryptoInfo = decoderInputBuffer.formatHolder;
            // The IV array is reused and zeroed, or created with 16 bytes; a shorter ivSize leaves
            // the tail zero, so an 8-byte IV is followed by 8 zero bytes.
            if (cryptoInfo.iv == null) {
                cryptoInfo.iv = new byte[16];
            } else {
                Arrays.fill(cryptoInfo.iv, (byte) 0);
            }
            node = copyToArray(afterSignal, position, cryptoInfo.iv, ivSize);
            position += (long) ivSize;
            if (subsampleEncryption) {
                parsableByteArray.reset(2);
                node = copyToArray(node, position, parsableByteArray.data, 2);
                position += 2;
                // The subsample count is a 2-byte unsigned value right after the IV.
                subsampleCount = parsableByteArray.readUnsignedShort();
            } else {
                subsampleCount = 1;
            }
            // The arrays are reused when they are big enough, so entries past subsampleCount can
            // keep older values.
            int[] clearData = cryptoInfo.numBytesOfClearData;
            if (clearData == null || clearData.length < subsampleCount) {
                clearData = new int[subsampleCount];
            }
            int[] encryptedData = cryptoInfo.numBytesOfEncryptedData;
            if (encryptedData == null || encryptedData.length < subsampleCount) {
                encryptedData = new int[subsampleCount];
            }
            if (subsampleEncryption) {
                // Each subsample entry is 6 bytes, 2 for the clear count and 4 for the encrypted
                // count, so 3 subsamples read 18 bytes.
                int subsampleDataLength = subsampleCount * 6;
                parsableByteArray.reset(subsampleDataLength);
                node = copyToArray(node, position, parsableByteArray.data, subsampleDataLength);
                position += (long) subsampleDataLength;
                parsableByteArray.setPosition(0);
                while (i < subsampleCount) {
                    clearData[i] = parsableByteArray.readUnsignedShort();
                    encryptedData[i] = parsableByteArray.readInt();
                    i++;
                }
            } else {
                clearData[0] = 0;
                // Without subsamples, the whole rest is one encrypted run: the remaining size in
                // flags minus the header bytes read, so flags 1000 with a 1 + 16 byte header give
                // 983.
                encryptedData[0] = sampleMetadataQueue.flags - ((int) (position - sampleMetadataQueue.timeUs));
            }
            DrmInitData drmInitData = sampleMetadataQueue.cryptoData;
            int sdkInt = Util.SDK_INT;
            byte[] keyBytes = drmInitData.keyBytes;
            byte[] iv = cryptoInfo.iv;
            int mode = drmInitData.mode;
            int encryptBlocks = drmInitData.encryptBlocks;
            int clearBlocks = drmInitData.clearBlocks;
            // The same values go into the holder's fields and into the platform
            // MediaCodec.CryptoInfo that it wraps.
            cryptoInfo.numSubSamples = subsampleCount;
            cryptoInfo.numBytesOfClearData = clearData;
            cryptoInfo.numBytesOfEncryptedData = encryptedData;
            cryptoInfo.key = keyBytes;
            cryptoInfo.iv = iv;
            cryptoInfo.mode = mode;
            cryptoInfo.encryptedBlocks = encryptBlocks;
            cryptoInfo.clearBlocks = clearBlocks;
            MediaCodec.CryptoInfo frameworkCryptoInfo = cryptoInfo.cryptoInfo;
            frameworkCryptoInfo.numSubSamples = subsampleCount;
            frameworkCryptoInfo.numBytesOfClearData = clearData;
            frameworkCryptoInfo.numBytesOfEncryptedData = encryptedData;
            frameworkCryptoInfo.key = keyBytes;
            frameworkCryptoInfo.iv = iv;
            frameworkCryptoInfo.mode = mode;
            // The block pattern is set only on API 24 and up, where
            // MediaCodec.CryptoInfo.setPattern exists.
            if (Util.SDK_INT >= 24) {
                MultiTaskHolder patternHolder = cryptoInfo.patternHolder;
                patternHolder.getClass();
                MediaCodec.CryptoInfo.Pattern pattern = (MediaCodec.CryptoInfo.Pattern) patternHolder.secondary;
                pattern.set(encryptBlocks, clearBlocks);
                ((MediaCodec.CryptoInfo) patternHolder.primary).setPattern(pattern);
            }
            // Moves the position past the header and shrinks the remaining size by the same
            // amount, so the code below sees only sample bytes.
            int consumed = (int) (position - sampleMetadataQueue.timeUs);
            sampleMetadataQueue.timeUs += consumed;
            sampleMetadataQueue.flags -= consumed;
        } else {
            node = seekTableMap;
        }
        // When flag 1 << 28 is set, a 4-byte length prefix splits the rest into the main sample
        // and supplemental data after it.
        if (decoderInputBuffer.hasFlag(268435456)) {
            parsableByteArray.reset(4);
            SeekTableMap afterLength = copyToArray(node, sampleMetadataQueue.timeUs, parsableByteArray.data, 4);
            int sampleSize = parsableByteArray.readInt();
            sampleMetadataQueue.timeUs += 4;
            sampleMetadataQueue.flags -= 4;
            decoderInputBuffer.ensureSpaceForWrite(sampleSize);
            SeekTableMap afterSample = copyToBuffer(afterLength, sampleMetadataQueue.timeUs, decoderInputBuffer.data, sampleSize);
            sampleMetadataQueue.timeUs += (long) sampleSize;
            // Whatever follows the sample is supplemental: flags 100 minus the 4-byte prefix
            // leaves 96, and a 60-byte sample leaves 36.
            int remaining = sampleMetadataQueue.flags - sampleSize;
            sampleMetadataQueue.flags = remaining;
            // The supplemental buffer is cleared and reused if it has room; otherwise a new one of
            // exactly the remaining size is allocated.
            if (decoderInputBuffer.supplementalData != null && decoderInputBuffer.supplementalData.capacity() >= remaining) {
                ((Buffer) decoderInputBuffer.supplementalData).clear();
            } else {
                decoderInputBuffer.supplementalData = ByteBuffer.allocate(remaining);
            }
            return copyToBuffer(afterSample, sampleMetadataQueue.timeUs, decoderInputBuffer.supplementalData, sampleMetadataQueue.flags);
        }
        // Without a length prefix, every remaining byte goes into the data buffer.
        decoderInputBuffer.ensureSpaceForWrite(sampleMetadataQueue.flags);
        return copyToBuffer(node, sampleMetadataQueue.timeUs, decoderInputBuffer.data, sampleMetadataQueue.flags);
    }

    public final void discardTo(long absolutePosition) {
        // A position of -1 is ignored.
        if (absolutePosition != -1) {
            SeekTableMap seekTableMap;
            while (true) {
                seekTableMap = this.firstSegment;
                // Stops at the first node that still contains absolutePosition; each node before
                // it is released.
                if (absolutePosition < seekTableMap.endOffset) {
                    break;
                }
                Allocator allocator = this.allocator;
                Allocation allocation = (Allocation) seekTableMap.source;
                // Under the allocator's lock the allocation is pushed back onto the pool stack,
                // the outstanding count drops, and notifyAll wakes any threads waiting on the
                // allocator.
                synchronized (allocator) {
                    Allocation[] pool = (Allocation[]) allocator.pool;
                    int poolSize = allocator.poolSize;
                    allocator.poolSize = poolSize + 1;
                    pool[poolSize] = allocation;
                    allocator.allocatedCount--;
                    allocator.notifyAll();
                }
                SeekTableMap released = this.firstSegment;
                // The released node's links are cleared before firstSegment moves on.
                released.source = null;
                SeekTableMap next = (SeekTableMap) released.data;
                released.data = null;
                this.firstSegment = next;
            }
            // If the read cursor was on a released node, it moves up to the new first node.
            if (this.readSegment.startOffset < seekTableMap.startOffset) {
                this.readSegment = seekTableMap;
            }
        }
    }

    public final int preallocate(int length) {
        SeekTableMap writeSegment = this.writeSegment;
        // Storage is attached only when the write node has none; otherwise its current space is
        // used.
        if (((Allocation) writeSegment.source) == null) {
            Allocator allocator = this.allocator;
            Allocation allocation = null;
            synchronized (allocator) {
                // allocatedCount counts allocations handed out and is raised before the source is
                // chosen.
                allocator.allocatedCount++;
                int poolSize = allocator.poolSize;
                // Recycled allocations are popped from the top of the pool stack, and the freed
                // slot is cleared.
                if (poolSize > 0) {
                    Allocation[] pool = (Allocation[]) allocator.pool;
                    int last = poolSize - 1;
                    allocator.poolSize = last;
                    Allocation recycled = pool[last];
                    recycled.getClass();
                    ((Allocation[]) allocator.pool)[allocator.poolSize] = null;
                    allocation = recycled;
                } else {
                    // New allocations are 65536-byte arrays starting at offset 0.
                    Allocation created = new Allocation(new byte[65536], 0);
                    int allocatedCount = allocator.allocatedCount;
                    Allocation[] pool = (Allocation[]) allocator.pool;
                    // The pool array doubles once outstanding allocations exceed its length, so
                    // discardTo can push each one back without running past the end.
                    if (allocatedCount > pool.length) {
                        allocation = created;
                        allocator.pool = (Allocation[]) Arrays.copyOf(pool, pool.length * 2);
                    } else {
                        allocation = created;
                    }
                }
            }
            // The successor starts where the write node ends, ready to take the next allocation.
            SeekTableMap seekTableMap = new SeekTableMap(this.writeSegment.endOffset);
            writeSegment.source = allocation;
            writeSegment.data = seekTableMap;
        }
        // Returns how many of length bytes fit before the write node ends: endOffset 65536 with
        // 65000 written caps a request for 1000 at 536.
        return Math.min(length, (int) (this.writeSegment.endOffset - this.totalBytesWritten));
    }
}
