package unnamed;

/**
 * Another name for AsyncMediaCodecAdapter's (target, argument, kind) callbacks: the same behaviour
 * picked by the same kind byte.
 */
public final class MultiTaskHolder extends AsyncMediaCodecAdapter {
    public MultiTaskHolder(Object second, Object first, byte kind) {
        super(second, first, kind);
    }

    public MultiTaskHolder(int trackType) {
        super(trackType);
    }
}
