/*
 * Holds an item list, an activity, a session id and a ShopFilter listener together as one set of
 * final fields for a task.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

public final class TaskParams {

    public final ShopFilter listener;
    public final Activity activity;
    public final ArrayList items;
    public final long sessionId;

    public TaskParams(ArrayList arrayList, Activity activity, long j, ShopFilter shopFilter) {
        this.items = arrayList;
        this.activity = activity;
        this.sessionId = j;
        this.listener = shopFilter;
    }
}
