package unnamed;

/**
 * One entry of the home tool grid: its icon, label and tone colour, the screen it opens, and the
 * module key that decides whether it is shown (null for always shown).
 */
public final class Item {
    public final int iconRes;
    public final String label;
    public final int toneRes;
    public final Class<?> activityClass;
    public final String moduleKey;

    public Item(int iconRes, String label, int toneRes, Class<?> activityClass, String moduleKey) {
        this.iconRes = iconRes;
        this.label = label;
        this.toneRes = toneRes;
        this.activityClass = activityClass;
        this.moduleKey = moduleKey;
    }
}
