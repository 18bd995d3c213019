/*
 * Holds constant arrays of attribute resource ids. When an array is passed to
 * obtainStyledAttributes, the TypedArray index for an id is its position in that array, so
 * inserting or removing an entry shifts the index of every id after it. Each array keeps its ids
 * in ascending numeric order, and some ids recur across arrays at different positions.
 */
package unnamed;

/**
 * Declared abstract with only static members, so it serves as a holder and cannot be instantiated
 * directly.
 */
public abstract class StyleableAttrs {

    /** ShimmerView: index 0 the circle flag, index 1 the corner radius (declared with the app's attrs). */
    public static final int[] shimmerView = com.galvoto.quanzi.R.styleable.ShimmerView;

    /**
     * 27 ids, so indexes run from 0 to 26.
     */
    public static final int[] actionBarAttrs = new int[]{
            2130968637, 2130968649, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663,
            2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
            2130968674, 2130968675, 2130969109, 2130969110, 2130969174, 2130969323, 2130969327, 2130969393, 2130969395,
            2130969757, 2130969758
    };

    /**
     * 5 ids; 2130969485 and 2130969493 sit at indexes 3 and 4 here but at other positions
     * elsewhere, so each array needs its own index constants.
     */
    public static final int[] alertDialogAttrs = new int[]{
            16843072, 2130968867, 2130969140, 2130969485, 2130969493
    };

    /**
     * 24 ids; its first three also open textAppearanceAttrs, where they keep indexes 0 to 2.
     */
    public static final int[] appBarAttrs = new int[]{
            16843039, 16843040, 16843840, 2130968657, 2130968684, 2130968685, 2130968686,
            2130968687, 2130968688, 2130968690, 2130968691, 2130968692, 2130968693, 2130969086, 2130969270, 2130969271,
            2130969272, 2130969405, 2130969407, 2130969408, 2130969412, 2130969485, 2130969493, 2130969499};

    /**
     * A single id, read at index 0.
     */
    public static final int[] badgeAttrs = new int[]{
            2130968739
    };

    /**
     * 42 ids, indexes 0 to 41, the longest array after themeAttrs.
     */
    public static final int[] bottomSheetAttrs = new int[]{
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968750,
            2130968751, 2130968755, 2130968756, 2130968759, 2130968760, 2130968761, 2130968763, 2130968764, 2130968765,
            2130968766, 2130968767, 2130968768, 2130968769, 2130968774, 2130968775, 2130968776, 2130968778, 2130968786,
            2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968990, 2130969097, 2130969113,
            2130969117, 2130969464, 2130969485, 2130969493, 2130969505, 2130969657, 2130969667
    };

    public static final int[] buttonAttrs = new int[]{
            2130968782, 2130968785
    };

    /**
     * 3 ids; 2130969301 at index 1 is also the only entry of snackbarAttrs, where its index is 0.
     */
    public static final int[] cardAttrs = new int[]{
            2130968783, 2130969301, 2130969484
    };

    public static final int[] chipAttrs = new int[]{
            2130968682, 2130968683
    };

    /**
     * Holds just the first id of chipAttrs, which has index 0 in both arrays.
     */
    public static final int[] chipGroupAttrs = new int[]{
            2130968682
    };

    public static final int[] collapsingToolbarAttrs = new int[]{
            16843017, 16843264, 2130969083
    };

    public static final int[] constraintAttrs = new int[]{
            16843296, 16843916, 2130968966, 2130969522, 2130969523, 2130969524, 2130969525
    };

    /**
     * 22 ids, indexes 0 to 21.
     */
    public static final int[] drawerAttrs = new int[]{
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968657, 2130968658,
            2130968899, 2130968974, 2130969112, 2130969114, 2130969115, 2130969116, 2130969118, 2130969119, 2130969464,
            2130969485, 2130969493, 2130969561, 2130969562, 2130969713
    };

    public static final int[] editTextAttrs = new int[]{
            16842766, 2130968748, 2130969483, 2130969528
    };

    /**
     * 11 ids, indexes 0 to 10.
     */
    public static final int[] fabAttrs = new int[]{
            16843277, 2130968657, 2130968925, 2130968926, 2130968927, 2130968928, 2130969392,
            2130969451, 2130969778, 2130969779, 2130969780
    };

    /**
     * 10 ids, indexes 0 to 9.
     */
    public static final int[] floatingAttrs = new int[]{
            16843191, 16843192, 16843193, 16843194, 2130969138, 2130969150, 2130969151,
            2130969158, 2130969159, 2130969164
    };

    /**
     * 11 ids; iconAttrs repeats the entries at indexes 5 and 10 here as its indexes 0 and 1.
     */
    public static final int[] gridAttrs = new int[]{
            16843015, 2130968720, 2130968722, 2130968724, 2130968725, 2130968729, 2130968740,
            2130968757, 2130968991, 2130968998, 2130969753
    };

    public static final int[] iconAttrs = new int[]{
            2130968729, 2130969753
    };

    /**
     * The two ids that also appear together in alertDialogAttrs, themeAttrs and several others,
     * here at indexes 0 and 1.
     */
    public static final int[] imageAttrs = new int[]{
            2130969485, 2130969493
    };

    public static final int[] listAttrs = new int[]{
            16843958, 16844159, 2130969247
    };

    /**
     * Matches listAttrs at indexes 1 and 2; only the id at index 0 differs.
     */
    public static final int[] menuAttrs = new int[]{
            16842804, 16844159, 2130969247
    };

    public static final int[] navigationAttrs = new int[]{
            2130968657, 2130968784, 2130969168
    };

    public static final int[] popupAttrs = new int[]{
            2130969266, 2130969268, 2130969386, 2130969570, 2130969699
    };

    /**
     * 5 ids; 2130969485 is at index 4 without its usual partner 2130969493, the only array that
     * holds one without the other.
     */
    public static final int[] progressAttrs = new int[]{
            16843093, 16843097, 16843173, 2130969269, 2130969485
    };

    /**
     * 16 ids, indexes 0 to 15.
     */
    public static final int[] sliderAttrs = new int[]{
            2130968612, 2130968657, 2130968974, 2130969136, 2130969137, 2130969142, 2130969143,
            2130969147, 2130969148, 2130969149, 2130969161, 2130969162, 2130969163, 2130969164, 2130969173, 2130969331
    };

    public static final int[] snackbarAttrs = new int[]{
            2130969301
    };

    public static final int[] switchAttrs = new int[]{
            2130968689
    };

    /**
     * 10 ids, indexes 0 to 9.
     */
    public static final int[] tabLayoutAttrs = new int[]{
            2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968900, 2130968901,
            2130968902, 2130968903, 2130968904
    };

    /**
     * 8 ids; indexes 0 to 2 match appBarAttrs.
     */
    public static final int[] textAppearanceAttrs = new int[]{
            16843039, 16843040, 16843840, 2130968657, 2130968684, 2130968893, 2130969485,
            2130969493
    };

    /**
     * 10 ids; 2130969485 and 2130969493 are at indexes 8 and 9.
     */
    public static final int[] textInputAttrs = new int[]{
            16843039, 2130968610, 2130968628, 2130968654, 2130968657, 2130968658, 2130968974,
            2130969321, 2130969485, 2130969493
    };

    /**
     * 16 ids, indexes 0 to 15.
     */
    public static final int[] toolbarAttrs = new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130969070, 2130969079, 2130969617, 2130969666
    };

    public static final int[] tooltipAttrs = new int[]{
            2130969661
    };

    /**
     * 74 ids, the longest array; indexes run 0 to 73, with 2130969485 and 2130969493 at 62 and 63.
     */
    public static final int[] themeAttrs = new int[]{
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968702,
            2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711,
            2130968712, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968913, 2130968914,
            2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968992,
            2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968999, 2130969000, 2130969003, 2130969092,
            2130969093, 2130969094, 2130969095, 2130969103, 2130969104, 2130969105, 2130969106, 2130969416, 2130969417,
            2130969418, 2130969419, 2130969420, 2130969429, 2130969430, 2130969431, 2130969440, 2130969441, 2130969442,
            2130969485, 2130969493, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548,
            2130969574, 2130969575, 2130969576
    };

    /**
     * 3 ids, indexes 0 to 2.
     */
    public static final int[] viewAttrs = new int[]{
            16842804, 2130968988, 2130968989
    };

}
