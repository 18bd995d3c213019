package unnamed;

/**
 * How a track's samples are encrypted: the cipher mode (1 AES-CTR, 2 AES-CBC), the block pattern
 * (encrypted and clear blocks; 0 and 0 when every block is encrypted) and the key id.
 */
public final class EncryptionInfo {
    public final int mode;
    public final int encryptBlocks;
    public final int clearBlocks;
    public final byte[] keyBytes;

    public EncryptionInfo(int mode, int encryptBlocks, int clearBlocks, byte[] keyBytes) {
        this.mode = mode;
        this.encryptBlocks = encryptBlocks;
        this.clearBlocks = clearBlocks;
        this.keyBytes = keyBytes;
    }
}
