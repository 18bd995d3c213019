/*
 * Static wrappers that forward each call directly to the matching platform method on TextView,
 * PrecomputedText or DecimalFormatSymbols, so callers can use them through one helper class.
 */
package unnamed;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

/** Static helpers for {@link android.widget.TextView} and related text classes. */
public abstract class TextCompat {

  /**
   * Static function alternative of {@link
   * android.widget.TextView#setFirstBaselineToTopHeight(int)}
   */
  public static void applyFirstBaselineToTop(TextView textView, int firstBaselineToTopHeight) {
    textView.setFirstBaselineToTopHeight(firstBaselineToTopHeight);
  }

  public static CharSequence asCharSequence(PrecomputedText text) {
    // PrecomputedText implements Spannable, so this cast always succeeds.
    return (CharSequence) text;
  }

  public static PrecomputedText.Params getTextMetricsParams(TextView textView) {
    return textView.getTextMetricsParams();
  }

  public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
    return decimalFormatSymbols.getDigitStrings();
  }
}
