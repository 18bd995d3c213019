/*
 * Keeps publish tasks as a JSON array in the private "publish_queue_v1" preferences under "tasks",
 * and rebuilds the list from it on every read. updateTask loads the list, inserts or replaces a
 * task by id, prunes and orders the list with sortTasks, then saves it. loadActiveTasks drops
 * tasks in states 3 and 4. Each save posts a StatsUploadTask to the main thread when the shared
 * queue list is non-empty.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvoto.quanzi.model.PublishTask;
import com.galvoto.quanzi.util.PublishService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PublishQueue {
    public static final CopyOnWriteArrayList queue = new CopyOnWriteArrayList();

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ArrayList loadTasks(Context context) {
        ArrayList tasks = new ArrayList();
        if (context == null) {
            return tasks;
        }
        String json = context.getApplicationContext().getSharedPreferences("publish_queue_v1", 0).getString("tasks", "");
        if (json == null || json.isEmpty()) {
            return tasks;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    tasks.add(PublishTask.from(object));
                }
            }
        } catch (Throwable ignored) {
            // Unreadable queue data: keep the tasks parsed so far.
        }
        return tasks;
    }

    /**
     * Tasks in states 3 and 4 are set aside. Every other task is kept, plus only the first five
     * set-aside tasks after ordering with comparator 16, and the combined list is then ordered
     * with comparator 17. For example, 2 active and 8 state-3 tasks keep 2 + 5 = 7 tasks.
     */
    public static ArrayList sortTasks(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            PublishTask publishTask = (PublishTask) it.next();
            int i = publishTask.state;
            if (i == 3 || i == 4) {
                arrayList3.add(publishTask);
            } else {
                arrayList2.add(publishTask);
            }
        }
        arrayList3.sort(new SortComparator((byte) 16));
        ArrayList arrayList4 = new ArrayList(arrayList2);
        for (int i2 = 0; i2 < Math.min(5, arrayList3.size()); i2++) {
            arrayList4.add((PublishTask) arrayList3.get(i2));
        }
        arrayList4.sort(new SortComparator((byte) 17));
        return arrayList4;
    }

    /**
     * The static synchronized method and the inner block lock the same class monitor, so the load,
     * the update and the save all run while holding it.
     */
    public static synchronized void updateTask(PublishService service, PublishTask publishTask) {
        ArrayList loadTasks;
        synchronized (PublishQueue.class) {
            loadTasks = loadTasks(service);
            int i = 0;
            // Linear search by id: a missing id appends the task, and a match replaces it in
            // place.
            while (i < loadTasks.size() && ((PublishTask) loadTasks.get(i)).id != publishTask.id) {
                i++;
            }
            if (i >= loadTasks.size()) {
                loadTasks.add(publishTask);
            } else {
                loadTasks.set(i, publishTask);
            }
            loadTasks = sortTasks(loadTasks);
        }
        saveTasks(service, loadTasks);
    }

    public static void saveTasks(Context context, ArrayList tasks) {
        JSONArray array = new JSONArray();
        for (Object obj : tasks) {
            array.put(((PublishTask) obj).toJson());
        }
        context = context.getApplicationContext();
        // apply() commits the edit asynchronously, so the write may finish after this method
        // returns.
        context.getSharedPreferences("publish_queue_v1", 0).edit().putString("tasks", array.toString()).apply();
        if (queue.isEmpty()) {
            return;
        }
        StatsUploadTask uploadTask = new StatsUploadTask((byte) 3);
        handler.post(uploadTask);
    }

    public static ArrayList loadActiveTasks(Context context) {
        ArrayList tasks = new ArrayList();
        int state;
        for (Object obj : loadTasks(context)) {
            PublishTask task = (PublishTask) obj;
            state = task.state;
            if (state != 3 && state != 4) {
                tasks.add(task);
            }
        }
        return tasks;
    }
}
