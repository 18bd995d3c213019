/*
 * Keeps one side-loaded subtitle track as seven final fields copied from a SubtitleBuilder and
 * compares instances by value over all of them. The KEY_ constants give the short Bundle key for
 * each field, in field order.
 */
package unnamed;

import android.net.Uri;

/** One side-loaded subtitle track of a media entry. */
public final class SubtitleSettings implements Bundleable {
    // Bundle keys, the indices 0 to 6 written in base 36.
    public static final String KEY_URI = Integer.toString(0, 36);
    /**
     * Base 36 of 1 is "1"; a key only differs from its decimal index once the index reaches 10,
     * which these seven never do.
     */
    public static final String KEY_MIME_TYPE = Integer.toString(1, 36);
    public static final String KEY_LANGUAGE = Integer.toString(2, 36);
    public static final String KEY_SELECTION_FLAGS = Integer.toString(3, 36);
    public static final String KEY_ROLE_FLAGS = Integer.toString(4, 36);
    public static final String KEY_LABEL = Integer.toString(5, 36);
    public static final String KEY_ID = Integer.toString(6, 36);
    public static final RequestDescriptor PARSER = new RequestDescriptor((byte) 28);

    public final Uri uri;
    public final String mimeType;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final String label;
    public final String id;

    /**
     * The builder's fields are read once, so later changes to the builder do not reach this
     * object, though the Uri reference itself is shared.
     */
    public SubtitleSettings(SubtitleBuilder builder) {
        this.uri = builder.uri;
        this.mimeType = builder.mimeType;
        this.language = builder.language;
        this.selectionFlags = builder.selectionFlags;
        this.roleFlags = builder.roleFlags;
        this.label = builder.label;
        this.id = builder.id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SubtitleSettings)) return false;
        SubtitleSettings other = (SubtitleSettings) obj;
        // uri is compared with equals directly, so it must not be null, while the other strings
        // may be null and match only another null.
        return uri.equals(other.uri) && java.util.Objects.equals(mimeType, other.mimeType)
                && java.util.Objects.equals(language, other.language) && selectionFlags == other.selectionFlags
                && roleFlags == other.roleFlags && java.util.Objects.equals(label, other.label)
                && java.util.Objects.equals(id, other.id);
    }

    @Override
    public final int hashCode() {
        // Same 31-multiplier scheme over the same fields as equals, with null strings counting as
        // 0, so equal objects give equal hashes; uri again must be non-null.
        int result = uri.hashCode();
        result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
        result = 31 * result + (language == null ? 0 : language.hashCode());
        result = 31 * result + selectionFlags;
        result = 31 * result + roleFlags;
        result = 31 * result + (label == null ? 0 : label.hashCode());
        return 31 * result + (id == null ? 0 : id.hashCode());
    }
}
