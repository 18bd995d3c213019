/*
 * Decodes an ICY metadata byte buffer to text and pulls the stream title and stream URL out of its
 * key='value'; pairs. UTF-8 is tried first, and ISO-8859-1 only after a decoding error. Each
 * attempt ends by resetting its decoder and rewinding the buffer. The whole buffer is then copied
 * into the returned entry. When neither charset decodes the bytes, the entry carries only those
 * raw bytes and no title or URL.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IcyMetadataParser extends MetadataParserBase {

    /** `(.+?)='(.*?)';` — DOTALL. */
    public static final Pattern metadataPattern =
            Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);

    /**
     * The primary decoder is tried first; if it fails the buffer is rewound and
     * the fallback decoder is tried. If both fail the text stays null.
     */
    public final CharsetDecoder primaryDecoder = java.nio.charset.StandardCharsets.UTF_8.newDecoder();
    public final CharsetDecoder fallbackDecoder = java.nio.charset.StandardCharsets.ISO_8859_1.newDecoder();

    public IcyMetadataParser() {
        super();
    }

    /** Parse an ICY metadata buffer ("StreamTitle='...';") into TimedEntries. */
    @Override
    public final TimedEntries parseMetadata(InputBuffer inputBuffer, ByteBuffer data) {
        String text = null;
        try {
            text = primaryDecoder.decode(data).toString();
        } catch (CharacterCodingException e) {
            // primary failed; try the fallback decoder
            primaryDecoder.reset();
            ((Buffer) data).rewind();
            try {
                text = fallbackDecoder.decode(data).toString();
            } catch (CharacterCodingException e2) {
                text = null;
            } finally {
                fallbackDecoder.reset();
                ((Buffer) data).rewind();
            }
        } finally {
            // This finally block also runs after a successful decode, which leaves the position at
            // the limit. Rewinding here is what lets the copy below read the buffer from byte 0.
            primaryDecoder.reset();
            ((Buffer) data).rewind();
        }
        // The copy covers bytes 0 to limit and advances the buffer position to the limit.
        byte[] raw = new byte[data.limit()];
        data.get(raw);
        if (text == null) {
            return new TimedEntries(new PayloadParcelable[] { new IcyEntry(null, null, raw) });
        }
        String v1 = null;
        String v2 = null;
        int pos = 0;
        Matcher m = metadataPattern.matcher(text);
        // find(pos) resets the matcher and searches from pos. Moving pos to the end of each match
        // means every pair is read once. If a key repeats, its later value wins.
        while (m.find(pos)) {
            String key = m.group(1);
            String value = m.group(2);
            if (key != null) {
                // keys are compared in lower case
                switch (ApiClientFactory.lowerCase(key)) {
                    case "streamurl":
                        v2 = value;
                        break;
                    case "streamtitle":
                        v1 = value;
                        break;
                    // Keys other than the two recognised ones are skipped.
                    default:
                        break;
                }
            }
            pos = m.end();
        }
        return new TimedEntries(new PayloadParcelable[] { new IcyEntry(v1, v2, raw) });
    }

}
