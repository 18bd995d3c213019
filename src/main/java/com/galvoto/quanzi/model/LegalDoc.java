/*
 * Parses summaries or full details of legal documents from JSON and builds the list subtitle. from
 * copies the fields and keeps the markdown format and published status defaults when those fields
 * come back empty. list parses every object entry of an array and skips the rest, and published
 * and subtitle read the parsed fields.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/** 法务文档摘要/详情。 */
public class LegalDoc {
    public static final String TYPE_AGREEMENT = "user_agreement";
    public static final String TYPE_PRIVACY = "privacy_policy";
    public static final String TYPE_CERTIFICATION = "certification_notice";
    public static final String TYPE_SDKS = "third_party_sdks";

    public String type = "", title = "", version = "", summary = "", contentFormat = "markdown";
    public String effectiveAt = "", updatedAt = "", status = "published";
    public boolean isDefault;
    public int itemsCount;
    /**
     * Unlike the other strings it has no initial value, so it stays null when from gets a null
     * object.
     */
    public String content;

    public static LegalDoc from(JSONObject obj) {
        LegalDoc doc = new LegalDoc();
        if (obj == null) return doc;
        doc.type = JsonUtils.getString("type", obj);
        doc.title = JsonUtils.getString("title", obj);
        doc.version = JsonUtils.getString("version", obj);
        doc.summary = JsonUtils.getString("summary", obj);
        String format = JsonUtils.getString("content_format", obj);
        if (!format.isEmpty()) doc.contentFormat = format;
        doc.effectiveAt = JsonUtils.getString("effective_at", obj);
        doc.updatedAt = JsonUtils.getString("updated_at", obj);
        String st = JsonUtils.getString("status", obj);
        if (!st.isEmpty()) doc.status = st;
        doc.isDefault = JsonUtils.getBoolean("is_default", obj);
        doc.itemsCount = obj.optInt("items_count", 0);
        doc.content = JsonUtils.getString("content", obj);
        return doc;
    }

    public static List<LegalDoc> list(JSONArray arr) {
        List<LegalDoc> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            if (obj != null) out.add(from(obj));
        }
        return out;
    }

    public boolean published() {
        return "published".equals(status);
    }

    /** 列表副标题：版本 + 生效日。 */
    public String subtitle() {
        StringBuilder sb = new StringBuilder();
        // Either part may appear alone; with no version and no effective time, the subtitle is an
        // empty string.
        if (!version.isEmpty()) sb.append("版本 ").append(version);
        if (!effectiveAt.isEmpty()) {
            if (sb.length() > 0) sb.append(" · ");
            // The separator is added only after a version, and only the first 10 characters of
            // effectiveAt are shown once it is that long; shorter values are shown whole.
            sb.append(effectiveAt.length() >= 10 ? effectiveAt.substring(0, 10) : effectiveAt).append(" 生效");
        }
        return sb.toString();
    }
}
