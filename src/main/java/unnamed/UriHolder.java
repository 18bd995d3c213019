/*
 * Wraps a Uri taken from a MultiTargetCallback's target, and two holders compare equal by that
 * Uri. FIELD_URI is Integer.toString(0, 36), which is "0". CREATOR is a RequestDescriptor built
 * with the code 22.
 */
package unnamed;

import android.net.Uri;

public final class UriHolder implements Bundleable {
    public static final String FIELD_URI;
    public static final RequestDescriptor CREATOR;

    static {
        int sdkInt = Util.SDK_INT;
        FIELD_URI = Integer.toString(0, 36);
        CREATOR = new RequestDescriptor((byte) 22);
    }

    public final Uri uri;

    public UriHolder(MultiTargetCallback multiTargetCallback) {
        // The target must be a Uri, or this cast throws ClassCastException.
        this.uri = (Uri) multiTargetCallback.target;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof UriHolder) {
            UriHolder uriHolder2 = (UriHolder) object;
            return this.uri.equals(uriHolder2.uri) && Util.SDK_INT == Util.SDK_INT;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Matches equals, because equal holders share an equal Uri and therefore the same hash.
        return this.uri.hashCode() * 31;
    }
}
