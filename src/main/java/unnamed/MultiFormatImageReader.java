/*
 * Adapts an image Extractor by forwarding every call to a delegate chosen at construction. With
 * the byte constructor, type 1 uses a PNG TrackExtractor and any other value a BMP one. The int
 * constructor sets format 2 and picks a JPEG TrackExtractor when bit 0 of flags is set, or a
 * JpegImageExtractor otherwise. The switches on format have empty cases, so sniff, read, seek and
 * init always reach the delegate. release forwards only when format is neither 0 nor 1.
 * getUnderlyingImplementation returns this wrapper.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class MultiFormatImageReader
implements Extractor {
    public final Extractor delegate;
    public final byte format;

    private final void clearState() {
    }

    private final void resetState() {
    }

    @Override
    public void release() {
        // Formats 0 and 1 do not release the delegate; format 2 and any other value do.
        switch (this.format) {
            default: {
                this.delegate.release();
                break;
            }
            case 0: {
                break;
            }
            case 1: {
            }
        }
    }

    @Override
    public boolean sniff(PeekableInput input) throws EOFException {
        switch (this.format) {
            default: {
                break;
            }
            case 0: {
                break;
            }
            case 1: {
            }
        }
        return this.delegate.sniff(input);
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        switch (this.format) {
            default: 
        }
        return this;
    }

    @Override
    public int read(PeekableInput input, androidx.media3.extractor.PositionHolder seekPosition) throws IOException {
        switch (this.format) {
            default: {
                break;
            }
            case 0: {
                break;
            }
            case 1: {
            }
        }
        return this.delegate.read(input, seekPosition);
    }

    @Override
    public void seek(long offset, long timeUs) {
        switch (this.format) {
            default: {
                break;
            }
            case 0: {
                break;
            }
            case 1: {
            }
        }
        this.delegate.seek(offset, timeUs);
    }

    @Override
    public void init(ExtractorOutput output) {
        switch (this.format) {
            default: {
                break;
            }
            case 0: {
                break;
            }
            case 1: {
            }
        }
        this.delegate.init(output);
    }

    public MultiFormatImageReader(byte type) {
        this.format = type;
        switch (this.format) {
            default: {
                this.delegate = new TrackExtractor(16973, 2, "image/bmp");
                break;
            }
            case 1: {
                this.delegate = new TrackExtractor(35152, 2, "image/png");
            }
        }
    }

    public MultiFormatImageReader(int flags) {
        this.format = 2;
        // Bit 0 of flags decides between the generic TrackExtractor for "image/jpeg" and the
        // dedicated JpegImageExtractor.
        this.delegate = (flags & 1) != 0 ? new TrackExtractor(65496, 2, "image/jpeg") : new JpegImageExtractor();
    }
}
