/*
 * Adapts a media3 elementary stream reader to the app's extractor types. createTracks must run
 * first: it wraps the app's output in OutputAdapter, whose track calls return TrackAdapter
 * instances, so the formats, sample bytes and sample times the reader emits flow into the app's
 * track outputs. Packet starts, payload bytes and seeks pass straight through to the reader.
 */
package unnamed;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.ts.Ac3Reader;
import androidx.media3.extractor.ts.AdtsReader;
import androidx.media3.extractor.ts.ElementaryStreamReader;
import androidx.media3.extractor.ts.TsPayloadReader;

/**
 * Reads an elementary audio stream with media3's reader: kind 0 is AC-3 (Ac3Reader), kind 1 is
 * ADTS AAC (AdtsReader, without ID3 output). Tracks, formats and samples are handed on to the
 * app's ExtractorOutput and track outputs.
 */
public final class PayloadReader {
    public final ElementaryStreamReader reader;

    public PayloadReader(String language, byte kind) {
        // Any kind other than 1 gives AC-3, not only kind 0, and both readers get role flags 0.
        this.reader = kind == 1 ? new AdtsReader(false, language, 0) : new Ac3Reader(language, 0);
    }

    public void createTracks(ExtractorOutput output, IdGenerator2 idGenerator) {
        // The reader draws its track ids from a generator seeded with the app generator's initial
        // id and step.
        reader.createTracks(new OutputAdapter(output),
                new TsPayloadReader.TrackIdGenerator(idGenerator.initialId, idGenerator.step));
    }

    /** A new packet starts: its flags (4 is data alignment) and its time in microseconds. */
    public void packetStarted(int flags, long pesTimeUs) {
        // media3 takes the time first and the flags second, the reverse of this method's order.
        reader.packetStarted(pesTimeUs, flags);
    }

    /** Reads the bytes of data from its position to its limit. */
    public void consume(ByteBuffer2 data) throws BaseException {
        // Wraps the same backing array up to the data's limit instead of copying it, so the reader
        // moves through the caller's bytes.
        ParsableByteArray array = new ParsableByteArray(data.data, data.limit);
        array.setPosition(data.position);
        try {
            reader.consume(array);
        } catch (ParserException e) {
            throw BaseException.create(e.getMessage(), e);
        }
        // Copying the position back tells the caller how many bytes the reader took; without it
        // the caller would see them as unread.
        data.setPosition(array.getPosition());
    }

    /** Drops any partly read frame, as after a seek. */
    public void clear() {
        reader.seek();
    }

    /** media3 format to the app's format, with the fields the audio readers set. */
    static ControlPayload toControlPayload(Format format) {
        // Copies each media3 field into a RequestOptions field in the pairs written here, for
        // example channel count into left and sample rate into top; fields not listed stay as
        // RequestOptions sets them.
        RequestOptions options = new RequestOptions();
        options.mimeType = format.id;
        options.cacheKey = format.label;
        options.title = format.language;
        options.retryCount = format.selectionFlags;
        options.flags = format.roleFlags;
        options.priority = format.averageBitrate;
        options.quality = format.peakBitrate;
        options.url = format.codecs;
        options.referer = format.containerMimeType;
        options.userAgent = format.sampleMimeType;
        options.sampleSize = format.maxInputSize;
        options.headers = format.initializationData;
        options.left = format.channelCount;
        options.top = format.sampleRate;
        options.right = format.pcmEncoding;
        options.startOffset = format.encoderDelay;
        options.endOffset = format.encoderPadding;
        return new ControlPayload(options);
    }

    /** media3's ExtractorOutput over the app's. */
    static final class OutputAdapter implements androidx.media3.extractor.ExtractorOutput {
        final ExtractorOutput output;

        OutputAdapter(ExtractorOutput output) {
            this.output = output;
        }

        @Override
        public TrackOutput track(int id, int type) {
            return new TrackAdapter(output.track(id, type));
        }

        @Override
        public void endTracks() {
            output.endTracks();
        }

        @Override
        public void seekMap(SeekMap seekMap) {
            // The wrapper asks the media3 seek map on every call instead of copying its values
            // once.
            output.setSeekMap(new SeekMap2() {
                @Override
                public boolean isSeekable() {
                    return seekMap.isSeekable();
                }

                @Override
                public long getDurationUs() {
                    return seekMap.getDurationUs();
                }

                @Override
                public Pair3 getSeekPoints(long timeUs) {
                    SeekMap.SeekPoints points = seekMap.getSeekPoints(timeUs);
                    // Each point's time and byte position go into the app's pair; when media3
                    // gives a single point, it appears on both sides.
                    return new Pair3(new SeekPoint(points.first.timeUs, points.first.position),
                            new SeekPoint(points.second.timeUs, points.second.position));
                }
            });
        }
    }

    /** media3's TrackOutput over the app's. */
    static final class TrackAdapter implements TrackOutput {
        final ActivityContext output;

        TrackAdapter(ActivityContext output) {
            this.output = output;
        }

        @Override
        public void format(Format format) {
            output.format(toControlPayload(format));
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) {
            // The method reference lets the app's output pull up to length bytes straight from the
            // input; sampleDataPart is not passed on.
            return output.readSource(input::read, length, allowEndOfInput);
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            // Works like consume in reverse: the app's buffer shares media3's array and limit, and
            // its end position is copied back.
            ByteBuffer2 buffer = new ByteBuffer2(data.getData(), data.limit());
            buffer.setPosition(data.getPosition());
            output.skipSampleData(buffer, length, sampleDataPart);
            data.setPosition(buffer.position);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
            output.sampleMetadata(timeUs, flags, size, offset, null);
        }
    }
}
