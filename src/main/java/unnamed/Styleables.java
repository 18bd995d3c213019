package unnamed;

import com.galvoto.quanzi.R;

/** Attribute sets read with obtainStyledAttributes; each array is sorted by attribute id. */
public final class Styleables {
    /** CheckView: index 0 is the corner radius (app:cornerRadius), 1 the box size (app:cornerSize). */
    public static final int[] checkView = sorted(R.attr.cornerRadius, R.attr.cornerSize);
    /** The AppCompat text view attributes. */
    public static final int[] TEXT_VIEW = R.styleable.AppCompatTextView;

    private Styleables() {
    }

    private static int[] sorted(int... ids) {
        int[] out = ids.clone();
        java.util.Arrays.sort(out);
        return out;
    }
}
