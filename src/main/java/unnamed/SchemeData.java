/*
 * Carries one DRM scheme's init data so it can be compared, hashed and passed through an Android
 * Parcel. The parcel constructor and writeToParcel must keep the same field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.UUID;

/**
 * DRM init data of one scheme (media3's DrmInitData.SchemeData): the scheme uuid, an optional
 * license server URL, the container mime type and the init data bytes (null when unknown).
 */
public final class SchemeData implements Parcelable {
    public static final Parcelable.Creator<SchemeData> CREATOR = new CreatorFactory((byte) 15);

    /**
     * Zero means the hash has not been computed yet, so a hash that really is 0 is recomputed on
     * every call, giving the same value.
     */
    public int cachedHashCode;
    public final UUID uuid;
    public final String licenseServerUrl;
    public final String mimeType;
    public final byte[] data;

    public SchemeData(UUID uuid, String licenseServerUrl, String mimeType, byte[] data) {
        // getClass() on null throws NullPointerException, so uuid and mimeType must be non-null;
        // licenseServerUrl and data may be null.
        uuid.getClass();
        this.uuid = uuid;
        this.licenseServerUrl = licenseServerUrl;
        mimeType.getClass();
        this.mimeType = mimeType;
        this.data = data;
    }

    public SchemeData(Parcel parcel) {
        // Java evaluates arguments left to right, so the first readLong gives the most significant
        // bits, matching writeToParcel.
        this.uuid = new UUID(parcel.readLong(), parcel.readLong());
        this.licenseServerUrl = parcel.readString();
        this.mimeType = parcel.readString();
        this.data = parcel.createByteArray();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SchemeData)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        SchemeData other = (SchemeData) obj;
        // The data arrays are compared by content, so two separate copies of the same bytes are
        // equal, and two null arrays are equal too.
        return Util.areEqual(licenseServerUrl, other.licenseServerUrl) && Util.areEqual(mimeType, other.mimeType)
                && Util.areEqual(uuid, other.uuid) && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        if (cachedHashCode == 0) {
            int result = uuid.hashCode();
            // A null URL adds 0, which keeps the hash in step with equals, where two null URLs
            // count as equal.
            result = 31 * result + (licenseServerUrl == null ? 0 : licenseServerUrl.hashCode());
            result = 31 * result + mimeType.hashCode();
            result = 31 * result + Arrays.hashCode(data);
            cachedHashCode = result;
        }
        return cachedHashCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uuid.getMostSignificantBits());
        dest.writeLong(uuid.getLeastSignificantBits());
        dest.writeString(licenseServerUrl);
        dest.writeString(mimeType);
        dest.writeByteArray(data);
    }
}
