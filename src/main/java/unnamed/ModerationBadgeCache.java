/*
 * Keeps per-board pending moderation counts in static state shared by all callers, and persists
 * them as JSON in SharedPreferences under the "moderation_badge_v1" file. restore loads the stored
 * counts and sync time, and save writes them back. refresh starts a sync by requesting
 * "boards/mine" and handing the response to ActionCallback3. fetchPending requests one board at a
 * time, passing the list, the index and the after runnable to PendingCountCallback. The syncing
 * flag is set in refresh and cleared only on the logged-out path or when fetchPending runs past
 * the last board.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.model.Board;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class ModerationBadgeCache {

    // boardId -> pending count
    public static final HashMap<Long, Integer> pendingCounts = new HashMap<Long, Integer>();
    /**
     * Milliseconds since the epoch of the last finished sync, or 0 when never synced or logged
     * out; it is persisted under key "at".
     */
    public static long lastSyncTime = 0;
    /**
     * True from refresh's first request until fetchPending passes the last board; while it is
     * true, refresh only runs its callback.
     */
    public static boolean syncing = false;

    // Loads cached counts from SharedPreferences
    public static void restore(MainActivity activity) {
        // A parse failure after the clear on the next lines leaves the map empty while
        // lastSyncTime keeps its stored value.
        try {
            Context app = activity.getApplicationContext();
            SharedPreferences prefs = app.getSharedPreferences("moderation_badge_v1", Context.MODE_PRIVATE);
            String json = prefs.getString("counts", "");
            lastSyncTime = prefs.getLong("at", 0);
            pendingCounts.clear();
            if (json != null && !json.isEmpty()) {
                JSONObject obj = new JSONObject(json);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A key that is not a valid long is skipped on its own, so {"12":3,"x":1}
                    // loads as {12=3}; a value that is not a number gives 0.
                    try {
                        pendingCounts.put(Long.parseLong(key), obj.optInt(key, 0));
                    } catch (Throwable ignore) {}
                }
            }
        } catch (Throwable ignored) {
        }
    }

    // Starts a sync of the managed boards' pending counts unless one is running;
    // a logged-out user gets the counts cleared instead.
    public static void refresh(Context ctx, final Runnable after) {
        if (ctx == null) return;
        final Context app = ctx.getApplicationContext();

        // A second caller during a sync gets its callback at once with the current counts and does
        // not wait for the running sync.
        if (syncing) {
            after.run();
            return;
        }

        // Clears the in-memory counts only; nothing is saved here, so the stored copy stays until
        // save is called.
        if (!SessionManager.getInstance(app).isLoggedIn()) {
            pendingCounts.clear();
            lastSyncTime = 0;
            syncing = false;
            after.run();
            return;
        }

        syncing = true;
        ApiClient api = ApiClientFactory.getClient(app);
        ((HttpApiClient) api).request("GET", "boards/mine", null,
                new JsonResponseParser((byte) 18),
                new ActionCallback3(after, app, (byte) 2));
    }

    // Requests the pending posts of the board at index; ends the sync once every board is done.
    public static void fetchPending(Context ctx, List boards, int index, Runnable after) {
        // An empty list ends here at index 0, so a user with no boards finishes the sync at once.
        if (index >= boards.size()) {
            // All fetched
            lastSyncTime = System.currentTimeMillis();
            syncing = false;
            after.run();
            return;
        }
        // Each element must be a Board; the query asks for pending posts with limit=1.
        Board board = (Board) boards.get(index);
        final long bId = board.id;
        ApiClient api = ApiClientFactory.getClient(ctx);
        ((HttpApiClient) api).request("GET", "boards/" + bId + "/moderation/posts?status=pending&limit=1",
                null,
                new JsonResponseParser((byte) 19),
                new PendingCountCallback(bId, ctx, boards, index, after));
    }

    // Persists counts to SharedPreferences
    public static void save(Context ctx) {
        // A null context writes nothing.
        if (ctx == null) return;
        try {
            JSONObject obj = new JSONObject();
            for (Map.Entry<Long, Integer> entry : pendingCounts.entrySet()) {
                obj.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            SharedPreferences prefs = ctx.getApplicationContext()
                    .getSharedPreferences("moderation_badge_v1", Context.MODE_PRIVATE);
            // Keys are written as decimal strings to match Long.parseLong in restore, so {5=2} is
            // stored as {"5":2}; apply writes asynchronously.
            prefs.edit()
                    .putString("counts", obj.toString())
                    .putLong("at", lastSyncTime)
                    .apply();
        } catch (Throwable ignored) {
        }
    }
}
