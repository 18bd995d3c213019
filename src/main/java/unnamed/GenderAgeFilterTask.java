package unnamed;

import com.galvoto.quanzi.ui.DatingListActivity;

import java.util.ArrayList;

/**
 * Runs one filter action on the dating list. Modes 0, 1 and 2 set gender to empty, female and
 * male; any other mode opens the age picker.
 */
public final class GenderAgeFilterTask implements Runnable {
    public final byte mode;
    public final DatingListActivity activity;
    public GenderAgeFilterTask(DatingListActivity datingListActivity, byte b) {
        this.mode = b;
        this.activity = datingListActivity;
    }
    @Override
    public final void run() {
        byte b = mode;
        DatingListActivity activity = this.activity;
        switch (b) {
            case 0:
                int i = DatingListActivity.NONE;
                activity.gender = "";
                // Filters are rebuilt before the reload so both reflect the new gender.
                activity.rebuildFilters();
                activity.loadProfiles(true);
                return;
            case 1:
                i = DatingListActivity.NONE;
                activity.gender = "female";
                activity.rebuildFilters();
                activity.loadProfiles(true);
                return;
            case 2:
                i = DatingListActivity.NONE;
                activity.gender = "male";
                activity.rebuildFilters();
                activity.loadProfiles(true);
                return;
            default:
                i = DatingListActivity.NONE;
                ArrayList labels = new ArrayList<>();
                ArrayList arrayList = new ArrayList<>();
                labels.add("不限");
                // Labels and ranges are parallel lists, so index i of one matches index i of the
                // other.
                arrayList.add(new int[]{0, 0});
                labels.add("18-25 岁");
                arrayList.add(new int[]{18, 25});
                labels.add("26-30 岁");
                arrayList.add(new int[]{26, 30});
                labels.add("31-40 岁");
                arrayList.add(new int[]{31, 40});
                labels.add("41 岁以上");
                arrayList.add(new int[]{41, 100});
                // Preselect the range matching the current filter, else the first entry.
                int i2 = 0;
                int i3 = i2;
                while (i2 < arrayList.size()) {
                    // Only an exact min and max match selects an entry; any other stored range
                    // falls back to index 0.
                    if (((int[]) arrayList.get(i2))[0] == activity.ageMin && ((int[]) arrayList.get(i2))[1] == activity.ageMax) {
                        i3 = i2;
                        break;
                    }
                    i2++;
                }
                // The ranges list goes to the listener alongside the sheet's labels, in the same
                // order.
                AppUpdateHelper.showOptionSheet(activity, "年龄", null, labels, i3, false, true, new MultiActionListener2(activity, arrayList, (byte) 12));
                return;
        }
    }
}
