package unnamed;

import android.graphics.Color;

/** CEA-608 caption colours by style code 0 to 6 (media3 Cea608Decoder's STYLE_COLORS). */
public final class CaptionColors {
    private CaptionColors() {
    }

    public static final int[] COLORS = {
            Color.WHITE, Color.GREEN, Color.BLUE, Color.CYAN, Color.RED, Color.YELLOW, Color.MAGENTA
    };
}
