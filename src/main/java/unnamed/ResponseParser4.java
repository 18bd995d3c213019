/*
 * Turns JSON responses into app model values, with the type byte chosen at construction deciding
 * what parseName and convert do. convert maps a response to Boolean.TRUE, lists of search items,
 * products, shops, places or history entries, a share link, a stock count, a shop, a raw object or
 * a review; parseName reads one string key; accept runs a held callback. Types 9 and 22 build
 * nested parsers of type 8 or 24 and hand them to mapArray. The static helpers only throw,
 * building their message from their arguments where they have any.
 */
package unnamed;

import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.model.RealtimeConfig;
import com.galvoto.quanzi.model.SearchItem;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.ui.ResetPasswordActivity;
import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.ui.SetPasswordActivity;
import com.galvoto.quanzi.ui.SettingsActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.ShopListActivity;
import com.galvoto.quanzi.ui.ShopMapActivity;
import com.galvoto.quanzi.ui.ShopOrderConfirmActivity;
import com.galvoto.quanzi.ui.ShopOrderDetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseParser4 implements ApiCallback, SubtitleOutputCallback, BundleReader {
    /**
     * Selects the branch in parseName and convert; accept ignores it.
     */
    public final byte type;

    public ResponseParser4(byte b) {
        this.type = b;
    }

    /**
     * The message is str followed by the string form of obj, with th as the cause.
     */
    public static void throwRuntimeWithCause(String str, Object obj, Throwable th) {
        throw new RuntimeException(new StringBuilder(str).append(obj).toString(), th);
    }

    public static void throwIllegalStateWithInt(String str, int i) {
        throw new IllegalStateException(new StringBuilder(str).append(i).toString());
    }

    /**
     * The leading "" makes the + operator concatenate strings even when obj is not a String.
     */
    public static void throwIllegalState(Object obj, Object obj2, Object obj3, Throwable th) {
        throw new IllegalStateException("" + obj + obj2 + obj3, th);
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * Type 8 reads the "word" key and is the parser that convert type 9 creates; every other type
     * reads "name".
     */
    @Override
    public Object parseName(JSONObject jSONObject) {
        switch (type) {
            case 8: {
                String[][] searchTypes = SearchActivity.SEARCH_TYPES;
                return JsonUtils.optString("word", jSONObject);
            }
            default: {
                return JsonUtils.optString("name", jSONObject);
            }
        }
    }

    /**
     * obj must be a CallbackHolder; anything else fails the cast.
     */
    @Override
    public void accept(Object obj) {
        ((CallbackHolder) obj).callback.invoke();
    }

    @Override
    public Object convert(Object obj) {
        byte b = this.type;
        switch (b) {
            case 0:
                return RealtimeConfig.from(obj);
            // Types 2, 10, 13, 14 and 15 ignore the response and return Boolean.TRUE.
            case 2: {
                return Boolean.TRUE;
            }
            // Types 6 and 7 parse the response the same way, into search items.
            case 6: {
                String[][] searchTypes = SearchActivity.SEARCH_TYPES;
                return SearchItem.list(JsonUtils.asArray(obj));
            }
            case 7: {
                String[][] searchTypes = SearchActivity.SEARCH_TYPES;
                return SearchItem.list(JsonUtils.asArray(obj));
            }
            case 9: {
                String[][] searchTypes = SearchActivity.SEARCH_TYPES;
                // Each array element is handled by a new parser of type 8, whose parseName reads
                // "word".
                return JsonUtils.mapArray(JsonUtils.asArray(obj), new ResponseParser4((byte) 8));
            }
            case 10:
                return Boolean.TRUE;
            case 11: {
                // Entries may be objects with keyword and searched_at, or bare strings, which get
                // an empty time; blank keywords are dropped and the rest trimmed, so " apple "
                // becomes "apple".
                ArrayList history = new ArrayList();
                JSONArray entries = JsonUtils.asArray(obj);
                for (int index = 0; index < entries.length(); index++) {
                    JSONObject entry = entries.optJSONObject(index);
                    String keyword;
                    String searchedAt;
                    if (entry != null) {
                        keyword = JsonUtils.optString("keyword", entry);
                        searchedAt = JsonUtils.optString("searched_at", entry);
                    } else {
                        searchedAt = "";
                        keyword = entries.optString(index, "");
                    }
                    if (keyword != null && !keyword.trim().isEmpty()) {
                        history.add(new SearchHistoryEntry(keyword.trim(), searchedAt));
                    }
                }
                return history;
            }
            case 13: {
                return Boolean.TRUE;
            }
            case 14: {
                return Boolean.TRUE;
            }
            case 15: {
                return Boolean.TRUE;
            }
            case 16: {
                JSONObject response = JsonUtils.asObject(obj);
                String shareUrl = ShareHelper.extractShareUrl(response);
                // Tries the top level first, then data, share and result in that order, stopping
                // at the first non-empty link.
                if (shareUrl.isEmpty()) {
                    // The link may also be nested in one of these objects
                    String[] keys = new String[]{"data", "share", "result"};
                    for (int index = 0; index < 3; index++) {
                        JSONObject nested = response.optJSONObject(keys[index]);
                        if (nested != null) {
                            shareUrl = ShareHelper.extractShareUrl(nested);
                            if (!shareUrl.isEmpty()) {
                                break;
                            }
                        }
                    }
                }
                if (!shareUrl.isEmpty()) {
                    return shareUrl;
                }
                // With no link anywhere, ResponseConverter.throwIllegalState is called with a
                // message; null is returned only if that call returns.
                ResponseConverter.throwIllegalState("没有拿到分享链接");
                return null;
            }
            case 17: {
                // A missing stock value reads as 0.
                return Integer.valueOf(JsonUtils.asObject(obj).optInt("stock", 0));
            }
            case 18: {
                // Array entries that are not objects are skipped, here and in types 21, 23 and 25.
                JSONArray items = JsonUtils.asArray(obj);
                ArrayList products = new ArrayList();
                for (int index = 0; index < items.length(); index++) {
                    JSONObject item = items.optJSONObject(index);
                    if (item != null) {
                        products.add(Product.from(item));
                    }
                }
                return products;
            }
            case 19: {
                return Shop.from(JsonUtils.asObject(obj));
            }
            case 20: {
                return JsonUtils.optString("share_url", JsonUtils.asObject(obj));
            }
            case 21: {
                JSONArray items = JsonUtils.asArray(obj);
                ArrayList shops = new ArrayList();
                for (int index = 0; index < items.length(); index++) {
                    JSONObject item = items.optJSONObject(index);
                    if (item != null) {
                        shops.add(Shop.from(item));
                    }
                }
                return shops;
            }
            case 22: {
                // Each element is handled by a parser of type 24, which has no case of its own in
                // convert or parseName.
                return JsonUtils.mapArray(JsonUtils.asArray(obj), new ResponseParser4((byte) 24));
            }
            case 23: {
                JSONArray items = JsonUtils.asArray(obj);
                ArrayList shops = new ArrayList();
                for (int index = 0; index < items.length(); index++) {
                    JSONObject item = items.optJSONObject(index);
                    if (item != null) {
                        shops.add(Shop.from(item));
                    }
                }
                return shops;
            }
            case 25: {
                JSONArray items = JsonUtils.asArray(obj);
                ArrayList products = new ArrayList();
                for (int index = 0; index < items.length(); index++) {
                    JSONObject item = items.optJSONObject(index);
                    if (item != null) {
                        products.add(Product.from(item));
                    }
                }
                return products;
            }
            case 26: {
                ArrayList places = new ArrayList();
                JSONArray items = JsonUtils.asArray(obj);
                for (int index = 0; index < items.length(); index++) {
                    JSONObject item = items.optJSONObject(index);
                    // Places without a positive id, including those with no id at all, are left
                    // out; the ones kept stay as raw JSONObjects.
                    if (item != null && item.optLong("id", 0L) > 0L) {
                        places.add(item);
                    }
                }
                return places;
            }
            case 27: {
                // Types 27 and 28 return the response as JsonUtils.asObject gives it.
                return JsonUtils.asObject(obj);
            }
            case 28: {
                return JsonUtils.asObject(obj);
            }
            default: {
                // Every type without its own case, such as 1, 3, 24 or 29, reads a review from the
                // "review" object; optJSONObject gives null when that key is absent or is not an
                // object.
                return ShopOrder.Review.from(JsonUtils.asObject(obj).optJSONObject("review"));
            }
        }
    }
}
