/*
 * Holds a CTOC chapter table-of-contents frame and carries it through an Android Parcel. The frame
 * has an element id, root and ordered flags, child element ids and nested frames. writeToParcel
 * writes the id, two flag bytes, the string array, a count, then each sub-frame. The Parcel
 * constructor reads the same fields in the same order, so the two must change together. equals
 * compares all five fields, with arrays compared element by element, while hashCode uses only the
 * two flags and the id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * CTOC（Chapter Table of Contents）帧实现类
 */
public final class ChapterTocFrame extends AbstractResult {

    // 帧唯一标识ID
    public final String elementId;
    // 是否作为根元素
    public final boolean isRoot;
    // 是否按顺序排列
    public final boolean isOrdered;

    // 子元素ID列表
    public final String[] childElementIds;
    // 子帧列表
    public final AbstractResult[] subFrames;

    /**
     * 全参数构造方法
     * @param elementId 帧唯一标识ID
     * @param isRoot 是否作为根元素
     * @param isOrdered 是否按顺序排列
     * @param childElementIds 子元素ID列表
     * @param frames 子帧列表
     */
    public ChapterTocFrame(String elementId, boolean isRoot, boolean isOrdered,
                           String[] childElementIds, AbstractResult[] frames) {
        // Both constructors fix the frame type as "CTOC".
        super("CTOC");
        this.elementId = elementId;
        this.isRoot = isRoot;
        this.isOrdered = isOrdered;
        this.childElementIds = childElementIds;
        // Both arrays are stored by reference, so the caller and this frame share them.
        this.subFrames = frames;
    }

    /**
     * Parcel构造方法，用于反序列化
     * @param source 数据来源Parcel
     */
    public ChapterTocFrame(Parcel source) {
        super("CTOC");
        elementId = source.readString();
        // Each flag is one byte, and any nonzero byte reads as true, which matches the 1 or 0 that
        // writeToParcel writes.
        isRoot = source.readByte() != 0;
        isOrdered = source.readByte() != 0;
        childElementIds = source.createStringArray();

        // The count comes before the frames so the array can be sized first; for example, a count
        // of 2 leads to exactly two readParcelable calls.
        int subFrameCount = source.readInt();
        subFrames = new AbstractResult[subFrameCount];
        for (int i = 0; i < subFrameCount; i++) {
            subFrames[i] = source.readParcelable(AbstractResult.class.getClassLoader());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ChapterTocFrame other = (ChapterTocFrame) obj;

        return isRoot == other.isRoot &&
                isOrdered == other.isOrdered &&
                Util.areEqual(elementId, other.elementId) &&
                Arrays.equals(childElementIds, other.childElementIds) &&
                Arrays.equals(subFrames, other.subFrames);
    }

    @Override
    public int hashCode() {
        // The arrays are left out of the hash. Equal frames still hash alike, because equals also
        // requires these three fields to match.
        int value = 17;
        value = 31 * value + (isRoot ? 1 : 0);
        value = 31 * value + (isOrdered ? 1 : 0);
        value = 31 * value + (elementId != null ? elementId.hashCode() : 0);
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(elementId);
        dest.writeByte(isRoot ? (byte) 1 : 0);
        dest.writeByte(isOrdered ? (byte) 1 : 0);
        dest.writeStringArray(childElementIds);
        // subFrames must be non-null here. Its length is written so the Parcel constructor knows
        // how many frames to read back.
        dest.writeInt(subFrames.length);

        for (AbstractResult frame : subFrames) {
            dest.writeParcelable(frame, 0);
        }
    }

    /**
     * Parcel创建器，用于从Parcel中创建ChapterTocFrame实例
     */
    public static final Parcelable.Creator<ChapterTocFrame> CREATOR = new CreatorFactory((byte) 11);
}
