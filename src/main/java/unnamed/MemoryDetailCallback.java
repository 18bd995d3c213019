/*
 * Handles the memory detail screen's request results, with mode choosing load, like toggle, share
 * count or delete handling. Load stores the memory and its like and favorite flags, then renders.
 * Like and delete clear the activity's loading flag on both success and error, while share updates
 * the count quietly and ignores every failure. onFailure forwards only the message to onError,
 * except in share mode.
 */
package unnamed;

import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.ui.MemoryDetailActivity;

import org.json.JSONObject;

public final class MemoryDetailCallback implements ResponseCallback
{

    public final byte mode;
    public final MemoryDetailActivity activity;

    private static final byte LOAD = 0;
    private static final byte TOGGLE_LIKE = 1;
    private static final byte SHARE = 2;
    // 其余 mode：删除

    public MemoryDetailCallback(MemoryDetailActivity activity, byte mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result)
    {
        MemoryDetailActivity a = activity;
        switch (mode) {
            case LOAD: {
                Memory m = (Memory) result;
                if (a.isFinishing() || a.isDestroyed()) return;
                // A non-positive id means the memory is gone, so a tip is shown and the screen
                // closes before any field is stored.
                if (m.id <= 0) { TipBar.showTip(a, "这条内容不存在或已被删除"); a.finish(); return; }
                a.memory = m;
                a.favorited = m.favorited;
                a.liked = m.liked;
                a.renderMemory();
                break;
            }
            case TOGGLE_LIKE: {
                JSONObject json = (JSONObject) result;
                if (a.isFinishing() || a.isDestroyed()) return;
                a.loading = false;
                // liked is taken from the response rather than flipped locally, and like_count is
                // copied only when the key is present, falling back to 0 if it cannot be read as
                // an int.
                a.liked = JsonUtils.optBoolean("liked", json);
                if (json.has("like_count")) a.memory.likeCount = json.optInt("like_count", 0);
                a.renderLike();
                break;
            }
            case SHARE: {
                JSONObject json = (JSONObject) result;
                // There is no lifecycle check because only the model changes and nothing is
                // rendered; a missing memory, null json or absent key leaves the count unchanged.
                if (a.memory != null && json != null && json.has("share_count")) {
                    a.memory.shareCount = json.optInt("share_count", 0);
                }
                break;
            }
            default: {
                // The delete response body is not read; any success closes the screen.
                JSONObject json = (JSONObject) result;
                if (a.isFinishing() || a.isDestroyed()) return;
                a.loading = false;
                TipBar.showToastTrimmed(a, "已删除");
                a.finish();
                break;
            }
        }
    }

    @Override
    public void onError(String message)
    {
        MemoryDetailActivity a = activity;
        switch (mode) {
            case LOAD: {
                // A failed load closes the screen, since there is nothing to show without the
                // memory.
                if (a.isFinishing() || a.isDestroyed()) return;
                TipBar.showTip(a, message);
                a.finish();
                break;
            }
            case SHARE:
                break;
            case TOGGLE_LIKE: /* fall through */
            default: {
                if (a.isFinishing() || a.isDestroyed()) return;
                a.loading = false;
                TipBar.showTip(a, message);
                break;
            }
        }
    }

    @Override
    public void onFailure(String message, ApiException t)
    {
        switch (mode) {
            case LOAD: onError(message); break;
            case TOGGLE_LIKE: onError(message); break;
            case SHARE: break;
            default: onError(message); break;
        }
    }
}
