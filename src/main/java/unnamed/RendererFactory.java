package unnamed;

import java.util.ArrayList;

/**
 * Builds components by numeric id; each call to addRenderers appends entries to the caller's list.
 */
public final class RendererFactory {

    /**
     * Each id from 0 to 20 appears here once, except 13.
     */
    public static final int[] rendererOrder = {
            5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20
    };

    public static final AsyncMediaCodecAdapter primaryFactory = new AsyncMediaCodecAdapter(new ApiResponseHandler((byte) 6));
    public static final AsyncMediaCodecAdapter fallbackFactory = new AsyncMediaCodecAdapter(new ApiResponseHandler((byte) 7));

    public boolean allowExtensions;
    public k81 audioSink;

    /**
     * Ids 0, 1 and 9 pick MultiFormatExtractor variant 0, 1 or 2 and share the single add at the
     * end; every other case adds its own entries and returns. Unknown ids add nothing.
     */
    public final void addRenderers(int ref, ArrayList result) {
        MultiFormatExtractor mjpegExtractor;
        Extractor extractorFactory;
        switch (ref) {

            case 3:
                result.add(new v4());
                return;
            case 11:
                // The sink is set on the first use of id 11 and reused by later calls on this
                // instance.
                if (this.audioSink == null) {
                    ListIndexIterator unused = AbstractReadOnlyList.EMPTY_ITERATOR;
                    this.audioSink = k81.EMPTY;
                }
                result.add(new qp1(new sm1(0L), new PeekableInputHolder(this.audioSink)));
                return;
            case 12:
                vv1 instance = new vv1();
                instance.c = 0;
                instance.d = -1L;
                instance.f = -1;
                instance.g = -1L;
                result.add(instance);
                return;
            case 14:
                // allowExtensions becomes the argument 1 when true and 0 when false.
                result.add(new MultiFormatImageReader(this.allowExtensions ? 1 : 0));
                return;
            case 16:
                result.add(new mc());
                return;
            case 17:
                result.add(new MultiFormatImageReader((byte) 1));
                return;
            case 18:
                result.add(new GainBufferRenderer((byte) 1));
                return;
            case 19:
                result.add(new MultiFormatImageReader((byte) 0));
                return;
            case 20:
                result.add(new GainBufferRenderer((byte) 0));
                return;
            case 0:
                mjpegExtractor = new MultiFormatExtractor((byte) 0);
                break;
            case 1:
                mjpegExtractor = new MultiFormatExtractor((byte) 1);
                break;
            case 2:
                result.add(new x3());
                return;
            case 6:
                result.add(new ExtractorContext());
                return;
            case 7:
                result.add(new xt0());
                return;
            // Id 8 is the only id that adds two entries.
            case 8:
                result.add(new s80());
                result.add(new zt0(0));
                return;
            case 9:
                mjpegExtractor = new MultiFormatExtractor((byte) 2);
                break;
            case 10:
                result.add(new ExtractorHolder());
                return;
            case 4:

                // If the primary factory returns null, id 4 falls back to x50. Id 15 has no
                // fallback and then adds nothing.
                extractorFactory = primaryFactory.createExtractor(new Object[]{0});
                if (extractorFactory != null) {
                    result.add(extractorFactory);
                    return;
                }
                result.add(new x50());
                return;
            case 5:
                result.add(new d60());
                return;
            case 15:

                extractorFactory = fallbackFactory.createExtractor();
                if (extractorFactory != null) {
                    result.add(extractorFactory);
                    return;
                }
                return;
            default:
                return;
        }
        result.add(mjpegExtractor);
    }
}
