/*
 * Applies a choice from a picker to the radar screen: action 0 updates the alert type, and any
 * other action updates the category or the sort order. Only the first string in values is read,
 * and the screen rebuilds its chips and reloads only when the value actually changes.
 */
package unnamed;

import com.galvoto.quanzi.ui.RadarHomeActivity;

public final class RadarHomeRunnable implements Runnable {
    public final byte action;
    public final String[] values;
    public final RadarHomeActivity activity;

    public RadarHomeRunnable(RadarHomeActivity activity, String[] values, byte action) {
        this.action = action;
        this.activity = activity;
        this.values = values;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                String[] selected = this.values;
                RadarHomeActivity radar = this.activity;
                String[][] typeOptions = RadarHomeActivity.TYPE_OPTIONS;
                // An unchanged alert type returns early, so no reload happens.
                if (!selected[0].equals(radar.alertType)) {
                    radar.alertType = selected[0];
                    radar.buildChips();
                    radar.reload();
                    return;
                }
                return;
            }
            default: {
                String[] selected = this.values;
                RadarHomeActivity radar = this.activity;
                String[][] typeOptions = RadarHomeActivity.TYPE_OPTIONS;
                // Values are either "cat:<category>" or a five-character prefix followed by the sort order
                if (selected[0].startsWith("cat:")) {
                    // Strips the four-character prefix: "cat:food" sets the category to "food".
                    String value = selected[0].substring(4);
                    if (!value.equals(radar.category)) {
                        radar.category = value;
                    } else {
                        return;
                    }
                } else {
                    // Drops the first five characters, so a value shorter than five throws
                    // StringIndexOutOfBoundsException.
                    String value = selected[0].substring(5);
                    if (!value.equals(radar.sortOrder)) {
                        radar.sortOrder = value;
                    } else {
                        return;
                    }
                }
                radar.buildChips();
                radar.reload();
                return;
            }
        }
    }
}
