/*
 * Extracts audio in one of three modes chosen by formatType. Modes 0 and 1 sniff for a run of
 * sync-marked frames after any leading ID3 tags, then pass raw fixed-size chunks to a
 * PayloadReader. Mode 2 detects an Ogg-paged codec and drives its page reader packet by packet
 * through a small state machine. The fields extractorOutput and buffer are reused per mode: a
 * PayloadReader and a ByteBuffer2 for modes 0 and 1, and the ExtractorOutput and detected stream
 * reader for mode 2. init must run before read, and seek resets per-mode reading state.
 */
package unnamed;

import java.io.EOFException;
import java.util.Arrays;

public final class MultiFormatExtractor implements Extractor {

    /**
     * Chooses the branch in every switch below and is fixed at construction.
     */
    public final byte formatType;
    /**
     * Holds a PayloadReader in modes 0 and 1, and in mode 2 the ExtractorOutput that init stores.
     */
    public Object extractorOutput; // PayloadReader, ExtractorOutput
    /**
     * Holds the read buffer in modes 0 and 1; in mode 2 it stays null until detectType stores the
     * stream reader.
     */
    public Object buffer; // ByteBuffer2, WavPayloadReader
    /**
     * Makes first-read setup happen once; seek clears it in modes 0 and 1 so packetStarted is sent
     * again.
     */
    public boolean outputStarted;

    public MultiFormatExtractor(byte formatType) {
        this.formatType = formatType;
        // Buffer sizes cap the bytes per read call: 2786 for mode 0, 16384 for mode 1; mode 2
        // allocates nothing up front.
        switch (formatType) {
            default:
                this.extractorOutput = new PayloadReader(null, (byte) 0);
                this.buffer = new ByteBuffer2(2786);
                break;
            case 1:
                this.extractorOutput = new PayloadReader(null, (byte) 1);
                this.buffer = new ByteBuffer2(16384);
                break;
            case 2:
                break;
        }
    }

    private final void prepareBuffers() {}

    private final void clearState() {}

    private final void releaseResources() {}

    @Override
    public final Extractor getUnderlyingImplementation() {
        // Every mode returns this extractor itself.
        switch (formatType) {
            case 0:
            case 1:
            case 2:
                break;
        }
        return this;
    }

    @Override
    public final void init(ExtractorOutput output) {
        switch (formatType) {
            case 0:
                ((PayloadReader) extractorOutput).createTracks(output, new IdGenerator2(0, 1));
                // Tracks are ended right after creation and an UnseekableIndex is set, so setup
                // for modes 0 and 1 finishes here.
                output.endTracks();
                output.setSeekMap(new UnseekableIndex(-9223372036854775807L));
                break;
            case 1:
                ((PayloadReader) extractorOutput).createTracks(output, new IdGenerator2(0, 1));
                output.endTracks();
                output.setSeekMap(new UnseekableIndex(-9223372036854775807L));
                break;
            default:
                // Mode 2 only stores the output; its track is created on the first read, after the
                // stream type is known.
                extractorOutput = output;
                break;
        }
    }

    @Override
    public final boolean sniff(PeekableInput peekableInput) throws EOFException {
        switch (formatType) {
            case 0:
                // Skips leading ID3 tags, then needs four frames in a row whose headers start with
                // the sync value, jumping by each computed frame size; a miss retries one byte
                // later, giving up 8192 bytes past the tags.
                boolean found = false;
                ByteBuffer2 header = new ByteBuffer2(10);
                int id3Size = 0;
                while (true) {
                    PeekableInput input = peekableInput;
                    input.peekFully(header.data, 0, 10);
                    header.setPosition(0);
                    // The loop continues only while the peeked 10 bytes start with the tag marker.
                    if (header.readUnsignedInt24() != 4801587) {
                        break;
                    }
                    header.skipBytes(3);
                    // Each tag adds its synchsafe size plus its 10-byte header; for example, a
                    // size of 1000 adds 1010 to id3Size.
                    int size = header.readSynchSafeInt();
                    id3Size += size + 10;
                    input.advancePeekPosition(size);
                }
                PeekableInput input = peekableInput;
                // Peeking restarts from the stream start and skips only the tags, so frame
                // scanning begins right after them.
                input.resetPeekPosition();
                input.advancePeekPosition(id3Size);
                int validFrames = 0;
                int offset = id3Size;
                while (true) {
                    PeekableInput input2 = peekableInput;
                    input2.peekFully(header.data, 0, 6);
                    header.setPosition(0);
                    if (header.readUnsignedShort() == 2935) {
                        if (++validFrames >= 4) {
                            found = true;
                            break;
                        }
                        byte[] data = header.data;
                        int frameSize;
                        if (data.length < 6) {
                            frameSize = -1;
                        } else {
                            // Bits 3–7 of byte 5 choose the layout: above 10 the size is 2*(n+1)
                            // from an 11-bit field in bytes 2–3 (low bits 1 and 0x00 give 514),
                            // otherwise a table lookup on byte 4's top two and low six bits.
                            int version = (data[5] & 0xF8) >> 3;
                            if (version > 10) {
                                frameSize = 2 * ((((data[2] & 7) << 8) | (data[3] & 0xFF)) + 1);
                            } else {
                                frameSize = DateFormatter.lookupFrameSize((data[4] & 0xC0) >> 6, data[4] & 0x3F);
                            }
                        }
                        if (frameSize == -1) {
                            found = false;
                            break;
                        }
                        // The 6 header bytes are already peeked, so only the rest of the frame is
                        // skipped.
                        int skip = frameSize - 6;
                        input2.advancePeekPosition(skip);
                    } else {
                        // On a miss, peeking goes back to the start and moves to the next
                        // candidate offset, and the frame count starts over.
                        input2.resetPeekPosition();
                        offset++;
                        if (offset - id3Size >= 8192) {
                            found = false;
                            break;
                        }
                        input2.advancePeekPosition(offset);
                        validFrames = 0;
                    }
                }
                return found;
            case 1:
                // Same scan as mode 0, but with a 7-byte header and two accepted sync values; the
                // second value adds two bytes to the header size.
                boolean result = false;
                ByteBuffer2 adtsBuffer = new ByteBuffer2(10);
                int id3OffsetAdts = 0;
                while (true) {
                    PeekableInput input3 = peekableInput;
                    input3.peekFully(adtsBuffer.data, 0, 10);
                    adtsBuffer.setPosition(0);
                    if (adtsBuffer.readUnsignedInt24() != 4801587) {
                        break;
                    }
                    adtsBuffer.skipBytes(3);
                    int length = adtsBuffer.readSynchSafeInt();
                    id3OffsetAdts += length + 10;
                    input3.advancePeekPosition(length);
                }
                PeekableInput input3 = peekableInput;
                input3.resetPeekPosition();
                input3.advancePeekPosition(id3OffsetAdts);
                int adtsFrameCount = 0;
                int scanOffset = id3OffsetAdts;
                while (true) {
                    PeekableInput input4 = peekableInput;
                    input4.peekFully(adtsBuffer.data, 0, 7);
                    adtsBuffer.setPosition(0);
                    int syncPattern = adtsBuffer.readUnsignedShort();
                    if (syncPattern == 44096 || syncPattern == 44097) {
                        if (++adtsFrameCount >= 4) {
                            result = true;
                            break;
                        }
                        byte[] data = adtsBuffer.data;
                        int frameSize = -1;
                        if (data.length < 7) {
                            frameSize = -1;
                        } else {
                            // Size is big-endian bytes 2–3; for example, 0x01 0x00 gives 256 plus
                            // a 4-byte header for a 260-byte frame, or 262 with the second sync
                            // value.
                            int size = (data[3] & 0xFF) | ((data[2] & 0xFF) << 8);
                            int headerSize;
                            // 65535 marks a 24-bit frame size in the following three bytes
                            if (size == 65535) {
                                size = ((data[4] & 0xFF) << 16) | ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
                                headerSize = 7;
                            } else {
                                headerSize = 4;
                            }
                            if (syncPattern == 44097) {
                                headerSize += 2;
                            }
                            frameSize = size + headerSize;
                        }
                        if (frameSize == -1) {
                            break;
                        }
                        // The 7 header bytes were already peeked, so only the remainder is
                        // skipped.
                        int skip = frameSize - 7;
                        input4.advancePeekPosition(skip);
                    } else {
                        input4.resetPeekPosition();
                        scanOffset++;
                        // Gives up after 8192 candidate offsets past the tags, leaving result
                        // false.
                        if (scanOffset - id3OffsetAdts >= 8192) {
                            break;
                        }
                        input4.advancePeekPosition(scanOffset);
                        adtsFrameCount = 0;
                    }
                }
                return result;
            default:
                boolean detected = false;
                // A detection error counts as no match, so sniff returns false instead of
                // throwing.
                try {
                    detected = detectType(peekableInput);
                    return detected;
                } catch (BaseException ignored) {
                    return detected;
                }
        }
    }

    @Override
    public final int read(PeekableInput input, androidx.media3.extractor.PositionHolder flacFrameResult) throws EOFException, DataException, StreamException, FormatException, HttpIoException, ExtractException, BaseException, ApiException2 {
        switch (formatType) {
            case 0:
                // Reads up to 2786 bytes into the reused buffer and passes them on as one chunk;
                // returns -1 at end of input and 0 otherwise.
                PayloadReader output = (PayloadReader) extractorOutput;
                ByteBuffer2 buffer = (ByteBuffer2) this.buffer;
                byte[] dataBytes = buffer.data;
                int bytesRead = input.read(dataBytes, 0, 2786);
                if (bytesRead == -1) {
                    return -1;
                }

                // Position and limit bound consume to this call's bytes, because the array still
                // holds older data past them.
                buffer.setPosition(0);
                buffer.setLimit(bytesRead);

                // packetStarted is sent once, before the first chunk.
                if (!outputStarted) {
                    output.packetStarted(4, 0);
                    outputStarted = true;
                }

                output.consume(buffer);
                return 0;
            case 1:
                // Same as mode 0, but with 16384-byte reads.
                output = (PayloadReader) extractorOutput;
                buffer = (ByteBuffer2) this.buffer;
                byte[] rawBytes = buffer.data;
                bytesRead = input.read(rawBytes, 0, 16384);
                if (bytesRead == -1) {
                    return -1;
                }

                buffer.setPosition(0);
                buffer.setLimit(bytesRead);

                if (!outputStarted) {
                    output.packetStarted(4, 0);
                    outputStarted = true;
                }

                output.consume(buffer);
                return 0;
            default:
                // init must have stored the output first.
                ViewUtils2.checkNotNull((ExtractorOutput) extractorOutput);
                // If sniff did not already detect a stream reader, detection runs now and read
                // fails when nothing matches; the peek reset makes reading start at the first
                // page.
                if ((WavPayloadReader) this.buffer == null) {
                    if (!detectType(input)) {
                        throw BaseException.create("Failed to determine bitstream type", null);
                    }
                    input.resetPeekPosition();
                }
                if (!outputStarted) {
                    // The first read creates a single track, ends tracks, and hands the output and
                    // track to the reader before resetting its state.
                    ActivityContext trackOutput = ((ExtractorOutput) extractorOutput).track(0, 1);
                    ((ExtractorOutput) extractorOutput).endTracks();
                    WavPayloadReader reader = (WavPayloadReader) this.buffer;
                    reader.extractorOutput = (ExtractorOutput) extractorOutput;
                    reader.trackOutput = trackOutput;
                    reader.resetState(true);
                    outputStarted = true;
                }
                WavPayloadReader reader = (WavPayloadReader) this.buffer;
                OggPageReader pageReader = reader.packet;
                ByteBuffer2 headerBuffer = pageReader.packetArray;
                ViewUtils2.checkNotNull(reader.trackOutput);
                int sdkInt = Util.SDK_INT;
                int state = reader.state;
                // State 0 parses header packets page by page until parsePacket returns false;
                // running out of input here moves to state 3 and returns -1.
                if (state == 0) {
                    while (true) {
                        if (!pageReader.populate(input)) {
                            reader.state = 3;
                            return -1;
                        }
                        // readPacketLength is the number of bytes consumed since
                        // payloadStartPosition, measured after the latest packet.
                        long offset = input.getPosition() - reader.payloadStartPosition;
                        reader.readPacketLength = offset;
                        if (!reader.parsePacket(headerBuffer, reader.payloadStartPosition, reader.setupData)) {
                            break;
                        }
                        // Advanced only while parsePacket returns true, so the packet that ended
                        // the loop is not counted as consumed.
                        reader.payloadStartPosition = input.getPosition();
                    }

                    // Sample rate and format come from the setup data, and the format is sent to
                    // the track only once.
                    ControlPayload controlPayload = (ControlPayload) reader.setupData.format;
                    reader.sampleRate = controlPayload.sampleRate;
                    if (!reader.formatSet) {
                        reader.trackOutput.format(controlPayload);
                        reader.formatSet = true;
                    }

                    // Seeker choice: the parsed seek table if present; else ListUtils(21) when the
                    // length is unknown (-1); else a PageSeeker over the payload using the current
                    // page's size, granule and type bit 4.
                    SeekTableMap seekMap = (SeekTableMap) reader.setupData.payload;
                    if (seekMap != null) {
                        reader.seeker = seekMap;
                    } else if (input.getLength() == -1) {
                        reader.seeker = new ListUtils((byte) 21);
                    } else {
                        PageHeader pageHeader = pageReader.pageHeader;
                        reader.seeker = new PageSeeker(reader, reader.payloadStartPosition, input.getLength(), pageHeader.headerSize + pageHeader.bodySize, pageHeader.granulePosition, (pageHeader.type & 4) != 0);
                    }
                    reader.state = 2;
                    byte[] packetData = headerBuffer.data;
                    // The packet array is grown to at least 65025 bytes, keeping its limit, unless
                    // it already has exactly that length.
                    if (packetData.length != 65025) {
                        headerBuffer.resetData(Arrays.copyOf(packetData, Math.max(65025, headerBuffer.limit)), headerBuffer.limit);
                    }
                } else if (state == 1) {
                    // State 1 skips to the payload start and then continues in state 2.
                    input.skipFully((int) reader.payloadStartPosition);
                    reader.state = 2;
                } else if (state == 2) {
                    // A non-negative seeker result is a position the caller must read from next,
                    // signalled by returning 1.
                    long position = reader.seeker.read(input);
                    if (position >= 0) {
                        flacFrameResult.position = position;
                        return 1;
                    }

                    // Results below -1 carry a granule as -(position+2); for example, -7 gives 5.
                    if (position < -1) {
                        reader.onSeekEnd(-(position + 2));
                    }

                    // The seek map is published to the output only once.
                    if (!reader.seekMapSet) {
                        SeekMap2 seekMap = reader.seeker.getSeekMap();
                        ViewUtils2.checkNotNull(seekMap);
                        reader.extractorOutput.setSeekMap(seekMap);
                        reader.seekMapSet = true;
                    }

                    // A positive readPacketLength means the packet that ended header parsing is
                    // still loaded, so it is used before another page is populated.
                    if (reader.readPacketLength > 0 || pageReader.populate(input)) {
                        reader.readPacketLength = 0;

                        long sampleCount = reader.getDurationUs(pageReader.packetArray);
                        // Packets ending before targetGranule are skipped; once one reaches it, it
                        // is written and the target becomes -1, so every later packet passes.
                        if (sampleCount >= 0 && reader.currentGranule + sampleCount >= reader.targetGranule) {
                            // Timestamp in microseconds from the granule; for example, 48000 at
                            // 48000 Hz gives 1000000.
                            long outputPosUs = (reader.currentGranule * 1000000L) / reader.sampleRate;
                            reader.trackOutput.sampleData(headerBuffer.limit, pageReader.packetArray);
                            reader.trackOutput.sampleMetadata(outputPosUs, 1, headerBuffer.limit, 0, null);
                            reader.targetGranule = -1;
                        }

                        // currentGranule advances for skipped packets too.
                        reader.currentGranule += sampleCount;
                        return 0;
                    }

                    // No more packets, so the stream ends in state 3.
                    reader.state = 3;
                    return -1;
                } else {
                    // State 3 means the stream is finished; any other state is unsupported.
                    if (state == 3) {
                        return -1;
                    }
                    ModelConverter.throwUnsupported();
                }
                return 0;
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        switch (formatType) {
            case 0:
                // Clearing the PayloadReader and outputStarted makes the next read start a new
                // packet.
                outputStarted = false;
                ((PayloadReader) extractorOutput).clear();
                break;
            case 1:
                outputStarted = false;
                ((PayloadReader) extractorOutput).clear();
                break;
            default:
                WavPayloadReader reader = (WavPayloadReader) buffer;
                // Nothing is reset before a stream reader has been detected.
                if (reader != null) {
                    OggPageReader pageReader = reader.packet;
                    PageHeader header = pageReader.pageHeader;
                    // The page header and packet buffer are cleared so the next populate starts a
                    // fresh page.
                    header.type = 0;
                    header.granulePosition = 0;
                    header.segmentCount = 0;
                    header.headerSize = 0;
                    header.bodySize = 0;
                    pageReader.packetArray.reset(0);
                    pageReader.segmentIndex = -1;
                    pageReader.populated = false;
                    // Seeking to 0 resets the reader, passing true only while no seek map has been
                    // set.
                    if (position == 0L) {
                        reader.resetState(!reader.seekMapSet);
                    } else if (reader.state != 0) {
                        // Otherwise, once headers are read, time becomes a target granule; for
                        // example, 2000000 us at 44100 Hz gives 88200, and the seeker is sent
                        // there.
                        long targetGranule = (reader.sampleRate * timeUs) / 1000000L;
                        reader.targetGranule = targetGranule;
                        StreamExtractor mediaChunk = reader.seeker;
                        int i = Util.SDK_INT;
                        mediaChunk.seek(targetGranule);
                        reader.state = 2;
                    }
                }
        }
    }

    @Override
    public final void release() {
        // No mode frees anything here.
        switch (formatType) {
            case 0:
            case 1:
            case 2:
                break;
        }
    }

    /**
     * 检测 OGG 流的编码类型，若可识别则初始化对应的 Reader
     */
    public boolean detectType(PeekableInput input) throws EOFException, BaseException {
        // Only a first page with flag 2 set in its type can be detected.
        PageHeader pageHeader = new PageHeader();
        if (!pageHeader.readHeader(input, true) || (pageHeader.type & 2) != 2) return false;

        // At most 8 body bytes are peeked, enough for each signature check.
        int bytesToRead = Math.min(pageHeader.bodySize, 8);
        ByteBuffer2 headerBuffer = new ByteBuffer2(bytesToRead);
        input.peekFully(headerBuffer.data, 0, bytesToRead);

        headerBuffer.setPosition(0);
        // A first byte of 127 followed by a fixed 4-byte signature selects FlacStreamReader.
        if (headerBuffer.bytesLeft() >= 5 && headerBuffer.readUnsignedByte() == 127) {
            long signature = headerBuffer.readUnsignedInt();
            if (signature == 1179402563) {
                buffer = new FlacStreamReader();
                return true;
            }
        }

        // Each check reads from the start, so the position is rewound before each one.
        headerBuffer.setPosition(0);
        boolean isVorbis = false;
        try {
            // A BaseException from the Vorbis check counts as no match, so the Opus prefix check
            // still runs.
            isVorbis = ViewUtils2.verifyVorbisHeaderType(1, headerBuffer, true);
        } catch (BaseException ignored) {}

        if (isVorbis) {
            buffer = new VorbisStreamReader();
        } else {
            headerBuffer.setPosition(0);
            // With no known signature, false is returned and buffer is left unchanged.
            if (!OpusReader.startsWith(headerBuffer, OpusReader.headerPrefix)) {
                return false;
            }
            buffer = new OpusReader();
        }

        return true;
    }
}
