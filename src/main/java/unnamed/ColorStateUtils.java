/*
 * Resolves theme color attributes into colors and color state lists, and derives a disabled color
 * from them. resolveDisabledColor prefers a stateful list's disabled entry, and otherwise scales
 * the plain color's alpha by the theme's disabled alpha. Each lookup obtains a TypedArray and
 * recycles it in a finally block, so early returns still release it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ColorStateUtils {
  /**
   * Holds one reusable TypedValue per thread for the disabled-alpha lookup.
   */
  public static final ThreadLocal typedValueCache = new ThreadLocal();

  public static final int[] DISABLED_STATE_SET = {-16842910};
  public static final int[] FOCUSED_STATE_SET = {16842908};
  public static final int[] PRESSED_STATE_SET = {16842919};
  public static final int[] emptyStateSet = new int[0];
  /**
   * A one-slot attribute array shared by resolveColorStateList and resolveColor; each call writes
   * its attribute into slot 0 before obtaining styles.
   */
  public static final int[] tempStateSet = new int[1];
  public static final int[] CHECKED_STATE_SET = {16842912};

  public static void checkAppCompatTheme(View view, Context context) {
    TypedArray a = context.obtainStyledAttributes(ThemeAttrs.APPCOMPAT_ATTRS);
    try {
      // When the theme has a value at index 117 of the AppCompat attribute set, the view is
      // accepted; otherwise an error is logged and no exception is thrown.
      if (a.hasValue(117)) {
        return;
      }
      Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
      return;
    } finally {
      a.recycle();
    }
  }

  public static int resolveDisabledColor(Context context, int baseColorThemeAttr) {
    ColorStateList baseColor = resolveColorStateList(context, baseColorThemeAttr);
    // A stateful list answers for the disabled state set and falls back to its default color.
    if (baseColor != null && baseColor.isStateful()) {
      return baseColor.getColorForState(DISABLED_STATE_SET, baseColor.getDefaultColor());
    }
    ThreadLocal threadLocal = typedValueCache;
    TypedValue typedValue = (TypedValue) threadLocal.get();
    if (typedValue == null) {
      typedValue = new TypedValue();
      threadLocal.set(typedValue);
    }
    // android.R.attr.disabledAlpha
    context.getTheme().resolveAttribute(16842803, typedValue, true);
    float disabledAlpha = typedValue.getFloat();
    int color = resolveColor(context, baseColorThemeAttr);
    // The new alpha is the base alpha times disabledAlpha, rounded: 255 at 0.5 gives round(127.5)
    // = 128.
    return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * disabledAlpha));
  }

  public static ColorStateList resolveColorStateList(Context context, int colorAttr) {
    int[] colorAttrs = tempStateSet;
    colorAttrs[0] = colorAttr;
    TypedArray refillColorStateList = context.obtainStyledAttributes(null, colorAttrs);
    try {
      // A resource id is tried first through ContextColors.loadColorStateList; an unset attribute
      // or a null load falls through to the TypedArray's own list, which may be null.
      if (refillColorStateList.hasValue(0)) {
        int i = refillColorStateList.getResourceId(0, 0);
        if (i != 0) {
          ColorStateList colorStateList = ContextColors.loadColorStateList(context, i);
          if (colorStateList != null) {
            return colorStateList;
          }
        }
      }
      return refillColorStateList.getColorStateList(0);
    } finally {
      refillColorStateList.recycle();
    }
  }

  public static int resolveColor(Context context, int colorAttr) {
    int[] tempStateSet = ColorStateUtils.tempStateSet;
    tempStateSet[0] = colorAttr;
    TypedArray a = context.obtainStyledAttributes(null, tempStateSet);
    try {
      // An unset attribute yields 0.
      return a.getColor(0, 0);
    } finally {
      a.recycle();
    }
  }
}
