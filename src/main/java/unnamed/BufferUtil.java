/*
 * Reads lines from a segmented byte buffer and matches options against it; the buffer's segments
 * form a ring that starts at head. readUtf8Line decodes the text before a terminator and consumes
 * both the text and the terminator. select only reads bytes: it walks an int trie from
 * SelectOptions across segment borders. It returns an option index, a fallback prefix index that
 * is -1 when none was seen, or -2 for a truncated match.
 */
package unnamed;

public abstract class BufferUtil {
    /**
     * Index i holds the encoded byte of hex digit i, e.g. index 10 holds 'a'.
     */
    public static final byte[] HEX_DIGITS;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(CharsetConstants.DEFAULT);
        bytes.getClass();
        HEX_DIGITS = bytes;
    }

    /**
     * The byte at offset j is skipped along with the text, and a carriage return (13) at j-1 is
     * dropped: "ab\r\n" with j=3 yields "ab" and consumes 4 bytes, while "ab\n" with j=2 yields
     * "ab" and consumes 3.
     */
    public static final String readUtf8Line(long j, Buffer2 buffer2) {
        if (j <= 0 || buffer2.getByte(j - 1) != 13) {
            String readString = buffer2.readString(j, CharsetConstants.DEFAULT);
            buffer2.skip(1L);
            return readString;
        }
        String readString2 = buffer2.readString(j - 1, CharsetConstants.DEFAULT);
        buffer2.skip(2L);
        return readString2;
    }

    // Walks the options' trie over the buffered bytes and returns the matched index;
    // -2 is returned when selectTruncated is set and the data ends before a decision.
    public static final int select(Buffer2 buffer, SelectOptions options, boolean selectTruncated) {
        // With no head segment the trie is never read: the result is -2 if selectTruncated is set,
        // else -1.
        BufferSegment head = buffer.head;
        if (head != null) {
            byte[] data = head.data;
            int pos = head.pos;
            int limit = head.limit;
            int[] trie = options.trie;
            BufferSegment segment = head;
            // Each node begins with its kind and, one slot later, the option ending there or -1;
            // prefixIndex keeps the latest such option as the fallback when a later byte fails to
            // match.
            int triePos = 0;
            int prefixIndex = -1;
            navigate:
            while (true) {
                int nextPos = triePos + 1;
                int scanOrSelect = trie[triePos];
                triePos += 2;
                int possiblePrefixIndex = trie[nextPos];
                if (possiblePrefixIndex != -1) {
                    prefixIndex = possiblePrefixIndex;
                }
                if (segment == null) {
                    break;
                }
                int nextPosInData;
                int nextStep;
                // Kind -n means n bytes starting at triePos followed by the next step; e.g. kind
                // -3 at node 10 puts the bytes at 12 to 14 and the step at 15.
                if (scanOrSelect < 0) {
                    // A run of bytes that must all match in order
                    int scanEnd = scanOrSelect * -1 + triePos;
                    while (true) {
                        nextPosInData = pos + 1;
                        int b = data[pos] & 0xff;
                        int nextTriePos = triePos + 1;
                        if (b != trie[triePos]) {
                            return prefixIndex;
                        }
                        boolean scanComplete = nextTriePos == scanEnd;
                        // Leaving a segment moves to the next one; coming back to head means the
                        // buffer ran out, which is a truncation unless this byte ended the scan.
                        if (nextPosInData == limit) {
                            segment.getClass();
                            segment = segment.next;
                            segment.getClass();
                            nextPosInData = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                if (!scanComplete) {
                                    break navigate;
                                }
                                segment = null;
                            }
                        }
                        if (scanComplete) {
                            nextStep = trie[nextTriePos];
                            break;
                        }
                        pos = nextPosInData;
                        triePos = nextTriePos;
                    }
                } else {
                    // One byte selects among several branches
                    nextPosInData = pos + 1;
                    int b = data[pos] & 0xff;
                    // Kind n means n candidate bytes then n steps, each step n slots after its
                    // byte; e.g. kind 2 at node 0 with bytes 'a','b' at 2 to 3 and steps 0,1 at 4
                    // to 5 returns 1 for input 'b'.
                    int selectEnd = triePos + scanOrSelect;
                    while (true) {
                        if (triePos == selectEnd) {
                            return prefixIndex;
                        }
                        if (b == trie[triePos]) {
                            nextStep = trie[triePos + scanOrSelect];
                            if (nextPosInData == limit) {
                                segment = segment.next;
                                segment.getClass();
                                nextPosInData = segment.pos;
                                data = segment.data;
                                limit = segment.limit;
                                if (segment == head) {
                                    segment = null;
                                }
                            }
                            break;
                        }
                        triePos++;
                    }
                }
                // A step of zero or more is the chosen option's index; a negative step -p
                // continues at trie position p.
                if (nextStep >= 0) {
                    return nextStep;
                }
                triePos = -nextStep;
                pos = nextPosInData;
            }
            if (selectTruncated) {
                return -2;
            }
            return prefixIndex;
        }
        if (!selectTruncated) {
            return -1;
        }
        return -2;
    }
}
