/*
 * Holds a video format's colour space, range, transfer and HDR static info as one value whose
 * equality and hash both read all four fields, so formats built from the same colour data compare
 * and hash alike.
 */
package unnamed;

/** Colour information of a video format (media3's ColorInfo): space, range and transfer. */
public final class ContentEncodingMapper {
    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;
    public final byte[] hdrStaticInfo;

    public ContentEncodingMapper(int colorSpace, int colorRange, int colorTransfer, byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.hdrStaticInfo = hdrStaticInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentEncodingMapper)) {
            return false;
        }
        ContentEncodingMapper other = (ContentEncodingMapper) obj;
        // Arrays.equals compares the HDR bytes element by element and treats two null arrays as
        // equal, so separately parsed copies of the same info still match.
        return colorSpace == other.colorSpace && colorRange == other.colorRange
                && colorTransfer == other.colorTransfer && java.util.Arrays.equals(hdrStaticInfo, other.hdrStaticInfo);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + colorSpace;
        result = 31 * result + colorRange;
        result = 31 * result + colorTransfer;
        // Arrays.hashCode also hashes the bytes by content, which keeps the hash consistent with
        // equals.
        return 31 * result + java.util.Arrays.hashCode(hdrStaticInfo);
    }
}
