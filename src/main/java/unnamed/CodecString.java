/*
 * Holds one string and uses it three ways: as a TextFilter that answers false and marks the record
 * when a character range equals it, as a separator when joining a collection into a StringBuilder,
 * and as the codec text built by parseCodecString from two header bytes. getResult hands back the
 * instance itself.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Objects;

/** Wraps a string used as a codec name, a text to match or a join separator. */
public final class CodecString implements TextFilter {
  public final String value;

  public CodecString(String value) {
    // Throws NullPointerException on a null value; the two-argument constructor skips this check.
    value.getClass();
    this.value = value;
  }

  /** Builds a codec string from the profile and level bytes that follow two skipped bytes. */
  public static CodecString parseCodecString(ByteBuffer2 within) {
    within.skipBytes(2);
    int temp = within.readUnsignedByte();
    // Profile is the top seven bits of the first read byte; level joins that byte's low bit, as
    // bit 5, with the top five bits of the next byte. For bytes 0x10 and 0x28, profile is 8 and
    // level is (40 >> 3) = 5, giving "hev1.08.05".
    int profileInt = (temp >> 1);
    int levelInt = ((within.readUnsignedByte() >> 3) & 0x1F) | ((temp & 1) << 5);
    String codec;
    if (profileInt == 4 || profileInt == 5 || profileInt == 7) {
      codec = "dvhe";
    } else if (profileInt == 8) {
      codec = "hev1";
    } else if (profileInt == 9) {
      codec = "avc3";
    } else {
      // Any other profile gives null, so callers must handle a null result.
      return null;
    }
    // Profiles reaching here are single digits, so they always get a leading 0; level is padded
    // only below 10, so level 12 gives ".12" and level 5 gives ".05".
    codec += ".0" + profileInt + (levelInt >= 10 ? "." : ".0") + levelInt;
    return new CodecString(codec, false);
  }

  @Override
  public boolean accept(CharSequence input, int min, int leftToIgnore, CodepointRecord codepointRecord) {
    CharSequence vrChars = input.subSequence(min, leftToIgnore);

    boolean isValid = TextUtils.equals(vrChars, value);

    if (isValid) {
      // Keeps only the low two bits of lastIndex and sets the value 4, clearing every higher bit.
      codepointRecord.lastIndex = 4 | (codepointRecord.lastIndex & 3);
      return false;
    }
    return true;
  }

  public void joinInto(StringBuilder builder, AbstractCollection parts) {
    Iterator<?> iterator = parts.iterator();
    try {
      if (iterator.hasNext()) {
        Object next = iterator.next();
        // A null element throws NullPointerException; elements already appended stay in the
        // builder.
        Objects.requireNonNull(next);
        ((Appendable) builder).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
        while (iterator.hasNext()) {
          ((Appendable) builder).append(value);
          Object next2 = iterator.next();
          Objects.requireNonNull(next2);
          ((Appendable) builder).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
        }
      }
    } catch (IOException e) {
      // StringBuilder.append never throws IOException; the catch only satisfies Appendable's
      // declared exception.
      throw new AssertionError(e);
    }
  }

  @Override
  public Object getResult() {
    return this;
  }

  /** Stores the value without the null check. */
  public CodecString(String value, boolean unchecked) {
    this.value = value;
  }
}
