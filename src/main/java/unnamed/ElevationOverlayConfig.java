/*
 * Reads elevation overlay settings from the theme of the given context once, at construction, into
 * final fields. Each missing attribute falls back to false or 0. The screen density is stored with
 * them.
 */
package unnamed;

import android.content.Context;

import com.galvoto.quanzi.R;

public final class ElevationOverlayConfig {

  /**
   * Math.round of 5.1000000000000005 is 5, so this constant is the int 5.
   */
  public static final int ELEVATION_OVERLAY_ALPHA_SCALE = (int) Math.round(5.1000000000000005);
  /** Whether the elevation overlay is enabled. */
  public final boolean enabled;

  /** The elevation overlay color. */
  public final int overlayColor;

  /** The elevation overlay accent color. */
  public final int accentColor;

  /** The surface color. */
  public final int surfaceColor;

  /** Screen density. */
  public final float displayDensity;

  /**
   * Fields are final, so a theme or density change needs a new instance.
   */
  public ElevationOverlayConfig(Context context) {
    boolean elevationOverlayEnabled =
        DateFormatter.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    int elevationOverlayColor =
        AvatarLoader.resolveColor(context, R.attr.elevationOverlayColor, 0);
    int elevationOverlayAccentColor =
        AvatarLoader.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
    int colorSurface = AvatarLoader.resolveColor(context, R.attr.colorSurface, 0);
    float displayDensity = context.getResources().getDisplayMetrics().density;

    this.enabled = elevationOverlayEnabled;
    this.overlayColor = elevationOverlayColor;
    this.accentColor = elevationOverlayAccentColor;
    this.surfaceColor = colorSurface;
    this.displayDensity = displayDensity;
  }
}
