/*
 * Opens the post list for a topic tag given either a Tag or free text. Text is stripped of leading
 * hash signs and matched case-insensitively against the cached tag list; a hit opens that tag at
 * once, while a miss or an empty cache drops the cache and requests up to 100 tags. pendingTags
 * blocks a repeat lookup for a name already added.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvoto.quanzi.model.Tag;
import com.galvoto.quanzi.ui.TagPostsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TagNavigator {
    /**
     * Shared across calls; null means no cached list, and a failed match clears it so the next
     * lookup fetches again.
     */
    public static List tagCache;
    public static final ArrayList pendingTags = new ArrayList();

    public static void openTagPosts(Context context, Tag tag) {
        Intent intent = new Intent(context, TagPostsActivity.class);
        intent.putExtra("tag_id", tag.id);
        intent.putExtra("tag_name", tag.name);
        if (!(context instanceof Activity)) {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when starting an activity from a context
            // that is not an activity.
            intent.addFlags(268435456);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            TipBar.showTip(context, "打不开这个话题");
        }
    }

    public static void openTag(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        String trimmed;
        // Strip leading half-width and full-width hash signs
        for (trimmed = text.trim(); trimmed.startsWith("#") || trimmed.startsWith("\uff03"); trimmed = trimmed.substring(1)) {
        }
        // For example "  ## food " becomes "food".
        String tagName = trimmed.trim();
        if (tagName.isEmpty()) {
            return;
        }
        List cache = tagCache;
        if (cache != null) {
            Tag found = null;
            Iterator iterator = cache.iterator();
            while (iterator.hasNext()) {
                Tag tag = (Tag) iterator.next();
                if (tag.name.equalsIgnoreCase(tagName)) {
                    found = tag;
                    break;
                }
            }
            if (found != null) {
                openTagPosts(context, found);
                return;
            }
            tagCache = null;
        }
        ArrayList pending = pendingTags;
        // Matching here is exact and case-sensitive, unlike the cache lookup.
        if (pending.contains(tagName)) {
            TipBar.showTip(context, "正在打开 #" + tagName + "…");
            return;
        }
        pending.add(tagName);
        ApiClient apiClient = ApiClientFactory.get(context);
        ModelConverter fetcher = new ModelConverter((byte) 21);
        LookupCallback callback = new LookupCallback(tagName, context, (byte) 1);
        ((HttpClient) apiClient).request("GET", "tags?limit=100", null, fetcher, callback);
    }
}
