/*
 * Immutable picture record: type, MIME type, description, width, height, depth, colour count and
 * raw image bytes. It can be read from a byte buffer by parse, carried through an Android Parcel,
 * and written to a DataWriter. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. equals and hashCode cover every
 * field and compare the bytes by content.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class PictureAttachment implements PayloadParcelable {
    /**
     * Used by Android to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PictureAttachment> CREATOR = new PictureAttachmentCreator((byte) 13);
    public final int colorCount;
    public final String description;
    public final int depth;
    public final int height;
    public final String mimeType;
    public final int pictureType;
    public final byte[] pictureData;
    public final int width;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && PictureAttachment.class == obj.getClass()) {
                PictureAttachment pictureAttachment = (PictureAttachment) obj;
                // Byte data is compared with Arrays.equals, so two instances holding different
                // arrays with the same contents are equal. mimeType and description are
                // dereferenced here, so both must be non-null.
                return this.pictureType == pictureAttachment.pictureType && this.mimeType.equals(pictureAttachment.mimeType) && this.description.equals(pictureAttachment.description) && this.width == pictureAttachment.width && this.height == pictureAttachment.height && this.depth == pictureAttachment.depth && this.colorCount == pictureAttachment.colorCount && Arrays.equals(this.pictureData, pictureAttachment.pictureData);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from 17*31 = 527, folds each field in with 31, then adds the array's content
        // hash. For pictureType 3 the first step gives 530*31 = 16430 before the MIME hash is
        // added.
        return Arrays.hashCode(this.pictureData) + (((((((((((((((this.pictureType + 527) * 31) + this.mimeType.hashCode()) * 31) + this.description.hashCode()) * 31) + this.width) * 31) + this.height) * 31) + this.depth) * 31) + this.colorCount) * 31));
    }

    @Override
    public final String toString() {
        String str = this.mimeType;
        String str2 = this.description;
        // The fixed text is 32 characters, so sizing the builder to both string lengths plus 39
        // avoids any regrowth.
        StringBuilder sb = new StringBuilder(str2.length() + str.length() + 39);
        sb.append("Picture: mimeType=");
        sb.append(str);
        sb.append(", description=");
        sb.append(str2);
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.pictureType);
        parcel.writeString(this.mimeType);
        parcel.writeString(this.description);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.depth);
        parcel.writeInt(this.colorCount);
        parcel.writeByteArray(this.pictureData);
    }

    public PictureAttachment(int i, String str, String str2, int i2, int i3, int i4, int i5, byte[] bArr) {
        this.pictureType = i;
        this.mimeType = str;
        this.description = str2;
        this.width = i2;
        this.height = i3;
        this.depth = i4;
        this.colorCount = i5;
        this.pictureData = bArr;
    }

    /**
     * No attributes or payload are exposed here. The image goes out only through setAttributes.
     */
    @Override
    public final ControlPayload getAttributes() {
        return null;
    }

    @Override
    public final void setAttributes(DataWriter dataWriter) {
        // Hands the raw bytes, together with the picture type, to the writer.
        dataWriter.write(this.pictureData, this.pictureType);
    }

    @Override
    public final byte[] getPayload() {
        return null;
    }

    public PictureAttachment(Parcel parcel) {
        this.pictureType = parcel.readInt();
        String readString = parcel.readString();
        int i = Util.SDK_INT;
        this.mimeType = readString;
        this.description = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.depth = parcel.readInt();
        this.colorCount = parcel.readInt();
        this.pictureData = parcel.createByteArray();
    }

    /**
     * Reads a fixed layout: the type; an int length, then that many ASCII bytes of MIME type; an
     * int length, then the UTF-8 description; width, height, depth and colour count; and finally
     * an int length followed by the picture bytes. A negative final length makes the array
     * allocation throw.
     */
    public static PictureAttachment parse(ByteBuffer2 parsableByteArray) {
        int readInt = parsableByteArray.readInt();
        String readString = parsableByteArray.readString(parsableByteArray.readInt(), StandardCharsets.US_ASCII);
        String readString2 = parsableByteArray.readString(parsableByteArray.readInt(), StandardCharsets.UTF_8);
        int readInt2 = parsableByteArray.readInt();
        int readInt3 = parsableByteArray.readInt();
        int readInt4 = parsableByteArray.readInt();
        int readInt5 = parsableByteArray.readInt();
        byte[] bArr = new byte[parsableByteArray.readInt()];
        parsableByteArray.readBytes(bArr, 0, bArr.length);
        return new PictureAttachment(readInt, readString, readString2, readInt2, readInt3, readInt4, readInt5, bArr);
    }
}
