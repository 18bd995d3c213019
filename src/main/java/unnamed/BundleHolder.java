/*
 * Wraps a single Bundle for parceling: the constructor reads it from a Parcel, and writeToParcel
 * writes it back with writeBundle, so both sides use the same one-field layout.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable that handles Bundle deserialization, using the given class loader.
 */
public final class BundleHolder implements Parcelable {

    public static final Parcelable.Creator<BundleHolder> CREATOR =
            new ParcelCreator((byte) 4);

    public final Bundle bundle;

    public BundleHolder(Parcel in, ClassLoader classLoader) {
        this.bundle = in.readBundle();
        // A null loader keeps the Bundle's default loader, and a Bundle written as null is read
        // back as null and left untouched.
        if (classLoader != null && bundle != null) {
            bundle.setClassLoader(classLoader);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }
}
