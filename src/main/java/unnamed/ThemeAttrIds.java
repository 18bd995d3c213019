/*
 * Five shared constant arrays of attribute ids. Each array is one shared instance, so callers must
 * read elements by position and never write to them.
 */
package unnamed;

public abstract class ThemeAttrIds {

    public static final int[] LABEL_ATTRS = { 16843173, 16844052 };

    public static final int[] LAYOUT_ATTRS = { 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077 };

    public static final int[] SHAPE_ATTRS = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    public static final int[] TEXT_ATTRS = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969069, 2130969078, 2130969079, 2130969080, 2130969749 };

    public static final int[] VIEW_ATTRS = { 16843173, 16843551, 16844359, 2130968622, 2130969170 };
}
