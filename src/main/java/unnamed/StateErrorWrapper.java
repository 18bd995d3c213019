/*
 * Wraps an IllegalStateException together with codec info as a DecoderFailure.
 */
package unnamed;

public final class StateErrorWrapper extends DecoderFailure {
    public StateErrorWrapper(IllegalStateException illegalStateException, CodecInfo codecInfo) {
        super(illegalStateException, codecInfo);
    }
}
