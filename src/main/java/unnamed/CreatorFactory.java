/*
 * Lets Parcel rebuild objects that these types wrote. createFromParcel picks the constructor by
 * kind, and newArray makes a typed array of the same type; kind 19 also builds SlowMotionData from
 * a segment list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Parcelable.Creator for several types, chosen by kind: 4 AitCommand, 8 BinaryPayload,
 * 11 ChapterTocFrame, 12 CommentFrame, 13 ParcelableLong, 14 DrmInitData, 15 SchemeData, 17 PageInfo,
 * 20 GeobFrame, 24 DomainInfo, 27 Version.
 * Each reads what the type's writeToParcel wrote, in the same order.
 */
public final class CreatorFactory implements Parcelable.Creator {
    public final byte kind;

    public CreatorFactory(byte kind) {
        this.kind = kind;
    }

    /**
     * Any kind without a case throws IllegalStateException, so a creator made with an unsupported
     * kind fails on first use instead of returning null.
     */
    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 4: {
                // The string is read before the int because reads must follow the write order;
                // swapping them would misread the parcel.
                String url = parcel.readString();
                return new AitCommand(url, parcel.readInt());
            }
            case 8:
                return new BinaryPayload(parcel);
            case 11:
                return new ChapterTocFrame(parcel);
            case 12:
                return new CommentFrame(parcel);
            case 13:
                // This type carries only a single long, so readLong rebuilds it without a Parcel
                // constructor.
                return new ParcelableLong(parcel.readLong());
            case 14:
                return new DrmInitData(parcel);
            case 15:
                return new SchemeData(parcel);
            case 17: {
                String title = parcel.readString();
                return new PageInfo(title, parcel.readInt());
            }
            case 19: {
                // The segments were written with writeList, so they are read back the same way.
                java.util.ArrayList segments = new java.util.ArrayList();
                // The Segment class loader lets readList find that class when it unparcels each
                // entry.
                parcel.readList(segments, androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment.class.getClassLoader());
                return new SlowMotionData(segments);
            }
            case 20:
                return new GeobFrame(parcel);
            case 24:
                return new DomainInfo(parcel);
            case 27:
                return new Version(parcel);
            default:
                throw new IllegalStateException("Unknown creator kind " + kind);
        }
    }

    /**
     * The array's element type must match the kind so that callers can hold the array as that
     * type; the cases here are the same kinds that createFromParcel accepts.
     */
    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 4:
                return new AitCommand[size];
            case 8:
                return new BinaryPayload[size];
            case 11:
                return new ChapterTocFrame[size];
            case 12:
                return new CommentFrame[size];
            case 13:
                return new ParcelableLong[size];
            case 14:
                return new DrmInitData[size];
            case 15:
                return new SchemeData[size];
            case 17:
                return new PageInfo[size];
            case 19:
                return new SlowMotionData[size];
            case 20:
                return new GeobFrame[size];
            case 24:
                return new DomainInfo[size];
            case 27:
                return new Version[size];
            default:
                throw new IllegalStateException("Unknown creator kind " + kind);
        }
    }
}
