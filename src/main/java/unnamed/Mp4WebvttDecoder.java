/*
 * Decodes WebVTT cues stored as MP4 boxes. decodeAsync walks a run of top-level boxes, each with
 * an 8-byte size and type header. Each cue box becomes one Cue built from its settings and text
 * children, and other boxes are skipped. All cues go to the callback in one batch. Sizes are
 * checked against the remaining bytes before each read, so malformed input fails through
 * Checks.checkArgument. decode copies the requested slice and passes it to ViewUtils.readPayload.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import androidx.media3.extractor.text.SubtitleParser;

public final class Mp4WebvttDecoder implements BufferDecoder {

  public final ByteBuffer2 buffer;

  public Mp4WebvttDecoder(byte kind) {
    switch (kind) {
      case 1:
        this.buffer = new ByteBuffer2();
        break;
      case 0:
      default:
        this.buffer = new ByteBuffer2(10);
        break;
    }
  }

  @Override
  public Timeline decode(byte[] data, int offset, int length) {
    return ViewUtils.readPayload(this, Arrays.copyOfRange(data, offset, offset + length), length);
  }

  @Override
  public void decodeAsync(
      byte[] data,
      int offset,
      int length,
      SubtitleParser.OutputOptions outputOptions,
      SubtitleOutputCallback outputCallback) {
    // The limit is set to offset + length before moving to offset, so remaining() covers exactly
    // the requested slice.
    this.buffer.reset(data, offset + length);
    this.buffer.setPosition(offset);
    ArrayList<Cue> resultSegments = new ArrayList<>();
    while (this.buffer.remaining() > 0) {
      Checks.checkArgument(
          "Incomplete Mp4Webvtt Top Level box header found.", this.buffer.remaining() >= 8);
      int boxSize = this.buffer.readInt();
      int boxType = this.buffer.readInt();
      Checks.checkArgument(
          "Invalid Mp4Webvtt Top Level box size found.",
          boxSize >= 8 && boxSize - 8 <= this.buffer.remaining());
      // 'vttc' box.
      if (boxType == 1987343459) {
        CueBuilder defaultStyle = null;
        // Bytes of this cue box left after its header; each child subtracts its own header and
        // payload. Example: a 20-byte cue box leaves 12, enough for one child with a 4-byte
        // payload.
        int boxHeaderBytesRemaining = boxSize - 8;
        CharSequence payloadText = null;
        while (boxHeaderBytesRemaining > 0) {
          Checks.checkArgument("Incomplete vtt cue box header found.", boxHeaderBytesRemaining >= 8);
          int cueChildBoxSize = this.buffer.readInt();
          int cueChildBoxType = this.buffer.readInt();
          boxHeaderBytesRemaining -= 8;
          int payloadLength = cueChildBoxSize - 8;
          Checks.checkArgument(
              "Invalid vtt cue box size found.",
              cueChildBoxSize >= 8
                  && payloadLength <= boxHeaderBytesRemaining
                  && payloadLength <= this.buffer.remaining());
          // Decoded at the current position before skip moves past it; both child types below use
          // the text form.
          String boxPayload =
              new String(
                  this.buffer.data,
                  this.buffer.position,
                  payloadLength,
                  java.nio.charset.StandardCharsets.UTF_8);
          this.buffer.skip(payloadLength);
          boxHeaderBytesRemaining -= payloadLength;
          // 'sttg' holds the cue settings, 'payl' the cue text.
          if (cueChildBoxType == 1937011815) {
            // Each settings child is parsed into a fresh builder, so with several such children
            // the last wins, and the same holds for text children.
            WebvttCueBuilder builder = new WebvttCueBuilder();
            WebvttParserUtil.parseCueSettings(boxPayload, builder);
            defaultStyle = builder.build();
          } else if (cueChildBoxType == 1885436268) {
            payloadText = WebvttParserUtil.parseCueText(
                null, boxPayload.trim(), Collections.EMPTY_LIST);
          }
        }
        // A cue box without a text child still yields a cue, with empty text.
        if (payloadText == null) {
                    payloadText = "";
        }
        Cue cue;
        if (defaultStyle != null) {
          // The settings builder keeps its parsed layout and only takes the text.
          defaultStyle.text = payloadText;
          cue = defaultStyle.build();
        } else {
          WebvttCueBuilder builder = new WebvttCueBuilder();
          builder.text = payloadText;
          cue = builder.build().build();
        }
        resultSegments.add(cue);
      } else {
        this.buffer.skip(boxSize - 8);
      }
    }
    // Both times are the unset marker, so no start or end time is attached here.
    outputCallback.accept(
        new CuesWithTiming(resultSegments, -9223372036854775807L, -9223372036854775807L));
  }

  @Override
  public void reset() {
    // Do nothing.
  }
}
