package unnamed;

import java.util.ArrayList;

/** A titled group of rows on the settings screen. Collapsed sections show only the title. */
public final class SettingsSection {
    public final String title;
    public boolean expanded;
    public final ArrayList<ChannelInfo> items = new ArrayList<>();

    public SettingsSection(String title) {
        this.title = title;
    }

    public void addItem(ChannelInfo item) {
        items.add(item);
    }
}
