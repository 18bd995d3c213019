/*
 * Holds a key and the two values that collided on it, and builds, without throwing, an
 * IllegalArgumentException that describes the clash.
 */
package unnamed;

public final class DuplicateEntryHelper {
  public final Object key;
  public final Object firstValue;
  public final Object secondValue;

  public DuplicateEntryHelper(Object key, Object firstValue, Object secondValue) {
    this.key = key;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  public final IllegalArgumentException createDuplicateKeyException() {
    Object obj = this.key;
    String keyString = String.valueOf(obj);
    String valueOf = String.valueOf(firstValue);
    String keyString2 = String.valueOf(obj);
    String valueOf2 = String.valueOf(secondValue);
    // 39 covers the fixed text: 32 for the prefix, 5 for " and " and two "="; key a with values 1
    // and 2 yields "Multiple entries with same key: a=1 and a=2".
    StringBuilder sb =
        new StringBuilder(
            keyString.length() + 39 + valueOf.length() + keyString2.length() + valueOf2.length());
    sb.append("Multiple entries with same key: ");
    sb.append(keyString);
    sb.append("=");
    sb.append(valueOf);
    sb.append(" and ");
    sb.append(keyString2);
    sb.append("=");
    sb.append(valueOf2);
    return new IllegalArgumentException(sb.toString());
  }
}
