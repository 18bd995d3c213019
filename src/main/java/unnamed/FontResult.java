package unnamed;

import android.graphics.Typeface;

/**
 * The outcome of a font request: status 0 with the loaded typeface, or another status (the reason
 * it failed) with no typeface.
 */
public final class FontResult {
    public final Typeface typeface;
    public final int status;

    public FontResult(Typeface typeface, int status) {
        this.typeface = typeface;
        this.status = status;
    }
}
