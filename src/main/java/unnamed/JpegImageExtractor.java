/*
 * Adapts the app's Extractor interface onto media3's JpegExtractor. Each call is forwarded to the
 * one wrapped extractor, with the app's PeekableInput wrapped in an InputAdapter and the output in
 * PayloadReader.OutputAdapter. The adapter keeps no state of its own, so read and peek positions
 * live in the PeekableInput, and a new adapter for each sniff or read call loses nothing. init
 * hands the output over, so it comes before read.
 */
package unnamed;

import androidx.media3.common.ParserException;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.jpeg.JpegExtractor;

import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Extracts JPEG files with media3's JpegExtractor in its default mode, which reads motion photos
 * (a JPEG with an MP4 video appended) and outputs their video. The app's input and output are
 * handed to it through adapters.
 */
public final class JpegImageExtractor implements Extractor {
    /**
     * There is one media3 extractor per instance; seek and release act on it directly.
     */
    public final JpegExtractor extractor = new JpegExtractor(0);

    @Override
    public boolean sniff(PeekableInput input) throws EOFException {
        try {
            return extractor.sniff(new InputAdapter(input));
        } catch (EOFException e) {
            // EOFException fits the declared signature and passes through unchanged.
            throw e;
        } catch (ParserException e) {
            // Data the extractor cannot parse is not a stream it handles.
            return false;
        } catch (IOException e) {
            // sniff declares only EOFException, so other I/O failures cannot be thrown as checked
            // exceptions here and are wrapped unchecked.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void release() {
        extractor.release();
    }

    @Override
    public void init(ExtractorOutput output) {
        extractor.init(new PayloadReader.OutputAdapter(output));
    }

    @Override
    public void seek(long position, long timeUs) {
        extractor.seek(position, timeUs);
    }

    @Override
    public int read(PeekableInput input, PositionHolder result) throws IOException {
        // The returned value is media3's read result; when the extractor needs a seek, it fills in
        // result with the position.
        return extractor.read(new InputAdapter(input), result);
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return this;
    }

    /** media3's ExtractorInput over the app's input. */
    static final class InputAdapter implements ExtractorInput {
        final PeekableInput input;

        InputAdapter(PeekableInput input) {
            this.input = input;
        }

        @Override
        public int read(byte[] target, int offset, int length) {
            return input.read(target, offset, length);
        }

        @Override
        public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
            return input.readFullyOrEnd(target, offset, length, allowEndOfInput);
        }

        @Override
        public void readFully(byte[] target, int offset, int length) {
            input.readFully(target, offset, length);
        }

        @Override
        public int skip(int length) {
            return input.skip(length);
        }

        @Override
        public boolean skipFully(int length, boolean allowEndOfInput) {
            // Skipping is done by reading into a throwaway array of length bytes, so
            // allowEndOfInput behaves as it does for readFully.
            return input.readFullyOrEnd(new byte[length], 0, length, allowEndOfInput);
        }

        @Override
        public void skipFully(int length) {
            input.skipFully(length);
        }

        /** Peeks the whole length, or gives -1 at the end of the input. */
        @Override
        public int peek(byte[] target, int offset, int length) {
            // The result is either length or -1; a partial count is never returned.
            return input.peekFullyOrEnd(target, offset, length, true) ? length : -1;
        }

        @Override
        public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
            return input.peekFullyOrEnd(target, offset, length, allowEndOfInput);
        }

        @Override
        public void peekFully(byte[] target, int offset, int length) {
            input.peekFully(target, offset, length);
        }

        @Override
        public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
            // Advancing the peek position peeks into a throwaway array of length bytes, so the
            // peeked bytes are discarded.
            return input.peekFullyOrEnd(new byte[length], 0, length, allowEndOfInput);
        }

        @Override
        public void advancePeekPosition(int length) {
            input.advancePeekPosition(length);
        }

        @Override
        public void resetPeekPosition() {
            input.resetPeekPosition();
        }

        @Override
        public long getPeekPosition() {
            return input.getPeekPosition();
        }

        @Override
        public long getPosition() {
            return input.getPosition();
        }

        @Override
        public long getLength() {
            return input.getLength();
        }

        @Override
        public <E extends Throwable> void setRetryPosition(long position, E e) throws E {
            // The retry position is ignored and the given exception is always thrown.
            throw e;
        }
    }
}
