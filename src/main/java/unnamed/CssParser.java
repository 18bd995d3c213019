/*
 * Reads CSS-style tokens from a ByteBuffer2 by moving its position. readTokenOrChar skips
 * whitespace and comments with skipWhitespace, then returns the next run of name characters from
 * readToken, or a single punctuation character. The two patterns match voice selectors and sizes
 * with units. The tokenizer and builder fields are buffers to reuse across reads.
 */
package unnamed;

import java.util.regex.Pattern;

public final class CssParser {
    public static final Pattern voicePattern = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    /**
     * Example: "1.5em" gives group 1 "1.5" and group 2 "em". ".5px" also matches, but "5." and
     * "5pt" do not.
     */
    public static final Pattern sizePattern = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");
    public final ByteBuffer2 tokenizer = new ByteBuffer2();
    public final StringBuilder builder = new StringBuilder();

    /**
     * Consumes the longest run of letters, digits, '#', '-', '.' and '_' from the current
     * position. It returns "" if the first byte is not one of these. Example: "#id {" returns
     * "#id" and leaves the position at the space.
     */
    public static String readToken(ByteBuffer2 byteBuffer2, StringBuilder sb) {
        sb.setLength(0);
        int i = byteBuffer2.position;
        int i2 = byteBuffer2.limit;
        boolean z = false;
        while (i < i2 && !z) {
            char c = (char) byteBuffer2.data[i];
            if ((c < 'A' || c > 'Z') && ((c < 'a' || c > 'z') && !((c >= '0' && c <= '9') || c == '#' || c == '-' || c == '.' || c == '_'))) {
                z = true;
            } else {
                i++;
                sb.append(c);
            }
        }
        byteBuffer2.skipBytes(i - byteBuffer2.position);
        return sb.toString();
    }

    public static String readTokenOrChar(ByteBuffer2 byteBuffer2, StringBuilder sb) {
        skipWhitespace(byteBuffer2);
        // Returns null only when nothing is left after the skip.
        if (byteBuffer2.bytesLeft() == 0) {
            return null;
        }
        String readToken = readToken(byteBuffer2, sb);
        // An empty token means the next byte is punctuation such as '{'. That single byte is
        // consumed and returned as a one-character string.
        return "".equals(readToken) ? "" + ((char) byteBuffer2.readUnsignedByte()) : readToken;
    }

    // Skips whitespace and block comments
    public static void skipWhitespace(ByteBuffer2 byteBuffer2) {
        while (byteBuffer2.bytesLeft() > 0) {
            int position = byteBuffer2.position;
            byte[] data = byteBuffer2.data;
            char c = (char) data[position];
            if (c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ') {
                byteBuffer2.skipBytes(1);
                continue;
            }
            int limit = byteBuffer2.limit;
            int index = position + 2;
            if (index > limit || data[position] != '/' || data[position + 1] != '*') {
                return;
            }
            // Skip up to and including the closing "*/", or to the end of the data
            while (index + 1 < limit) {
                if ((char) data[index] == '*' && (char) data[index + 1] == '/') {
                    index += 2;
                    limit = index;
                } else {
                    index++;
                }
            }
            byteBuffer2.skipBytes(limit - byteBuffer2.position);
        }
    }
}
