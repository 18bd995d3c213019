package unnamed;

import android.os.Parcelable;

/**
 * Parcelable 数据模型标记接口。
 */
public interface ParcelableData extends Parcelable {
}
