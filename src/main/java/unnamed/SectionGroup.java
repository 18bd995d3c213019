package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of entries on the profile page: an optional title row, the entries, and an optional
 * gap after the group.
 */
public final class SectionGroup {
    public final String title;
    public final List<ChannelInfo> items = new ArrayList<>();
    /** Shows the title row above the entries. */
    public boolean showTitle;
    /** Leaves a gap after the group. */
    public boolean divider;

    public SectionGroup(String title) {
        this.title = title;
    }

    public final void add(ChannelInfo item) {
        items.add(item);
    }

    /** Adds the entry only when the condition holds. */
    public final void addIf(boolean condition, ChannelInfo item) {
        if (condition) {
            items.add(item);
        }
    }
}
