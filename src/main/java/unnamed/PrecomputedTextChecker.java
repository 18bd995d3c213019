/*
 * ListUtils variant whose matches accepts PrecomputedText instances and nothing else. The byte is
 * passed to the superclass unchanged.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextChecker extends ListUtils {
  public PrecomputedTextChecker(byte b) {
    super(b);
  }

  @Override
  public boolean matches(CharSequence charSequence) {
    // A null argument gives false, because instanceof never matches null.
    return charSequence instanceof PrecomputedText;
  }
}
