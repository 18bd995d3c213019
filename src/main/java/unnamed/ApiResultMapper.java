package unnamed;

import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Confession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns replies into what the confession screens' and the check-in screen's callbacks expect;
 * kind picks the mapping. As a page loader's parts: 1 parses a page of confessions, 2 keys a
 * confession by its id.
 */
public final class ApiResultMapper implements ApiCallback, ModelConverterSource, KeyExtractor {
    public final byte kind;

    public ApiResultMapper(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object convert(Object obj) {
        switch (this.kind) {
            case 15:
                // A make-up check-in: the server's message, "" when there is none.
                return JsonUtils.optString("message", JsonUtils.asObject(obj));
            case 24:
                // A posted comment: its new id, 0 when the body has none.
                return Long.valueOf(JsonUtils.asObject(obj).optLong("id", 0L));
            case 25:
            case 28:
                return comments(obj);
            case 26:
                return Confession.from(JsonUtils.asObject(obj));
            case 27:
                // A deleted comment: reaching here means it worked.
                return Boolean.TRUE;
            case 29:
                return names(obj);
            default:
                return JsonUtils.asObject(obj);
        }
    }

    @Override
    public List parseList(Object response) {
        // Elements that are not objects are skipped.
        JSONArray array = JsonUtils.asArray(response);
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(Confession.from(item));
            }
        }
        return list;
    }

    @Override
    public long extractKey(Object item) {
        return ((Confession) item).id;
    }

    /** Comments of a reply; elements that are not objects are skipped. */
    private static List<Comment> comments(Object obj) {
        JSONArray array = JsonUtils.asArray(obj);
        ArrayList<Comment> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(Comment.from(item));
            }
        }
        return list;
    }

    /** Category names: plain strings, or objects' "name"; empty names are left out. */
    private static List<String> names(Object obj) {
        JSONArray array = JsonUtils.asArray(obj);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            String name = value instanceof JSONObject ? ((JSONObject) value).optString("name", "") : value == null ? "" : String.valueOf(value);
            if (!name.isEmpty()) {
                list.add(name);
            }
        }
        return list;
    }
}
