package unnamed;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

/**
 * Keeps a list screen fresh while it is shown: when the realtime connection reports new content
 * of one of the watched types, the list is refreshed at once if the user is at the top, or as
 * soon as they scroll back to the top.
 */
public final class LiveListUpdates implements SocketEventListener {

    public final RecyclerView list;
    public final Activity activity;
    public final Runnable refresh;
    public final String[] types;
    public boolean pending;
    public boolean cancelled;

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (pending && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                pending = false;
                runRefresh();
            }
        }
    };

    public LiveListUpdates(RecyclerView list, Activity activity, Runnable refresh, String[] types) {
        this.list = list;
        this.activity = activity;
        this.refresh = refresh;
        this.types = types;
    }

    public void start() {
        list.addOnScrollListener(scrollListener);
        ForegroundMonitor.addListener(this);
        ForegroundMonitor.start(activity);
    }

    public void cancel() {
        cancelled = true;
        pending = false;
        ForegroundMonitor.removeListener(this);
        list.removeOnScrollListener(scrollListener);
    }

    /** An event counts when it names a watched type, e.g. "confession" or "confession.created". */
    public boolean matches(String event) {
        if (event == null) {
            return false;
        }
        for (String type : types) {
            if (event.equals(type) || event.startsWith(type + ".")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSocketEvent(String event, JSONObject payload) {
        if (cancelled || !matches(event) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!list.canScrollVertically(-1)) {
            runRefresh();
        } else {
            pending = true;
        }
    }

    private void runRefresh() {
        if (!cancelled && !activity.isFinishing() && !activity.isDestroyed()) {
            refresh.run();
        }
    }
}
