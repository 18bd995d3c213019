/*
 * Extracts a FLAC audio stream as a state machine that advances one step per read call: state 0
 * skips leading ID3 data, 1 peeks the stream info bytes, 2 checks the stream marker, 3 parses
 * metadata blocks and sets the track format, 4 checks the first frame sync code and sets a seek
 * map, and 5 cuts the stream into frames and writes them as samples. init must run before read,
 * because states 3 to 5 write to the output and track it stores. Frames are found by scanning a
 * 32768-byte buffer for the next valid frame header, and the bytes before that header become the
 * current sample. seek either restarts from state 0 or hands the target time to the FlacSeeker
 * built in state 4.
 */
package unnamed;

import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.extractor.PositionHolder;
import java.util.Arrays;

public final class FlacStreamExtractor implements Extractor {
    /**
     * Track created in init; it receives the format, the sample bytes and the sample metadata.
     */
    public ActivityContext trackOutput;
    /**
     * A frame can span several read calls, so this sums its bytes until the frame's metadata is
     * committed.
     */
    public int currentFrameBytesWritten;
    public FlacSeeker seeker;
    /**
     * First sample number of the frame in progress, used for its timestamp; -1 means it must be
     * parsed from the next frame header before any frame bytes are written.
     */
    public long currentFrameFirstSampleNumber;
    /**
     * Parse step from 0 to 5; any other value goes to ModelConverter.throwUnsupported.
     */
    public byte state;
    /**
     * Frame scan buffer: position marks the first unwritten byte and limit the end of the bytes
     * read so far.
     */
    public final ByteBuffer2 data;
    public FlacStreamInfo flacStreamInfo;
    public final PositionHolder frameResult;
    public ExtractorOutput output;
    /**
     * Filled in state 1 and passed to toFormat in state 3.
     */
    public final byte[] streamInfoData;
    public TimedEntries metadata;
    /**
     * Lower bound on frame length, never below 6, used to skip ahead before searching for the next
     * header.
     */
    public int minFrameSize;
    /**
     * Two bytes from the start of the first frame, beginning with the sync code, that
     * checkFrameHeader matches later headers against.
     */
    public int frameStartMarker;
    /**
     * Always false, so state 0 always asks peekId3Metadata to parse the ID3 data.
     */
    public final boolean hasOptionalHeader;

    public FlacStreamExtractor() {
        this.streamInfoData = new byte[42];
        this.data = new ByteBuffer2(new byte[32768], 0);
        this.hasOptionalHeader = false;
        this.frameResult = new PositionHolder();
        this.state = 0;
    }

    /**
     * Position 0 restarts parsing from the ID3 step; any other position is left to the seeker, if
     * state 4 built one.
     */
    @Override
    public final void seek(long position, long timeUs) {
        long firstSampleNumber = 0;
        if (position == 0) {
            this.state = 0;
        } else {
            FlacSeeker flacSeeker = this.seeker;
            if (flacSeeker != null) {
                flacSeeker.setSeekTargetUs(timeUs);
            }
        }
        // At time 0 the first frame starts at sample 0; any other time sets -1, so state 5 reads
        // the sample number from the next frame header.
        if (timeUs != 0) {
            firstSampleNumber = -1;
        }
        this.currentFrameFirstSampleNumber = firstSampleNumber;
        // Drops the partly written frame count and resets the scan buffer, since both belong to
        // the old position.
        this.currentFrameBytesWritten = 0;
        this.data.reset(0);
    }

    /**
     * This extractor opens nothing of its own, so there is nothing to release.
     */
    @Override
    public final void release() {
    }

    /**
     * Runs one step of the state machine and returns 0 to be called again, or -1 once input is
     * exhausted and the last frame is committed; during a pending seek it returns whatever
     * handlePendingSeek returns.
     */
    @Override
    public final int read(PeekableInput input, PositionHolder seekPosition) throws DataReadException, StreamClosedException, SourceException, InputException, IoFailureException, BaseException, TransferException {
        byte currentState = this.state;
        if (currentState != 0) {
            byte[] header = this.streamInfoData;
            if (currentState != 1) {
                if (currentState != 2) {
                    ByteBuffer2 frameBuffer = this.data;
                    if (currentState != 3) {
                        if (currentState != 4) {
                            if (currentState != 5) {
                                ModelConverter.throwUnsupported();
                                return 0;
                            }
                            // These getClass calls throw NullPointerException if init or the
                            // metadata step has not run.
                            this.trackOutput.getClass();
                            this.flacStreamInfo.getClass();
                            FlacSeeker flacSeeker = this.seeker;
                            // While a seek is pending, the seeker drives the input and no frames
                            // are read.
                            if (flacSeeker != null && flacSeeker.pendingSeek != null) {
                                return flacSeeker.handlePendingSeek(input, seekPosition);
                            }
                            // After a seek to a nonzero time the frame's sample number is unknown,
                            // so it is parsed from the header bytes by peeking, without consuming
                            // them.
                            if (this.currentFrameFirstSampleNumber == -1) {
                                // Read the sample or frame number from the first frame header
                                FlacStreamInfo streamInfo = this.flacStreamInfo;
                                input.resetPeekPosition();
                                // Skips one byte and peeks the next; if its lowest bit is set the
                                // block size is variable and up to 7 bytes are read, otherwise up
                                // to 6, and the result is later scaled by the block size.
                                input.advancePeekPosition(1);
                                byte[] blockingByte = new byte[1];
                                input.peekFully(blockingByte, 0, 1);
                                boolean variableBlockSize = true;
                                if ((blockingByte[0] & 1) != 1) {
                                    variableBlockSize = false;
                                }
                                input.advancePeekPosition(2);
                                int numberSize = variableBlockSize ? 7 : 6;
                                ByteBuffer2 numberBuffer = new ByteBuffer2(numberSize);
                                byte[] numberData = numberBuffer.data;
                                int peeked = 0;
                                // Peeks one byte at a time and stops early at end of input, so the
                                // buffer limit records how many bytes were really available.
                                while (peeked < numberSize) {
                                    int count = input.peekFullyOrEnd(numberData, peeked, 1, true) ? 1 : -1;
                                    if (count == -1) {
                                        break;
                                    }
                                    peeked += count;
                                }
                                numberBuffer.setLimit(peeked);
                                input.resetPeekPosition();
                                long sampleNumber;
                                try {
                                    sampleNumber = numberBuffer.readDecimalLong();
                                } catch (NumberFormatException e) {
                                    throw BaseException.create(null, null);
                                }
                                // With fixed block size the parsed value is scaled by
                                // maxBlockSize: 10 with 4096 gives sample 40960.
                                if (!variableBlockSize) {
                                    sampleNumber *= (long) streamInfo.maxBlockSize;
                                }
                                this.currentFrameFirstSampleNumber = sampleNumber;
                                // Returns without reading frame data, so the next call starts
                                // scanning with the sample number known.
                                return 0;
                            }
                            // Tops the buffer up toward its 32768-byte capacity; a full buffer
                            // skips the read and is treated as not at end of input.
                            int bufferLimit = frameBuffer.limit;
                            boolean endOfInput = bufferLimit >= 32768;
                            if (endOfInput) {
                                endOfInput = false;
                            } else {
                                int read = input.read(frameBuffer.data, bufferLimit, 32768 - bufferLimit);
                                boolean readEnded = read == -1;
                                if (!readEnded) {
                                    frameBuffer.setLimit(bufferLimit + read);
                                } else if (frameBuffer.bytesLeft() == 0) {
                                    // Input has ended and no unwritten bytes remain, so the last
                                    // frame is committed, timed as sample number times 1000000
                                    // divided by sample rate (88200 at 44100 Hz gives 2000000 us),
                                    // and -1 reports the end.
                                    this.trackOutput.sampleMetadata((this.currentFrameFirstSampleNumber * 1000000) / ((long) this.flacStreamInfo.sampleRate), 1, this.currentFrameBytesWritten, 0, null);
                                    return -1;
                                }
                                endOfInput = readEnded;
                            }
                            int frameStart = frameBuffer.position;
                            int bytesWritten = this.currentFrameBytesWritten;
                            int minSize = this.minFrameSize;
                            // The search starts past the minimum frame length, counting bytes
                            // already written for this frame: with a minimum of 6 and 2 bytes
                            // written, 4 are skipped.
                            if (bytesWritten < minSize) {
                                frameBuffer.skipBytes(Math.min(minSize - bytesWritten, frameBuffer.bytesLeft()));
                            }
                            this.flacStreamInfo.getClass();
                            // Search for the next frame header, which ends the current frame
                            int searchPosition = frameBuffer.position;
                            long nextSampleNumber;
                            search:
                            while (true) {
                                int searchLimit = frameBuffer.limit;
                                PositionHolder holder = this.frameResult;
                                // Headers are checked only where at least 16 bytes follow, so
                                // checkFrameHeader stays inside the buffer; nearer the end the
                                // search waits for more data unless input has ended.
                                if (searchPosition > searchLimit - 16) {
                                    if (endOfInput) {
                                        // At end of input the tail is scanned up to limit minus
                                        // minFrameSize, rejecting any header that throws or reads
                                        // past the limit; if none matches, every remaining byte
                                        // belongs to the current frame.
                                        while (true) {
                                            int limit = frameBuffer.limit;
                                            if (searchPosition > limit - this.minFrameSize) {
                                                frameBuffer.setPosition(limit);
                                                break;
                                            } else {
                                                frameBuffer.setPosition(searchPosition);
                                                boolean found = false;
                                                try {
                                                    found = FlacFrames.checkFrameHeader(frameBuffer, this.flacStreamInfo, this.frameStartMarker, holder);
                                                } catch (IndexOutOfBoundsException e) {
                                                    // a header cut off at the end of the data is not a frame
                                                }
                                                if (frameBuffer.position > frameBuffer.limit) {
                                                    found = false;
                                                }
                                                if (found) {
                                                    frameBuffer.setPosition(searchPosition);
                                                    nextSampleNumber = holder.position;
                                                    break search;
                                                } else {
                                                    searchPosition++;
                                                }
                                            }
                                        }
                                    } else {
                                        // Not at end of input: the bytes before this point are
                                        // written as part of the frame and the rest wait for the
                                        // next call.
                                        frameBuffer.setPosition(searchPosition);
                                    }
                                    // -1 marks that the current frame is not yet complete.
                                    nextSampleNumber = -1;
                                    break;
                                }
                                frameBuffer.setPosition(searchPosition);
                                // On a match, holder.position holds the next frame's first sample
                                // number, and the buffer is moved back to the header so the header
                                // is not written into this frame.
                                if (FlacFrames.checkFrameHeader(frameBuffer, this.flacStreamInfo, this.frameStartMarker, holder)) {
                                    frameBuffer.setPosition(searchPosition);
                                    nextSampleNumber = holder.position;
                                    break;
                                } else {
                                    searchPosition++;
                                }
                            }
                            // Everything from frameStart up to the found header or the stop point
                            // goes to the track as sample data.
                            int sampleSize = frameBuffer.position - frameStart;
                            frameBuffer.setPosition(frameStart);
                            this.trackOutput.sampleData(sampleSize, frameBuffer);
                            int written = this.currentFrameBytesWritten += sampleSize;
                            // A found header closes the frame: its metadata carries the size
                            // summed over all calls, then the next frame's sample number takes
                            // over.
                            if (nextSampleNumber != -1) {
                                this.trackOutput.sampleMetadata((this.currentFrameFirstSampleNumber * 1000000) / ((long) this.flacStreamInfo.sampleRate), 1, written, 0, null);
                                this.currentFrameBytesWritten = 0;
                                this.currentFrameFirstSampleNumber = nextSampleNumber;
                            }
                            // With 16 or more bytes left another header check is still possible,
                            // so no compaction is needed.
                            if (frameBuffer.bytesLeft() >= 16) {
                                return 0;
                            }
                            // Otherwise the leftover bytes move to the front of the buffer, so the
                            // next read appends after them.
                            int bytesLeft = frameBuffer.bytesLeft();
                            byte[] bufferData = frameBuffer.data;
                            System.arraycopy(bufferData, frameBuffer.position, bufferData, 0, bytesLeft);
                            frameBuffer.setPosition(0);
                            frameBuffer.setLimit(bytesLeft);
                            return 0;
                        }
                        // State 4 peeks the first frame's two header bytes without consuming them,
                        // because state 5 later reads them as part of the first sample.
                        input.resetPeekPosition();
                        ByteBuffer2 markerBuffer = new ByteBuffer2(2);
                        input.peekFully(markerBuffer.data, 0, 2);
                        int marker = markerBuffer.readUnsignedShort();
                        // 14-bit frame sync code
                        if (marker >> 2 != 16382) {
                            input.resetPeekPosition();
                            throw BaseException.create("First frame does not start with sync code.", null);
                        }
                        input.resetPeekPosition();
                        // Kept so later frame headers are matched against the first one.
                        this.frameStartMarker = marker;
                        ExtractorOutput streamOutput = this.output;
                        int sdk = Util.SDK_INT;
                        long position = input.getPosition();
                        long length = input.getLength();
                        this.flacStreamInfo.getClass();
                        FlacStreamInfo streamInfo = this.flacStreamInfo;
                        SeekMap2 seekMap;
                        // The seek map comes from the stream's seek table if there is one;
                        // otherwise, with a known length and sample count, from a FlacSeeker built
                        // from the stream info and a frame size estimate; otherwise from the
                        // duration alone.
                        if (streamInfo.seekTable != null) {
                            seekMap = new MergedSeekMap((byte) 1, position, streamInfo);
                        } else if (length != -1 && streamInfo.totalSamples > 0) {
                            int startMarker = this.frameStartMarker;
                            int minSize = streamInfo.minFrameSize;
                            TaskDispatcher dispatcher = new TaskDispatcher(streamInfo, (byte) 28);
                            FlacTimestampSeeker timestampSeeker = new FlacTimestampSeeker(streamInfo, startMarker);
                            long durationUs = streamInfo.getDurationUs();
                            long totalSamples = streamInfo.totalSamples;
                            int maxSize = streamInfo.maxFrameSize;
                            long approxBytesPerFrame;
                            // Average frame size estimate for the seeker: with a max of 1000 and a
                            // min of 200 it is 1200 / 2 + 1 = 601.
                            if (maxSize > 0) {
                                approxBytesPerFrame = ((long) maxSize + minSize) / 2 + 1;
                            } else {
                                // Without a max frame size it uses the fixed block size (or 4096)
                                // times channels times bits per sample over 8, plus 64: 4096
                                // samples, 2 channels and 16 bits give 16448.
                                int minBlockSize = streamInfo.minBlockSize;
                                long blockSize = minBlockSize == streamInfo.maxBlockSize && minBlockSize > 0 ? minBlockSize : 4096L;
                                approxBytesPerFrame = 64 + blockSize * streamInfo.channels * streamInfo.bitsPerSample / 8;
                            }
                            int minSeekSize = Math.max(6, minSize);
                            this.seeker = new FlacSeeker(dispatcher, timestampSeeker, durationUs, totalSamples, position, length, approxBytesPerFrame, minSeekSize);
                            // The seeker is kept so seek and state 5 can route pending seeks
                            // through it.
                            seekMap = this.seeker.seekMap;
                        } else {
                            seekMap = new MergedSeekMap(streamInfo.getDurationUs());
                        }
                        streamOutput.setSeekMap(seekMap);
                        // The format and seek map are set, so frame reading can begin.
                        this.state = 5;
                        return 0;
                    } else {
                        // State 3 reads one metadata block per loop until it reaches the block
                        // flagged as last.
                        FlacStreamInfo streamInfo = this.flacStreamInfo;
                        boolean isLastBlock = false;
                        while (!isLastBlock) {
                            // Each 4-byte block header is only peeked: 1 bit for the last-block
                            // flag, 7 bits for the type, 24 bits for the length; adding 4 makes
                            // blockLength cover the header as well as the body.
                            input.resetPeekPosition();
                            byte[] blockHeader = new byte[4];
                            ParsableBitArray headerBits = new ParsableBitArray(blockHeader, 4);
                            input.peekFully(blockHeader, 0, 4);
                            isLastBlock = headerBits.readBit();
                            int blockType = headerBits.readBits(7);
                            int blockLength = headerBits.readBits(24) + 4;
                            // Type 0 is read as 38 bytes, header included, and parsed from offset
                            // 4.
                            if (blockType == 0) {
                                byte[] streamInfoBlock = new byte[38];
                                input.readFully(streamInfoBlock, 0, 38);
                                streamInfo = new FlacStreamInfo(streamInfoBlock, 4);
                            } else if (streamInfo == null) {
                                // Any other block type that comes before a type 0 block throws
                                // IllegalArgumentException.
                                ResponseParser4.throwIllegalArgument();
                                return 0;
                            } else {
                                TimedEntries existingMetadata = streamInfo.metadata;
                                // FlacStreamInfo is rebuilt with one field replaced: type 3
                                // supplies the seek table, 4 the comments and 6 a picture, the
                                // last two appended to any metadata already gathered.
                                if (blockType == 3) {
                                    ByteBuffer2 blockBuffer = new ByteBuffer2(blockLength);
                                    input.readFully(blockBuffer.data, 0, blockLength);
                                    TypedCallback2 seekTable = ViewUtils2.readSeekTable(blockBuffer);
                                    int minBlockSize = streamInfo.minBlockSize;
                                    int maxBlockSize = streamInfo.maxBlockSize;
                                    int minFrameSize = streamInfo.minFrameSize;
                                    int maxFrameSize = streamInfo.maxFrameSize;
                                    int sampleRate = streamInfo.sampleRate;
                                    int channels = streamInfo.channels;
                                    int bitsPerSample = streamInfo.bitsPerSample;
                                    long totalSamples = streamInfo.totalSamples;
                                    TimedEntries blockMetadata = streamInfo.metadata;
                                    streamInfo = new FlacStreamInfo(minBlockSize, maxBlockSize, minFrameSize, maxFrameSize, sampleRate, channels, bitsPerSample, totalSamples, seekTable, blockMetadata);
                                } else if (blockType == 4) {
                                    ByteBuffer2 blockBuffer = new ByteBuffer2(blockLength);
                                    input.readFully(blockBuffer.data, 0, blockLength);
                                    // Skips the 4-byte block header before parsing the comment
                                    // header.
                                    blockBuffer.skipBytes(4);
                                    TimedEntries comments = ViewUtils2.buildVorbisMetadata(Arrays.asList((String[]) ViewUtils2.readCommentHeader(blockBuffer, false, false).comments));
                                    if (existingMetadata != null) {
                                        comments = existingMetadata.concat(comments);
                                    }
                                    int minBlockSize = streamInfo.minBlockSize;
                                    int maxBlockSize = streamInfo.maxBlockSize;
                                    int minFrameSize = streamInfo.minFrameSize;
                                    int maxFrameSize = streamInfo.maxFrameSize;
                                    int sampleRate = streamInfo.sampleRate;
                                    int channels = streamInfo.channels;
                                    int bitsPerSample = streamInfo.bitsPerSample;
                                    long totalSamples = streamInfo.totalSamples;
                                    TypedCallback2 seekTable = streamInfo.seekTable;
                                    streamInfo = new FlacStreamInfo(minBlockSize, maxBlockSize, minFrameSize, maxFrameSize, sampleRate, channels, bitsPerSample, totalSamples, seekTable, comments);
                                } else if (blockType == 6) {
                                    ByteBuffer2 blockBuffer = new ByteBuffer2(blockLength);
                                    input.readFully(blockBuffer.data, 0, blockLength);
                                    blockBuffer.skipBytes(4);
                                    TimedEntries pictures = new TimedEntries(AbstractReadOnlyList.of(PictureAttachment.parse(blockBuffer)));
                                    if (existingMetadata != null) {
                                        pictures = existingMetadata.concat(pictures);
                                    }
                                    int minBlockSize = streamInfo.minBlockSize;
                                    int maxBlockSize = streamInfo.maxBlockSize;
                                    int minFrameSize = streamInfo.minFrameSize;
                                    int maxFrameSize = streamInfo.maxFrameSize;
                                    int sampleRate = streamInfo.sampleRate;
                                    int channels = streamInfo.channels;
                                    int bitsPerSample = streamInfo.bitsPerSample;
                                    long totalSamples = streamInfo.totalSamples;
                                    TypedCallback2 seekTable = streamInfo.seekTable;
                                    streamInfo = new FlacStreamInfo(minBlockSize, maxBlockSize, minFrameSize, maxFrameSize, sampleRate, channels, bitsPerSample, totalSamples, seekTable, pictures);
                                } else {
                                    // Other block types are skipped whole, header included,
                                    // because the header was only peeked.
                                    input.skipFully(blockLength);
                                }
                            }
                            int sdk = Util.SDK_INT;
                            // Stored after each block, so a later block that throws leaves the
                            // earlier ones in place.
                            this.flacStreamInfo = streamInfo;
                        }
                        this.flacStreamInfo.getClass();
                        // Floors the frame length used by the frame search at 6, even if the
                        // stream info gives less.
                        this.minFrameSize = Math.max(this.flacStreamInfo.minFrameSize, 6);
                        ActivityContext track = this.trackOutput;
                        int sdk = Util.SDK_INT;
                        // Builds the format from the stream info, the bytes peeked in state 1 and
                        // the ID3 metadata from state 0.
                        track.format(this.flacStreamInfo.toFormat(header, this.metadata));
                        this.state = 4;
                        return 0;
                    }
                } else {
                    // State 2 consumes four bytes; anything other than the stream marker throws
                    // BaseException.
                    ByteBuffer2 markerBuffer = new ByteBuffer2(4);
                    input.readFully(markerBuffer.data, 0, 4);
                    // "fLaC" stream marker
                    if (markerBuffer.readUnsignedInt() == 1716281667) {
                        this.state = 3;
                        return 0;
                    }
                    throw BaseException.create("Failed to read FLAC stream marker.", null);
                }
            } else {
                // State 1 peeks the header bytes and resets the peek position, so state 2 still
                // reads the marker from the start.
                input.peekFully(header, 0, header.length);
                input.resetPeekPosition();
                this.state = 2;
                return 0;
            }
        } else {
            // State 0 peeks over any ID3 data, parsing it because hasOptionalHeader is false, then
            // consumes exactly the bytes it peeked.
            boolean parseId3 = !this.hasOptionalHeader;
            input.resetPeekPosition();
            long startPeekPosition = input.getPeekPosition();
            TimedEntries id3Metadata = FlacFrames.peekId3Metadata(input, parseId3);
            input.skipFully((int) (input.getPeekPosition() - startPeekPosition));
            this.metadata = id3Metadata;
            this.state = 1;
            return 0;
        }
    }

    /**
     * Creates one track and calls endTracks right away, leaving the output and track ready for
     * read.
     */
    @Override
    public final void init(ExtractorOutput streamOutput) {
        this.output = streamOutput;
        this.trackOutput = streamOutput.track(0, 1);
        streamOutput.endTracks();
    }

    @Override
    public final Extractor getUnderlyingImplementation() {
        return this;
    }

    /**
     * Peeks past any ID3 data without parsing it and returns true only if the next four bytes
     * equal the stream marker.
     */
    @Override
    public final boolean sniff(PeekableInput input) {
        FlacFrames.peekId3Metadata(input, false);
        ByteBuffer2 markerBuffer = new ByteBuffer2(4);
        byte[] markerData = markerBuffer.data;
        input.peekFullyOrEnd(markerData, 0, 4, false);
        return markerBuffer.readUnsignedInt() == 1716281667;
    }
}
