/*
 * Parcelable value that holds three nullable strings, domain, description and extra, on top of
 * AbstractResult. writeToParcel writes them in the order the Parcel constructor reads them back.
 * equals and hashCode both cover all three fields, so equal objects share a hash.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class DomainInfo extends AbstractResult {
  public static final Parcelable.Creator<DomainInfo> CREATOR =
      new CreatorFactory((byte) 24);
  public final String domain;
  public final String description;
  public final String extra;

  public DomainInfo(Parcel in) {
    super("----");
    String str = in.readString();
    int i = Util.SDK_INT;
    this.domain = str;
    this.description = in.readString();
    this.extra = in.readString();
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj != null) {
      Class cls = obj.getClass();
      // Only an exact DomainInfo matches, so a subclass or another AbstractResult is never equal
      // even with the same strings.
      if (DomainInfo.class == cls) {
        DomainInfo domainInfo = (DomainInfo) obj;
        if (Util.areEqual(this.description, domainInfo.description)
            && Util.areEqual(this.domain, domainInfo.domain)
            && Util.areEqual(this.extra, domainInfo.extra)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    String str = this.domain;
    // Hash seeded with 17 and multiplied by 31, where 527 is 17 * 31 and a null field adds 0; with
    // all three null the result is 527 * 31 = 16337, then 16337 * 31 = 506447.
    int hashCode = (527 + (str != null ? str.hashCode() : 0)) * 31;
    String str2 = this.description;
    int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
    String str3 = this.extra;
    return hashCode2 + (str3 != null ? str3.hashCode() : 0);
  }

  @Override
  public final String toString() {
    // Prefixes the inherited name; extra is left out of the text.
    return this.name + ": domain=" + this.domain + ", description=" + this.description;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.domain);
    dest.writeString(this.description);
    dest.writeString(this.extra);
  }

  public DomainInfo(String domain, String description, String extra) {
    super("----");
    this.domain = domain;
    this.description = description;
    this.extra = extra;
  }
}
