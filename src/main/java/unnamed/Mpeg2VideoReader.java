/*
 * Reads an MPEG-2 video stream. onError first hands each buffer's bytes to the output track, then
 * scans them for start codes. Until the format is known, header bytes are copied into
 * sequenceHeader; once complete, they yield a video/mpeg2 format and a frame duration. Each
 * picture boundary closes the previous sample, sized from the running byte count, and opens a new
 * one timed by onPositionChanged or one frame duration later. onTracksUpdated must run before any
 * data because it sets output and the format id. onPlayingChanged(true) writes the last open
 * sample, and onStarted clears the scan state.
 */
package unnamed;

import android.util.Pair;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

public final class Mpeg2VideoReader implements PlayerEventListener {

  /**
   * Indexed by the header's frame rate code minus one; codes outside 1 to 8 give a frame duration
   * of 0.
   */
  public static final double[] FRAME_RATES = {
      23.976023976023978,
      24.0,
      25.0,
      29.97002997002997,
      30.0,
      50.0,
      59.94005994005994,
      60.0
  };

  /**
   * Partial start code match carried between buffers, so a code split across two calls is still
   * found; cleared by onStarted.
   */
  public final boolean[] prefixFlags;
  public final ResultCallback3 sequenceHeader;
  public final UserDataBuffer userDataBuffer;
  public final CaptionSink captionSink;
  public final ByteBuffer2 userDataScratch;

  /**
   * Total bytes handed to the output so far; sample sizes and start positions are measured against
   * it.
   */
  public long totalBytes;
  public long frameDurationUs;
  public long pendingTimeUs;
  public long currentTimeUs;

  public boolean firstFrameSeen;
  public long lastPictureStart;
  public boolean hasGroupStart;
  public boolean lastWasPicture;

  public boolean formatParsed;

  // Set when the tracks are created.
  public ActivityContext output;
  public String language;

  public Mpeg2VideoReader(CaptionSink captionSink) {
    this.captionSink = captionSink;
    this.prefixFlags = new boolean[4];
    ResultCallback3 header = new ResultCallback3();
    header.target = new byte[128];
    this.sequenceHeader = header;
    if (captionSink != null) {
      this.userDataBuffer = new UserDataBuffer(178);
      this.userDataScratch = new ByteBuffer2();
    } else {
      this.userDataBuffer = null;
      this.userDataScratch = null;
    }
    // This value is the unset time marker throughout and is compared before any arithmetic.
    pendingTimeUs = -9223372036854775807L;
    currentTimeUs = -9223372036854775807L;
  }

  @Override
  public void onStarted() {
    JsonUtils.clear(prefixFlags);
    sequenceHeader.filling = false;
    sequenceHeader.offset = 0;
    sequenceHeader.index = 0;
    if (userDataBuffer != null) {
      userDataBuffer.reset();
    }
    totalBytes = 0;
    firstFrameSeen = false;
    pendingTimeUs = -9223372036854775807L;
    currentTimeUs = -9223372036854775807L;
  }

  @Override
  public void onError(ByteBuffer2 dataBuffer) {
    Checks.checkNotNull(output);
    int offset = dataBuffer.position;
    int limit = dataBuffer.limit;
    byte[] data = dataBuffer.data;

    // The whole buffer goes to the output before scanning, so later start code positions are
    // measured back from the end as limit - startCodeOffset.
    totalBytes += dataBuffer.remaining();
    output.consume(dataBuffer.remaining(), dataBuffer);

    while (true) {
      int startCodeOffset = JsonUtils.findStartCode(data, offset, limit, prefixFlags);
      if (startCodeOffset == limit) {
        // We've scanned to the end of the data.
        if (!formatParsed) {
          // Bytes after the last start code may still belong to a header being captured, so they
          // are kept until the next call.
          sequenceHeader.write(data, offset, limit);
        }
        if (userDataBuffer != null) {
          userDataBuffer.append(data, offset, limit);
        }
        return;
      }

      // We've seen the start of a unit.
      int startCodeValue = dataBuffer.data[startCodeOffset + 3] & 0xFF;
      int lengthToStartCode = startCodeOffset - offset;

      int bytesAlreadyPassed = 0;
      if (!formatParsed) {
        if (lengthToStartCode > 0) {
          sequenceHeader.write(data, offset, startCodeOffset);
        } else {
          // A start code that began in the previous buffer gives a negative length; that many
          // bytes already written to the header are removed from it below.
          bytesAlreadyPassed = -lengthToStartCode;
        }
        if (sequenceHeader.filling) {
          int headerLength = sequenceHeader.offset -= bytesAlreadyPassed;
          // Capture goes on over one extension unit directly after the header, with index
          // recording where it begins; any other following code ends the header.
          if (sequenceHeader.index != 0 || startCodeValue != 181) {
            sequenceHeader.filling = false;
            // Parse the sequence header.
            String mimeType = language;
            Objects.requireNonNull(mimeType);
            byte[] headerData = Arrays.copyOf((byte[]) sequenceHeader.target, sequenceHeader.offset);
            int firstByte = headerData[4] & 0xFF;
            int secondByte = headerData[5] & 0xFF;
            int thirdByte = headerData[6] & 0xFF;
            // Example: header bytes 0x2D, 0x01 and 0xE0 give a width of (0x2D << 4) | 0 = 720 and
            // a height of (0x1 << 8) | 0xE0 = 480.
            int width = (firstByte << 4) | (secondByte >> 4);
            int height = ((secondByte & 0x0F) << 8) | thirdByte;
            float pixelWidthHeightRatio;
            // The aspect code turns a display ratio into a pixel ratio; code 2 at 720x480 gives
            // 1920 / 2160, about 0.889.
            switch ((headerData[7] & 0xF0) >> 4) {
              case 2:
                pixelWidthHeightRatio = (height * 4) / (width * 3f);
                break;
              case 3:
                pixelWidthHeightRatio = (height * 16) / (width * 9f);
                break;
              case 4:
                pixelWidthHeightRatio = (height * 121) / (width * 100f);
                break;
              case 1:
              default:
                pixelWidthHeightRatio = 1;
                break;
            }
            ControlPayloadBuilder builder = new ControlPayloadBuilder();
            builder.id = mimeType;
            builder.sampleMimeType = "video/mpeg2";
            builder.width = width;
            builder.height = height;
            builder.pixelWidthHeightRatio = pixelWidthHeightRatio;
            builder.initializationData = Collections.singletonList(headerData);
            ControlPayload format = new ControlPayload(builder);

            // Calculate the default frame duration.
            int frameRateCodeIndex = (headerData[7] & 0x0F) - 1;
            long frameDurationUs;
            if (frameRateCodeIndex >= 0 && frameRateCodeIndex < FRAME_RATES.length) {
              double frameRate = FRAME_RATES[frameRateCodeIndex];
              // The extension byte is read relative to index, so when there is no extension it
              // comes from the header itself.
              byte extensionByte = headerData[sequenceHeader.index + 9];
              int frameRateExtensionN = (extensionByte & 0x60) >> 5;
              int frameRateExtensionD = (extensionByte & 0x1F);
              if (frameRateExtensionN != frameRateExtensionD) {
                // Example: N = 1 and D = 0 double the rate, so 29.97 becomes 59.94; equal values
                // leave the rate unchanged.
                frameRate = (frameRateExtensionN + 1.0) / (frameRateExtensionD + 1) * frameRate;
              }
              // Example: 29.97 frames per second gives 1000000 / 29.97, truncated to 33366
              // microseconds.
              frameDurationUs = (long) (1000000 / frameRate);
            } else {
              frameDurationUs = 0;
            }

            Pair<ControlPayload, Long> result = Pair.create(format, frameDurationUs);
            output.format(result.first);
            this.frameDurationUs = result.second;

            formatParsed = true;
          } else {
            // index now marks where the extension starts, so the next start code ends capture.
            sequenceHeader.index = headerLength;
            sequenceHeader.write(ResultCallback3.START_CODE, 0, 3);
          }
        } else {
          if (startCodeValue == 179) {
            // Value 179 starts header capture; the prefix bytes are then written, so a header
            // opening here begins with its start code.
            sequenceHeader.filling = true;
          }
          sequenceHeader.write(ResultCallback3.START_CODE, 0, 3);
        }
      }

      if (userDataBuffer != null) {
        if (lengthToStartCode > 0) {
          userDataBuffer.append(data, offset, startCodeOffset);
          bytesAlreadyPassed = 0;
        } else {
          bytesAlreadyPassed = -lengthToStartCode;
        }

        // This uses currentTimeUs before the unit may advance it below, so captions keep the time
        // of the picture they arrived with.
        if (userDataBuffer.isComplete(bytesAlreadyPassed)) {
          // Pass the unescaped user data to the caption sink.
          int usedDataSize = JsonUtils.findUnescapedEnd(
              userDataBuffer.data, userDataBuffer.length);
          byte[] userDataPayload = userDataBuffer.data;
          userDataScratch.reset(userDataPayload, usedDataSize);
          captionSink.consume(currentTimeUs, userDataScratch);
        }

        // A user data start code begins a new packet.
        if (startCodeValue == 178 && dataBuffer.data[startCodeOffset + 2] == 1) {
          userDataBuffer.startPacket(startCodeValue);
        }
      }

      // Example: with totalBytes at 5000 after this buffer, lastPictureStart at 1000 and 200 bytes
      // from the start code to the limit, the previous sample is 3800 bytes and the next one
      // starts at 4800.
      if (startCodeValue == 0 || startCodeValue == 179) {
        int bytesWrittenPastPosition = limit - startCodeOffset;
        if (lastWasPicture && formatParsed && currentTimeUs != -9223372036854775807L) {
          int flags = hasGroupStart ? 1 : 0;
          int size = (int) (totalBytes - lastPictureStart) - bytesWrittenPastPosition;
          output.sampleMetadata(currentTimeUs, flags, size, bytesWrittenPastPosition, null);
        }
        // A new sample opens only at the first unit or after a picture, so a picture that follows
        // a header stays in the sample the header opened.
        if (!firstFrameSeen || lastWasPicture) {
          lastPictureStart = totalBytes - bytesWrittenPastPosition;
          // Example: a current time of 1000000 with a duration of 33366 and no pending time gives
          // 1033366; a pending time takes priority and is then cleared.
          currentTimeUs = pendingTimeUs != -9223372036854775807L ? pendingTimeUs :
              currentTimeUs != -9223372036854775807L ? currentTimeUs + frameDurationUs
                  : -9223372036854775807L;
          hasGroupStart = false;
          pendingTimeUs = -9223372036854775807L;
          firstFrameSeen = true;
        }
        lastWasPicture = startCodeValue == 0;
      } else if (startCodeValue == 184) {
        hasGroupStart = true;
      }

      // Moves past the three prefix bytes so the next search starts after this code.
      offset = startCodeOffset + 3;
    }
  }

  @Override
  public void onPlayingChanged(boolean playing) {
    Checks.checkNotNull(output);
    if (playing) {
      // Emits the last open sample, which ends at totalBytes with nothing written past it.
      int size = (int) (totalBytes - lastPictureStart);
      output.sampleMetadata(currentTimeUs,
          hasGroupStart ? 1 : 0, size, 0, null);
    }
  }

  @Override
  public void onPositionChanged(int key, long timeUs) {
    // key is ignored; the time applies to the next sample that opens.
    this.pendingTimeUs = timeUs;
  }

  @Override
  public void onTracksUpdated(ExtractorOutput cameraOutput, IdGenerator2 settings) {
    // The id is generated before id and trackId are read; both the format id and the track come
    // from these settings, and the caption sink gets the same settings afterwards.
    settings.generateNewId2();
    settings.ensureGenerated();
    language = settings.id;
    settings.ensureGenerated();
    output = cameraOutput.track(settings.trackId, 2);

    if (captionSink != null) {
      captionSink.onTracksUpdated(cameraOutput, settings);
    }
  }

}
