/*
 * Holds one sample's cipher mode, key and block pattern as a value. Two instances are equal when
 * every field matches, with the key compared by content, and hashCode mixes the same fields so
 * equal instances hash alike.
 */
package unnamed;

import java.util.Arrays;

/** How a sample is encrypted (media3's TrackOutput.CryptoData). */
public final class SampleEncryptionInfo {
    /** The cipher mode (a C.CRYPTO_MODE_* value). */
    public final int cryptoMode;
    public final byte[] encryptionKey;
    public final int encryptedBlocks;
    public final int clearBlocks;

    public SampleEncryptionInfo(int cryptoMode, byte[] encryptionKey, int encryptedBlocks, int clearBlocks) {
        this.cryptoMode = cryptoMode;
        this.encryptionKey = encryptionKey;
        this.encryptedBlocks = encryptedBlocks;
        this.clearBlocks = clearBlocks;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SampleEncryptionInfo)) {
            return false;
        }
        SampleEncryptionInfo other = (SampleEncryptionInfo) obj;
        // Arrays.equals makes two distinct key arrays with the same bytes count as equal.
        return cryptoMode == other.cryptoMode && encryptedBlocks == other.encryptedBlocks
                && clearBlocks == other.clearBlocks && Arrays.equals(encryptionKey, other.encryptionKey);
    }

    @Override
    public int hashCode() {
        // Example: mode 1, key hash h and counts 2 and 3 give ((1·31 + h)·31 + 2)·31 + 3.
        int result = cryptoMode;
        result = 31 * result + Arrays.hashCode(encryptionKey);
        result = 31 * result + encryptedBlocks;
        return 31 * result + clearBlocks;
    }
}
