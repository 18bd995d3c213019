package unnamed;

import android.media.MediaCodec;

/**
 * Encryption of one sample (media3's CryptoInfo): the values and the framework CryptoInfo they are
 * copied into, with its pattern holder from API 24.
 */
public final class FormatHolder {
    public byte[] iv;
    public byte[] key;
    public int mode;
    public int[] numBytesOfClearData;
    public int[] numBytesOfEncryptedData;
    public int numSubSamples;
    public int encryptedBlocks;
    public int clearBlocks;

    public final MediaCodec.CryptoInfo cryptoInfo;

    /** Kind 16 holder: primary is cryptoInfo, secondary its pattern. Null below API 24. */
    public final MultiTaskHolder patternHolder;

    public FormatHolder() {
        MediaCodec.CryptoInfo info = new MediaCodec.CryptoInfo();
        this.cryptoInfo = info;
        this.patternHolder = Util.SDK_INT >= 24 ? new MultiTaskHolder(PatternFactory.create(), info, (byte) 16) : null;
    }
}
