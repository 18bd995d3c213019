/*
 * Applies one stored boolean in a way chosen by a kind code. As a consumer it sets a listener's
 * checked or enabled state. As a converter it reads a flag from a JSON row and falls back to the
 * stored boolean when the row lacks the keys.
 */
package unnamed;

import com.galvoto.quanzi.ui.BoardFragment;
import com.galvoto.quanzi.ui.BoardPostsActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.TagListActivity;
import com.galvoto.quanzi.ui.TagPostsActivity;

import java.util.regex.Pattern;

import org.json.JSONObject;

public final class BooleanMapper implements Converter2, Consumer2 {
    public final boolean flag;
    public final byte kind;

    public BooleanMapper(byte kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void accept(Object obj) {
        final byte kind = this.kind;
        final boolean flag = this.flag;
        PlayerListener listener = (PlayerListener) obj;
        // Kind 3 sets the checked state; every other kind sets the enabled state.
        switch (kind) {
            case 3:
                listener.setChecked(flag);
                break;
            default:
                listener.setEnabled(flag);
                break;
        }
    }

    @Override
    public Object convert(Object obj) {
        int targetApi = this.kind;
        int current = this.flag ? 1 : 0;
        switch (targetApi) {
            case 0:
                JSONObject shop = JsonUtils.asObject(obj);
                // Kind 0 reads "blocked" and keeps the stored flag when that key is missing.
                return shop.has("blocked") ? JsonUtils.optBoolean("blocked", shop) : current != 0;
            case 1:
                return BoardFragment.parseFollowedFlag(current != 0, obj);
            case 2:
                JSONObject row = JsonUtils.asObject(obj);
                // If either key is present, the result is true when either one reads true; if
                // neither is present, the stored flag is returned.
                return (row.has("followed") || row.has("is_followed")) ? Boolean.valueOf(JsonUtils.optBoolean("followed", row) || JsonUtils.optBoolean("is_followed", row)) : Boolean.valueOf(current != 0);
            case 5:
                Pattern pattern = PostDetailActivity.HTML_TAG_PATTERN;
                JSONObject p2 = JsonUtils.asObject(obj);
                boolean hasDisliked = p2.has("disliked") || p2.has("is_disliked");
                boolean disliked = JsonUtils.optBoolean("disliked", p2) || JsonUtils.optBoolean("is_disliked", p2);
                int dislikeCount = p2.optInt("dislike_count", 0);
                // A positive dislike_count takes priority; otherwise count is used, which defaults
                // to 0.
                long count = dislikeCount > 0 ? dislikeCount : p2.optInt("count", 0);
                // Returns {flag, count}: {"is_disliked":true,"count":7} gives {1, 7}, while a row
                // with neither dislike key takes its flag from the stored boolean.
                return new long[]{(hasDisliked ? disliked ? 1 : 0 : current) != 0 ? 1L : 0L, count};
            case 6:
                JSONObject row2 = JsonUtils.asObject(obj);
                return (row2.has("followed") || row2.has("is_followed")) ? Boolean.valueOf(JsonUtils.optBoolean("followed", row2) || JsonUtils.optBoolean("is_followed", row2)) : Boolean.valueOf(current != 0);
            default:
                JSONObject row3 = JsonUtils.asObject(obj);
                return (row3.has("followed") || row3.has("is_followed")) ? Boolean.valueOf(JsonUtils.optBoolean("followed", row3) || JsonUtils.optBoolean("is_followed", row3)) : Boolean.valueOf(current != 0);
        }
    }
}
