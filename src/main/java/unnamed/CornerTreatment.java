package unnamed;

import android.graphics.Typeface;

/**
 * The plain corner: a straight line to the corner point (AppUpdateHelper.getCornerPath), which
 * with a corner size of 0 gives a square corner.
 */
public class CornerTreatment extends AppUpdateHelper {

    /** Fonts play no part in a corner; nothing to apply. */
    @Override
    public void onTypefaceReady(Typeface typeface) {
    }
}
