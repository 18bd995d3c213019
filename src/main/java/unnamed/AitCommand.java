/*
 * Holds a control code and a URL as an immutable Parcelable payload. writeToParcel writes the URL
 * and then the code, and toString renders them as Ait(controlCode=…,url=…). The payload interface
 * methods return null and ignore their writer.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AitCommand implements PayloadParcelable {

    public static final Parcelable.Creator<AitCommand> CREATOR =
            new CreatorFactory((byte) 4);

    public final int controlCode;
    public final String url;

    @Override
    public ControlPayload getAttributes() {
        return null;
    }

    @Override
    public void setAttributes(DataWriter v) {
    }

    @Override
    public byte[] getPayload() {
        return null;
    }

    public AitCommand(String url, int controlCode) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Ait(controlCode=").append(controlCode).append(",url=");
        return ViewUtils.appendTwoStrings(sb, url, ")");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel fields are positional, so whatever reads this parcel must take the string first
        // and the int second.
        dest.writeString(url);
        dest.writeInt(controlCode);
    }
}
