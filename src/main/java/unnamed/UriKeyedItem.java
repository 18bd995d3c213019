/*
 * Value pair of a Uri and a string key, either of which may be null, with equality and hashing
 * over both fields; EMPTY holds two nulls.
 */
package unnamed;

import android.net.Uri;

public final class UriKeyedItem implements Bundleable {
    public static final UriKeyedItem EMPTY = new UriKeyedItem(null, null);
    /**
     * Bundle field names are the base-36 strings "0", "1" and "2".
     */
    public static final String FIELD_URI = Integer.toString(0, 36);
    public static final String FIELD_KEY = Integer.toString(1, 36);
    public static final String FIELD_EXTRA = Integer.toString(2, 36);
    public static final RequestDescriptor CREATOR = new RequestDescriptor((byte) 27);
    public final String key;
    public final Uri uri;

    public UriKeyedItem(Uri uri, String key) {
        this.uri = uri;
        this.key = key;
    }

    @Override
    public final int hashCode() {
        int keyHash = 0;
        // The hash is 31 times the uri hash plus the key hash, counting a null as 0, so an item
        // with both fields null hashes to 0.
        int uriHash = (this.uri == null ? 0 : this.uri.hashCode()) * 31;
        if (this.key != null) {
            keyHash = this.key.hashCode();
        }
        return uriHash + keyHash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UriKeyedItem)) {
            return false;
        }
        UriKeyedItem uriKeyedItem = (UriKeyedItem) obj;
        // Items with the same uri and key compare equal, which matches the fields hashCode uses.
        return Util.areEqual(this.uri, uriKeyedItem.uri) && Util.areEqual(this.key, uriKeyedItem.key);
    }
}
