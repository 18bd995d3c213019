/*
 * Turns @name mentions into user ids and profile navigation, using the shared userIdsByName map as
 * a name-to-id cache. parseMentionIds reads names from text and maps them through that cache.
 * openMention opens a cached id directly, or else queries the mention-suggest endpoint through
 * searchMentionSuggestions, with mentionEntries recording the names already sent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvoto.quanzi.ui.UserProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;

public abstract class MentionHelper {
    /**
     * Static and shared by every caller; a lookup only finds names that have been put here.
     */
    public static final HashMap<String, Long> userIdsByName = new HashMap<>();
    public static final ArrayList mentionEntries = new ArrayList();

    public static JSONArray parseMentionIds(String str) {
        JSONArray jSONArray = new JSONArray();
        if (str == null || str.isEmpty()) {
            return jSONArray;
        }
        HashSet hashSet = new HashSet();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            // The second character code is another mention marker accepted alongside '@'.
            if (charAt == '@' || charAt == 65312) {
                int i2 = i + 1;
                int i3 = i2;
                // A name is at most 33 characters of letters, digits, '_' or '-', so "@ann_1,"
                // yields "ann_1".
                while (i3 < length && i3 - i2 <= 32) {
                    char charAt2 = str.charAt(i3);
                    if (!Character.isLetterOrDigit(charAt2) && charAt2 != '_' && charAt2 != '-') {
                        break;
                    }
                    i3++;
                }
                if (i3 > i2) {
                    Long l = userIdsByName.get(str.substring(i2, i3));
                    // Ids must be positive and each id is added once, so "@a @a" gives a single
                    // entry.
                    if (l != null && l.longValue() > 0 && hashSet.add(l)) {
                        jSONArray.put(l.longValue());
                    }
                    // Moves i to the last name character so that the loop's i++ resumes at the
                    // character that ended the name.
                    i = i3 - 1;
                }
            }
        }
        return jSONArray;
    }

    public static void openUserProfile(Context context, long j) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("user_id", j);
        if (!(context instanceof Activity)) {
            // Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from
            // a non-Activity context.
            intent.addFlags(268435456);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showTip(context, "打不开这个人的主页");
        }
    }

    /** A tapped @name: a known name opens its profile; else LookupCallback resolves it (one lookup a name at a time). */
    public static void openMention(Context context, String text) {
        String name = text.substring(1).trim();
        Long id = userIdsByName.get(name);
        if (id != null && id > 0) {
            openUserProfile(context, id);
        } else if (!mentionEntries.contains(name)) {
            mentionEntries.add(name);
            searchMentionSuggestions(context, name, 10, new LookupCallback(name, context, (byte) 0));
        }
    }

    public static void searchMentionSuggestions(Context context, String query, int limit, ResponseCallback callback) {
        // A limit of 0 or less becomes 10 and larger values are capped at 20, so 50 requests 20.
        String str = "users/mention-suggest?limit=" + (limit <= 0 ? 10 : Math.min(limit, 20));
        String str2 = query == null ? "" : query.trim();
        // Strips every leading marker and any space after it, so "@@ bob" searches for "bob"; an
        // empty result sends no keyword.
        while (str2.startsWith("@") || str2.startsWith("＠")) {
            str2 = str2.substring(1).trim();
        }
        if (!str2.isEmpty()) {
            str = str + "&keyword=" + ViewUtils.urlEncode(str2);
        }
        ((HttpApiClient) ApiClientFactory.getClient(context)).request("GET", str, null, new JsonResponseParser((byte) 10), callback);
    }
}
