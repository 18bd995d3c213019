package unnamed;

import android.os.Parcelable;

/**
 * 自定义Parcelable抽象类
 * 作为其他Parcelable类的基类
 */
public abstract class SavedParcelable implements Parcelable {
}
