/*
 * Translates a mask of the app's single-bit inset types into the platform WindowInsets.Type mask
 * by testing each bit and ORing in the matching platform value. It uses WindowInsets.Type, which
 * the platform offers from API 30, so callers must be on such a device.
 */
package unnamed;

import android.view.WindowInsets;

/** Converts the app's inset type bits (AndroidX's WindowInsetsCompat.Type) to platform ones. */
public final class EventTypes {
    /**
     * Each constant is a distinct single bit, so types combine with OR and toPlatformType tests
     * them one at a time.
     */
    public static final int STATUS_BARS = 1;
    public static final int NAVIGATION_BARS = 2;
    public static final int CAPTION_BAR = 4;
    public static final int IME = 8;
    public static final int SYSTEM_GESTURES = 16;
    public static final int MANDATORY_SYSTEM_GESTURES = 32;
    public static final int TAPPABLE_ELEMENT = 64;
    public static final int DISPLAY_CUTOUT = 128;

    private EventTypes() {
    }

    /** The platform WindowInsets.Type mask of the given type bits (API 30 and up). */
    public static int toPlatformType(int typeMask) {
        int result = 0;
        // Visits the single bits 1, 2, 4 up to 256. Bits above 256 are never tested, and 256
        // matches no case. For example, a mask of 10 (NAVIGATION_BARS | IME) yields
        // navigationBars() | ime().
        for (int i = 1; i <= 256; i <<= 1) {
            if ((typeMask & i) == 0) {
                continue;
            }
            switch (i) {
                case STATUS_BARS:
                    result |= WindowInsets.Type.statusBars();
                    break;
                case NAVIGATION_BARS:
                    result |= WindowInsets.Type.navigationBars();
                    break;
                case CAPTION_BAR:
                    result |= WindowInsets.Type.captionBar();
                    break;
                case IME:
                    result |= WindowInsets.Type.ime();
                    break;
                case SYSTEM_GESTURES:
                    result |= WindowInsets.Type.systemGestures();
                    break;
                case MANDATORY_SYSTEM_GESTURES:
                    result |= WindowInsets.Type.mandatorySystemGestures();
                    break;
                case TAPPABLE_ELEMENT:
                    result |= WindowInsets.Type.tappableElement();
                    break;
                case DISPLAY_CUTOUT:
                    result |= WindowInsets.Type.displayCutout();
                    break;
                // A set bit with no case adds nothing, so such bits drop out of the result
                // silently.
                default:
                    break;
            }
        }
        return result;
    }

    /** Same as toPlatformType. */
    public static int toType(int typeMask) {
        return toPlatformType(typeMask);
    }
}
