package unnamed;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * The SDK-specific part of InsetsCompat (AndroidX's WindowInsetsCompat.Impl). This base reads the
 * platform insets through the pre-API-30 calls; an instance without platform insets reports none.
 */
public class InsetsImpl {
    /** Insets with nothing left to apply, for SDKs before 30. */
    public static final InsetsCompat CONSUMED = new InsetsCompat();

    public final InsetsCompat host;
    /** The platform insets, or null for the empty base. */
    public final WindowInsets insets;
    /** Insets with everything consumed, built on first use. */
    public InsetsCompat consumed;
    public InsetsCompat rootWindowInsets;
    public View rootView;

    public InsetsImpl(InsetsCompat host) {
        this(host, null);
    }

    public InsetsImpl(InsetsCompat host, WindowInsets insets) {
        this.host = host;
        this.insets = insets;
    }

    public void setRootWindowInsets(InsetsCompat rootWindowInsets) {
        this.rootWindowInsets = rootWindowInsets;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /** Copies the window's data into the view; nothing to copy from API 30 on. */
    public void copyWindowDataInto(View view) {
    }

    /** The system window insets. */
    @SuppressWarnings("deprecation")
    public EventPayload getInsets() {
        if (insets == null) {
            return EventPayload.NONE;
        }
        return EventPayload.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    /** The insets of the given type bits (EventTypes), the largest per edge among them. */
    public EventPayload getInsets(int typeMask) {
        EventPayload result = EventPayload.NONE;
        for (int i = 1; i <= 256; i <<= 1) {
            if ((typeMask & i) != 0) {
                result = EventPayload.combine(result, getInsetsForType(i));
            }
        }
        return result;
    }

    /** Whether insets of the given type bits are present. */
    public boolean isVisible(int typeMask) {
        for (int i = 1; i <= 256; i <<= 1) {
            if ((typeMask & i) != 0 && !getInsetsForType(i).equals(EventPayload.NONE)) {
                return true;
            }
        }
        return false;
    }

    /** The insets of one type, derived from the system window and stable insets. */
    @SuppressWarnings("deprecation")
    public EventPayload getInsetsForType(int type) {
        if (insets == null) {
            return EventPayload.NONE;
        }
        switch (type) {
            case EventTypes.STATUS_BARS:
                return EventPayload.of(0, insets.getSystemWindowInsetTop(), 0, 0);
            case EventTypes.NAVIGATION_BARS:
                return EventPayload.of(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(),
                        Math.min(insets.getSystemWindowInsetBottom(), insets.getStableInsetBottom()));
            case EventTypes.IME: {
                // The keyboard shows as system window inset below the stable navigation bar.
                int imeBottom = insets.getSystemWindowInsetBottom() - insets.getStableInsetBottom();
                return EventPayload.of(0, 0, 0, Math.max(0, imeBottom));
            }
            case EventTypes.SYSTEM_GESTURES:
            case EventTypes.MANDATORY_SYSTEM_GESTURES:
            case EventTypes.TAPPABLE_ELEMENT:
                return EventPayload.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            case EventTypes.DISPLAY_CUTOUT: {
                CutoutInfo cutout = getDisplayCutoutInfo();
                return cutout == null ? EventPayload.NONE : EventPayload.of(cutout.getSafeInsetLeft(),
                        cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
            default:
                return EventPayload.NONE;
        }
    }

    /** These insets with the display cutout consumed. */
    public InsetsCompat consumeDisplayCutoutInsets() {
        return host;
    }

    /** The display cutout, or null when there is none. */
    public CutoutInfo getDisplayCutoutInfo() {
        if (insets == null) {
            return null;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? null : new CutoutInfo(cutout);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InsetsImpl)) {
            return false;
        }
        InsetsImpl that = (InsetsImpl) o;
        return java.util.Objects.equals(insets, that.insets);
    }

    @Override
    public int hashCode() {
        return insets == null ? 0 : insets.hashCode();
    }
}
