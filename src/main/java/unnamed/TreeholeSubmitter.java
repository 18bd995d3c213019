package unnamed;

import android.content.Context;

import com.galvoto.quanzi.model.Treehole;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Keeps treehole likes in step across screens. likedIds holds the ids liked in this process; a
 * treehole whose answer carried no "liked" key takes its state from there.
 */
public final class TreeholeSubmitter {
    public static final Set<Long> likedIds = new HashSet<>();

    private TreeholeSubmitter() {
    }

    /** Applies or records the like state of a loaded treehole. */
    public static void submit(Treehole treehole) {
        if (treehole == null) return;
        if (treehole.likedKnown) {
            if (treehole.liked) likedIds.add(treehole.id);
            else likedIds.remove(treehole.id);
        } else {
            treehole.liked = likedIds.contains(treehole.id);
        }
    }

    /**
     * Toggles the like of one treehole. The answer's liked and like_count are written onto the
     * treehole before the callback hears of it.
     */
    public static void submit(Context context, Treehole treehole, ResponseCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("target_type", "treehole");
            body.put("target_id", treehole.id);
        } catch (Exception ignored) {
        }
        ((HttpClient) ApiClientFactory.get(context)).request("POST", "likes/toggle", body,
                new RequestDescriptor((byte) 6), new LikeResult(treehole, callback));
    }

    /** Stores the toggle answer on the treehole, then forwards it. */
    public static final class LikeResult implements ResponseCallback {
        public final Treehole treehole;
        public final ResponseCallback callback;

        public LikeResult(Treehole treehole, ResponseCallback callback) {
            this.treehole = treehole;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object result) {
            JSONObject json = (JSONObject) result;
            if (json != null) {
                treehole.liked = json.optBoolean("liked", !treehole.liked);
                treehole.likeCount = json.optInt("like_count", treehole.likeCount);
                treehole.likedKnown = true;
                submit(treehole);
            }
            if (callback != null) callback.onSuccess(result);
        }

        @Override
        public void onError(String message) {
            if (callback != null) callback.onError(message);
        }

        @Override
        public void onFailure(String message, ApiException error) {
            if (callback != null) callback.onFailure(message, error);
        }
    }
}
