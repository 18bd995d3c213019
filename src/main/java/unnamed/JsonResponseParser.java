/*
 * Turns raw API responses into app values, with one type byte choosing how convert, parseList and
 * apply behave. convert unwraps a response as a JSON object or array. For some types it also maps
 * array entries to model objects, builds a count map or returns true. parseList builds product or
 * entry lists, apply picks one half of a LongHolder, and buildUrl and onFiveIntEvent ignore the
 * type. Array mappings skip elements that are not JSON objects.
 */
package unnamed;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.Feedback;
import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.model.Mention;
import com.galvoto.quanzi.model.ModerationPost;
import com.galvoto.quanzi.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonResponseParser implements Converter2, Converter, FiveIntListener, ModelConverterSource, PageUrlProvider {
    /**
     * Selects the branch in convert, parseList and apply; a value that a method does not list
     * falls to its default.
     */
    public final byte type;

    public JsonResponseParser(byte b) {
        this.type = b;
    }

    @Override // unnamed.PageUrlProvider
    public final String buildUrl(int page, int pageSize) {
        // Page 2 with size 20 gives "users/me/negative-feedback?limit=20&page=2".
        return "users/me/negative-feedback?limit=".concat(String.valueOf(pageSize)) + "&page=" + page;
    }

    @Override // unnamed.FiveIntListener
    public final boolean onFiveIntEvent(int code0, int code1, int code2, int code3, int code4) {
        // True when codes 1 to 3 are 67, 79, 77 and either code4 is 77 or code0 is 2, or when
        // codes 1 to 3 are 77, 76, 76 and either code4 is 84 or code0 is 2.
        return code1 == 67 && code2 == 79 && code3 == 77 && (code4 == 77 || code0 == 2) || code1 == 77 && code2 == 76 && code3 == 76 && (code4 == 84 || code0 == 2);
    }

    @Override // unnamed.Converter
    public final Object convert(Object response) {
        // Types 0 to 5, 8, 9 and 17 return the JSON object unchanged; 13 and 19 return the array
        // unchanged.
        switch (this.type) {
            case 0:
                return JsonUtils.asObject(response);
            case 1:
                return JsonUtils.asObject(response);
            case 2:
                return JsonUtils.asObject(response);
            case 3:
                return JsonUtils.asObject(response);
            case 4:
                return JsonUtils.asObject(response);
            case 5:
                return JsonUtils.asObject(response);
            case 6:
                // Types 6 and 7 hand the object or array to Memory for parsing.
                return Memory.from(JsonUtils.asObject(response));
            case 7:
                return Memory.list(JsonUtils.asArray(response));
            case 8:
                return JsonUtils.asObject(response);
            case 9:
                return JsonUtils.asObject(response);
            case 10:
                JSONArray mentionsJson = JsonUtils.asArray(response);
                ArrayList mentions = new ArrayList();
                for (int i = 0; i < mentionsJson.length(); i++) {
                    // optJSONObject gives null for an element that is not an object, so such
                    // elements are dropped rather than failing the whole list.
                    JSONObject mentionJson = mentionsJson.optJSONObject(i);
                    if (mentionJson != null) {
                        mentions.add(Mention.from(mentionJson));
                    }
                }
                return mentions;
            case 13:
                return JsonUtils.asArray(response);
            case 14:
                // Types 14, 15 and 26 return Boolean true without reading the response.
                return true;
            case 15:
                return true;
            case 16:
                JSONArray postsJson = JsonUtils.asArray(response);
                ArrayList posts = new ArrayList();
                for (int i = 0; i < postsJson.length(); i++) {
                    JSONObject postJson = postsJson.optJSONObject(i);
                    if (postJson != null) {
                        posts.add(ModerationPost.from(postJson));
                    }
                }
                return posts;
            case 17:
                return JsonUtils.asObject(response);
            case 18:
                JSONArray boardsJson = JsonUtils.asArray(response);
                ArrayList boards = new ArrayList();
                for (int i = 0; i < boardsJson.length(); i++) {
                    JSONObject boardJson = boardsJson.optJSONObject(i);
                    if (boardJson != null) {
                        boards.add(Board.from(boardJson));
                    }
                }
                return boards;
            case 19:
                return JsonUtils.asArray(response);
            case 22:
                JSONArray feedbackJson = JsonUtils.asArray(response);
                ArrayList feedbackList = new ArrayList();
                for (int i = 0; i < feedbackJson.length(); i++) {
                    JSONObject feedbackItem = feedbackJson.optJSONObject(i);
                    if (feedbackItem != null) {
                        feedbackList.add(Feedback.from(feedbackItem));
                    }
                }
                return feedbackList;
            case 24:
                // Each of the six counts defaults to 0 when its key is missing, so the map always
                // holds all six keys.
                JSONObject counts = JsonUtils.asObject(response);
                HashMap countMap = new HashMap();
                countMap.put("all", Integer.valueOf(counts.optInt("all", 0)));
                countMap.put("on_sale", Integer.valueOf(counts.optInt("on_sale", 0)));
                countMap.put("pending", Integer.valueOf(counts.optInt("pending", 0)));
                countMap.put("sold", Integer.valueOf(counts.optInt("sold", 0)));
                countMap.put("off_shelf", Integer.valueOf(counts.optInt("off_shelf", 0)));
                countMap.put("rejected", Integer.valueOf(counts.optInt("rejected", 0)));
                return countMap;
            case 25:
                // Keeps the raw JSONObject entries and drops elements that are not objects.
                ArrayList records = new ArrayList();
                JSONArray recordsJson = JsonUtils.asArray(response);
                for (int i = 0; i < recordsJson.length(); i++) {
                    JSONObject recordJson = recordsJson.optJSONObject(i);
                    if (recordJson != null) {
                        records.add(recordJson);
                    }
                }
                return records;
            case 26:
                return true;
            // Any type without a case here, including 11, 12, 20, 21 and 23, also returns true.
            default:
                return true;
        }
    }

    @Override // unnamed.ModelConverterSource
    public final List parseList(Object response) {
        // Type 23 maps entries to Product; every other type returns raw entries.
        switch (this.type) {
            case 23:
                JSONArray productsJson = JsonUtils.asArray(response);
                ArrayList products = new ArrayList();
                for (int i = 0; i < productsJson.length(); i++) {
                    JSONObject productJson = productsJson.optJSONObject(i);
                    if (productJson != null) {
                        products.add(Product.from(productJson));
                    }
                }
                return products;
            default:
                ArrayList entries = new ArrayList();
                JSONArray entriesJson = JsonUtils.asArray(response);
                for (int i = 0; i < entriesJson.length(); i++) {
                    JSONObject entryJson = entriesJson.optJSONObject(i);
                    // An entry needs a target_id above 0; a missing key counts as 0 and excludes
                    // the entry.
                    if (entryJson != null && entryJson.optLong("target_id", 0L) > 0) {
                        entries.add(entryJson);
                    }
                }
                return entries;
        }
    }

    @Override // unnamed.Converter2
    public final Object apply(Object obj) {
        switch (this.type) {
            case 11:
                // Type 11 returns first, 12 returns second, and any other type returns obj as is.
                return ((LongHolder) obj).first;
            case 12:
                return ((LongHolder) obj).second;
            default:
                return obj;
        }
    }
}
