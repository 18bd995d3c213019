package unnamed;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.Confession;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.model.Tag;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns the replies of the publishing screens into what their callbacks expect, picked by kind.
 * Kinds 1 and 2 are the confession list's pages (its URL and its rows).
 */
public final class ConfessionRequest implements Converter2, PageUrlProvider {

    public final byte kind;

    public ConfessionRequest(byte kind) {
        this.kind = kind;
    }

    @Override
    public String buildUrl(int page, int pageSize) {
        return String.format(Locale.US, "confessions?page=%d&limit=%d", page, pageSize);
    }

    @Override
    public Object convert(Object body) {
        JSONObject o = body instanceof JSONObject ? (JSONObject) body : null;
        switch (kind) {
            case 1:
            case 2: {
                JSONArray a = ListResponseCallback.rows(body);
                List<Confession> list = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    JSONObject item = a.optJSONObject(i);
                    if (item != null) {
                        list.add(Confession.from(item));
                    }
                }
                return list;
            }
            case 4:
                // The owner's phone number for a contact button.
                return JsonUtils.asObject(body).optString("phone", "");
            case 7:
                return Confession.from(JsonUtils.asObject(body));
            case 9:
            case 19:
            case 25:
                // Saving an edit: reaching here means it worked.
                return Boolean.TRUE;
            case 10:
            case 22:
            case 26:
                // A new post, confession or product: "pending" when it waits for review.
                return JsonUtils.asObject(body).optString("status", "");
            case 11:
            case 24:
                return names(body);
            case 13:
            case 21:
                return JsonUtils.asObject(body).optLong("id", 0L);
            case 17: {
                // The newest draft as JSON text, or "" when there is none.
                JSONArray a = ListResponseCallback.rows(body);
                JSONObject first = a.optJSONObject(0);
                return first == null ? "" : first.toString();
            }
            case 18:
                return Tag.list(ListResponseCallback.rows(body));
            case 20:
                return Boolean.TRUE;
            case 23:
                return Board.from(JsonUtils.asObject(body));
            case 28:
                return Product.from(JsonUtils.asObject(body));
            default:
                // 5, 6, 12, 14, 15, 16, 29: the reply object itself.
                return o != null ? o : JsonUtils.asObject(body);
        }
    }

    /** A list of names: plain strings, or objects' "name". */
    private static List<String> names(Object body) {
        JSONArray a = ListResponseCallback.rows(body);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            Object v = a.opt(i);
            String name = v instanceof JSONObject ? ((JSONObject) v).optString("name", "") : v == null ? "" : String.valueOf(v);
            if (!name.isEmpty()) {
                out.add(name);
            }
        }
        return out;
    }
}
