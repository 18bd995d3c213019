package unnamed;

import android.os.Parcel;

/** ICY in-stream metadata: the raw bytes, and the stream title and url found in them (or null). */
public final class IcyEntry implements PayloadParcelable {
    public final String title;
    public final String url;
    public final byte[] rawMetadata;

    public IcyEntry(String title, String url, byte[] rawMetadata) {
        this.title = title;
        this.url = url;
        this.rawMetadata = rawMetadata;
    }

    @Override
    public byte[] getPayload() {
        return null;
    }

    @Override
    public ControlPayload getAttributes() {
        return null;
    }

    /** Only the title goes into the media's details. */
    @Override
    public void setAttributes(DataWriter dataWriter) {
        if (title != null) {
            dataWriter.details.title = title;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(rawMetadata);
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public String toString() {
        return "ICY: title=\"" + title + "\", url=\"" + url + "\", rawMetadata.length=\"" + rawMetadata.length + "\"";
    }
}
