/*
 * Shows text in upper case for display, using the locale in the public field; the source text
 * itself is left unchanged.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * TransformationMethod that converts text to uppercase using the configured locale.
 */
public final class AllCapsTransformation implements TransformationMethod {

  public Locale locale;

  @Override
  public final CharSequence getTransformation(CharSequence source, View view) {
    // A null source yields null; otherwise the upper-casing follows the rules of the given locale,
    // so set it before the view first draws.
    return source != null ? source.toString().toUpperCase(locale) : null;
  }

  @Override
  public final void onFocusChanged(
      View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {}
}
