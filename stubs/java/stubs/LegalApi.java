// Stand-in API server for the tests and the start command (not part of the app): legal/* calls.
package stubs;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * legal/documents (the list the splash reads the privacy version from) and legal/documents/{type}
 * (one document with its content), from the documents the server holds. {@link #publish} replaces a
 * document with a new version, as the operator would; the server starts with the four types the
 * app names, at version 1.
 */
public final class LegalApi {
    private LegalApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        publish(server, "privacy_policy", "隐私政策", "1",
                "# 隐私政策\n\n这是测试替身服务器保存的隐私政策。\n\n- 我们收集的信息：手机号、你发布的内容\n- 信息的用途：登录与提供服务\n");
        publish(server, "user_agreement", "用户协议", "1",
                "# 用户协议\n\n这是测试替身服务器保存的用户协议。\n\n- 遵守法律法规\n- 尊重其他用户\n");
        publish(server, "third_party_sdks", "第三方 SDK 清单", "1",
                "# 第三方 SDK 清单\n\n- OkHttp：网络请求\n");
        publish(server, "certification_notice", "认证须知", "1",
                "# 认证须知\n\n- 认证资料仅用于审核\n");

        server.on("GET", "legal/documents", false, call -> {
            JSONArray list = new JSONArray();
            synchronized (store) {
                for (JSONObject doc : store.documents.values()) {
                    JSONObject item = new JSONObject(doc.toString());
                    item.remove("content");
                    list.put(item);
                }
            }
            return new JSONObject().put("documents", list);
        });

        server.on("GET", "legal/documents/{}", false, call -> {
            synchronized (store) {
                JSONObject doc = store.documents.get(call.args.get(0));
                if (doc == null) throw new ApiServer.Fail(404, "没有这份文档");
                return doc;
            }
        });
    }

    /** Puts a document (a new version replaces the old one); items_count counts its "- " lines. */
    public static void publish(ApiServer server, String type, String title, String version, String content) {
        List<String> items = new ArrayList<>();
        for (String line : content.split("\n")) {
            if (line.startsWith("- ")) items.add(line);
        }
        String now = Instant.now().toString();
        String summary = content.replaceAll("(?s)^#[^\n]*\n+", "").split("\n")[0];
        try {
            JSONObject doc = new JSONObject().put("type", type).put("title", title).put("version", version)
                    .put("summary", summary).put("content_format", "markdown").put("effective_at", now)
                    .put("updated_at", now).put("status", "published").put("is_default", true)
                    .put("items_count", items.size()).put("content", content);
            synchronized (server.store) {
                server.store.documents.put(type, doc);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
