/*
 * Holds a COMM frame's language, description and text as strings. It travels through a Parcel in
 * one fixed field order and is compared by value. The Parcel constructor and writeToParcel must
 * agree on that order. hashCode and equals use the same three fields, so frames that are equal
 * also hash alike.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Comment frame (COMM)
public final class CommentFrame extends AbstractResult {

    /**
     * Instances are rebuilt from a Parcel through this shared creator.
     */
    public static final Parcelable.Creator<CommentFrame> CREATOR = new CreatorFactory((byte) 12);

    public final String language;
    public final String description;
    public final String text;

    public CommentFrame(String language, String description, String text) {
        super("COMM");
        this.language = language;
        this.description = description;
        this.text = text;
    }

    /**
     * Reads language, then description, then text. This is the order writeToParcel writes them, so
     * reordering either side would swap fields.
     */
    public CommentFrame(Parcel in) {
        super("COMM");
        this.language = in.readString();
        int i = Util.SDK_INT;
        this.description = in.readString();
        this.text = in.readString();
    }

    // Parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.language);
        dest.writeString(this.description);
        dest.writeString(this.text);
    }

    // Object

    @Override
    public String toString() {
        return this.name + ": language=" + this.language + ", description=" + this.description;
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds in each field with a factor of 31. A null field counts as 0, so
        // two all-null frames hash the same.
        int result = 17;
        result = (31 * result) + (this.language != null ? this.language.hashCode() : 0);
        result = (31 * result) + (this.description != null ? this.description.hashCode() : 0);
        result = (31 * result) + (this.text != null ? this.text.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Matches the exact class, not subclasses, so equality stays symmetric.
        if (obj == null || CommentFrame.class != obj.getClass()) {
            return false;
        }
        CommentFrame other = (CommentFrame) obj;
        return Util.areEqual(this.description, other.description) &&
                Util.areEqual(this.language, other.language) &&
                Util.areEqual(this.text, other.text);
    }

}
