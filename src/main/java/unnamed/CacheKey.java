/*
 * Immutable value key built from a non-empty name, two non-null ControlPayload values and a
 * start/end pair, where at least one of start and end must be zero. equals and hashCode both use
 * all five fields, so keys that match field by field find the same hash entry.
 */
package unnamed;

import android.text.TextUtils;

public final class CacheKey {

  public final String name;
  public final ControlPayload primary;
  public final ControlPayload secondary;
  public final int start;
  public final int end;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || CacheKey.class != o.getClass()) {
      return false;
    }
    CacheKey cacheKey = (CacheKey) o;
    return start == cacheKey.start
        && end == cacheKey.end
        && name.equals(cacheKey.name)
        && primary.equals(cacheKey.primary)
        && secondary.equals(cacheKey.secondary);
  }

  @Override
  public int hashCode() {
    // Hashing starts from 527, then folds in start, end, name, primary and secondary with factor
    // 31. For example, start 0 and end 3 give ((527 + 0) * 31 + 3) * 31 = 506540 before the name
    // is added.
    int hash = ((527 + start) * 31 + end) * 31;
    hash = (name.hashCode() + hash) * 31;
    hash = (primary.hashCode() + hash) * 31;
    return secondary.hashCode() + hash;
  }

  public CacheKey(String name, ControlPayload primary, ControlPayload secondary, int start, int end) {
    // A key with both start and end non-zero is rejected before any field is assigned.
    ViewUtils2.checkArgument(start == 0 || end == 0);
    // TextUtils.isEmpty treats null the same as "", so both route to throwIllegalArgument.
    if (TextUtils.isEmpty(name)) {
      ResponseParser4.throwIllegalArgument();
      throw null;
    }
    this.name = name;
    // 空值检查
    primary.getClass();
    this.primary = primary;
    secondary.getClass();
    this.secondary = secondary;
    this.start = start;
    this.end = end;
  }
}
