package unnamed;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.TaskItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a response body into what its callback expects, picked by kind: 0 and 1 mark-as-read
 * (just success), 19 the board list, 24 the task list, 25 the points a check-in earned, 26 a
 * post's new share count, 27 the share link reply (as JSON), 28 a page of posts. Other kinds give
 * the body as a JSON object.
 */
public final class ListResponseCallback implements Converter2 {

    public final byte kind;

    public ListResponseCallback(byte kind) {
        this.kind = kind;
    }

    /** Rows of a list reply: the body itself when it is an array, else its "items" or "list". */
    public static JSONArray rows(Object body) {
        if (body instanceof JSONArray) {
            return (JSONArray) body;
        }
        JSONObject o = JsonUtils.asObject(body);
        JSONArray a = o.optJSONArray("items");
        if (a == null) {
            a = o.optJSONArray("list");
        }
        return a != null ? a : new JSONArray();
    }

    @Override
    public Object convert(Object body) {
        switch (kind) {
            case 0:
            case 1:
                return Boolean.TRUE;
            case 19:
                return Board.list(rows(body));
            case 24: {
                JSONArray a = rows(body);
                List<TaskItem> tasks = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.optJSONObject(i);
                    if (o != null) {
                        tasks.add(TaskItem.from(o));
                    }
                }
                return tasks;
            }
            case 25: {
                JSONObject o = JsonUtils.asObject(body);
                return o.optInt("reward", o.optInt("points", 0));
            }
            case 26:
                // A missing share_count yields 0.
                return JsonUtils.asObject(body).optInt("share_count", 0);
            case 28: {
                JSONArray a = rows(body);
                List<Post> posts = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.optJSONObject(i);
                    if (o != null) {
                        posts.add(Post.from(o));
                    }
                }
                return posts;
            }
            default:
                return JsonUtils.asObject(body);
        }
    }

    /** A malformed HTTP/2 frame sequence. */
    public static void fail(String message) throws IOException {
        throw new IOException(message);
    }
}
