/*
 * Parcelable pairing a title with a count; writeToParcel writes title then count, and CREATOR, a
 * kind-17 CreatorFactory, must read them in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PageInfo implements Parcelable {

  public String title;
  public int count;

  public PageInfo(String title, int count) {
    this.title = title;
    this.count = count;
  }

  public static final Parcelable.Creator<PageInfo> CREATOR =
      new CreatorFactory((byte) 17);

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeInt(count);
  }

  public PageInfo() {}
}
