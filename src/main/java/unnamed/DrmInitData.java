/*
 * Holds a DRM scheme type and an array of scheme data entries, and serves as its own Comparator
 * over those entries by UUID. The varargs constructor sorts the entries with compare. The Parcel
 * constructor reads fields back in the order writeToParcel writes them: the type string first,
 * then the typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

public final class DrmInitData implements Comparator, Parcelable {
    public static final Parcelable.Creator<DrmInitData> CREATOR = new CreatorFactory((byte) 14);
    /**
     * Zero means not yet computed; hashCode fills it on first use.
     */
    public int cachedHashCode;
    public final String schemeType;
    public final SchemeData[] schemeDatas;
    public final int schemeDataCount;

    public DrmInitData(Parcel parcel) {
        this.schemeType = parcel.readString();
        SchemeData[] schemeDataArr = parcel.createTypedArray(SchemeData.CREATOR);
        int i = Util.SDK_INT;
        this.schemeDatas = schemeDataArr;
        this.schemeDataCount = this.schemeDatas.length;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        SchemeData schemeData = (SchemeData) obj;
        SchemeData schemeData2 = (SchemeData) obj2;
        UUID uuid = androidx.media3.common.C.UUID_NIL;
        return uuid.equals(schemeData.uuid) ? uuid.equals(schemeData2.uuid) ? 0 : 1 : schemeData.uuid.compareTo(schemeData2.uuid);
    }

    public final DrmInitData withSchemeType(String schemeType) {
        if (Util.areEqual(this.schemeType, schemeType)) {
            return this;
        }
        // The copy is built without cloning, so it shares this instance's schemeDatas array.
        return new DrmInitData(schemeType, false, this.schemeDatas);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && DrmInitData.class == obj.getClass()) {
            DrmInitData drmInitData = (DrmInitData) obj;
            // Arrays.equals compares entries position by position, so order matters as well as
            // content.
            return Util.areEqual(this.schemeType, drmInitData.schemeType) && Arrays.equals(this.schemeDatas, drmInitData.schemeDatas);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A hash that really is 0 is recomputed on every call, since 0 also marks the empty cache.
        int i = this.cachedHashCode;
        if (i == 0) {
            String str = this.schemeType;
            i = (str == null ? 0 : str.hashCode()) * 31 + Arrays.hashCode(this.schemeDatas);
            this.cachedHashCode = i;
        }
        return i;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.schemeType);
        parcel.writeTypedArray(this.schemeDatas, 0);
    }

    public DrmInitData(String str, boolean z, SchemeData... schemeDataArr) {
        this.schemeType = str;
        // When z is true the array is cloned first, so sorting leaves the caller's array
        // untouched; when false the caller's array itself is sorted in place.
        schemeDataArr = z ? (SchemeData[]) schemeDataArr.clone() : schemeDataArr;
        this.schemeDatas = schemeDataArr;
        this.schemeDataCount = schemeDataArr.length;
        Arrays.sort(schemeDataArr, this);
    }
}
