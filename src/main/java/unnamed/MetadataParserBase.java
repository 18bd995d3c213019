package unnamed;

import java.nio.ByteBuffer;

/** Base of metadata parsers that read the whole entry from the input buffer's data at once. */
public abstract class MetadataParserBase {
    /** Parses data, the contents of inputBuffer, into metadata entries; null if there are none. */
    public abstract TimedEntries parseMetadata(InputBuffer inputBuffer, ByteBuffer data);
}
