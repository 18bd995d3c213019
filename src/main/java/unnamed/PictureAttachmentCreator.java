package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds PictureAttachments from a Parcel; kind is the tag the creator was made with. */
public final class PictureAttachmentCreator implements Parcelable.Creator<PictureAttachment> {
    public final byte kind;

    public PictureAttachmentCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public PictureAttachment createFromParcel(Parcel parcel) {
        return new PictureAttachment(parcel);
    }

    @Override
    public PictureAttachment[] newArray(int size) {
        return new PictureAttachment[size];
    }
}
