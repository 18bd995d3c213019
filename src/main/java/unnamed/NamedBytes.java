/*
 * Holds a name and a byte array together in two final fields.
 */
package unnamed;

public final class NamedBytes {
    public final byte[] data;
    public final String name;

    public NamedBytes(String str, byte[] bArr) {
        this.data = bArr;
        this.name = str;
    }
}
