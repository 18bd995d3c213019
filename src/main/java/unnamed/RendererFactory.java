/*
 * Maps numeric ids to Media3 and local extractors, appending zero, one or two instances to the
 * caller's list per id. rendererOrder lists twenty ids in a fixed sequence for callers that walk
 * it. Id 8 adds two extractors, and ids 4 and 15 ask shared static factories that may return null.
 * Two instance fields tune ids 11 and 14, and id 11 fills audioSink on its first use.
 */
package unnamed;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.avi.AviExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.heif.HeifExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;
import androidx.media3.extractor.webp.WebpExtractor;

import java.util.ArrayList;

public final class RendererFactory {

    /**
     * Holds twenty ids in the sequence callers should try them. For example, id 5 (FLV) comes
     * first and id 8 (MP4) fourth. Nothing in this class reads the array.
     */
    public static final int[] rendererOrder = {
            5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20
    };

    /**
     * Both factories are static, so they are created once at class load and shared by every
     * instance.
     */
    public static final AsyncMediaCodecAdapter primaryFactory = new AsyncMediaCodecAdapter(new ApiResponseHandler((byte) 6));
    public static final AsyncMediaCodecAdapter fallbackFactory = new AsyncMediaCodecAdapter(new ApiResponseHandler((byte) 7));

    /**
     * Selects the argument for id 14: 1 when true, 0 otherwise.
     */
    public boolean allowExtensions;
    /**
     * Stays null until id 11 is first requested, then becomes the empty list and is reused on
     * later calls.
     */
    public RegularFrozenList audioSink;

    /**
     * ref is the extractor id. result is only appended to, so one list can collect entries from
     * several ids.
     */
    public final void addRenderers(int ref, ArrayList result) {
        MultiFormatExtractor mjpegExtractor;
        Extractor extractorFactory;
        // Cases that return add their own entry. Cases that break set mjpegExtractor and share the
        // add after the switch.
        switch (ref) {

            case 3:
                result.add(new AmrExtractor());
                return;
            case 11:
                if (this.audioSink == null) {
                    ListIndexIterator unused = AbstractReadOnlyList.EMPTY_ITERATOR;
                    this.audioSink = RegularFrozenList.EMPTY;
                }
                // Mode 1 is TsExtractor.MODE_SINGLE_PMT.
                result.add(new TsExtractor(1, new TimestampAdjuster(0L), new DefaultTsPayloadReaderFactory(0, this.audioSink)));
                return;
            case 12:
                // The constructor starts it reading the file type, with sizes and positions unset.
                WavExtractor instance = new WavExtractor();
                result.add(instance);
                return;
            case 14:
                result.add(new MultiFormatImageReader(this.allowExtensions ? 1 : 0));
                return;
            case 16:
                result.add(new AviExtractor());
                return;
            case 17:
                result.add(new MultiFormatImageReader((byte) 1));
                return;
            case 18:
                result.add(new WebpExtractor());
                return;
            case 19:
                result.add(new MultiFormatImageReader((byte) 0));
                return;
            case 20:
                result.add(new HeifExtractor());
                return;
            case 0:
                // Ids 0, 1 and 9 differ only in the mode byte they give MultiFormatExtractor: 0, 1
                // and 2.
                mjpegExtractor = new MultiFormatExtractor((byte) 0);
                break;
            case 1:
                mjpegExtractor = new MultiFormatExtractor((byte) 1);
                break;
            case 2:
                result.add(new AdtsExtractor());
                return;
            case 6:
                result.add(new ExtractorContext());
                return;
            case 7:
                result.add(new Mp3Extractor());
                return;
            case 8:
                result.add(new FragmentedMp4Extractor());
                // The fragmented MP4 extractor is added before the plain one, so a caller going in
                // list order tries fragmented first.
                result.add(new Mp4Extractor(0));
                return;
            case 9:
                mjpegExtractor = new MultiFormatExtractor((byte) 2);
                break;
            case 10:
                result.add(new PsExtractor());
                return;
            case 4:

                // If the primary factory returns null, id 4 falls back to FlacStreamExtractor. Id 15 has no
                // fallback and then adds nothing.
                extractorFactory = primaryFactory.createExtractor(new Object[]{0});
                if (extractorFactory != null) {
                    result.add(extractorFactory);
                    return;
                }
                result.add(new FlacStreamExtractor());
                return;
            case 5:
                result.add(new FlvExtractor());
                return;
            case 15:

                // Unlike id 4, this factory is called with no arguments.
                extractorFactory = fallbackFactory.createExtractor();
                if (extractorFactory != null) {
                    result.add(extractorFactory);
                    return;
                }
                return;
            // Any id without a case, including 13, leaves the list unchanged.
            default:
                return;
        }
        result.add(mjpegExtractor);
    }
}
