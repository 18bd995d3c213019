/*
 * Holds one answer from the community assistant, built from a JSON object by from(): text fields,
 * flags, an assistant persona and a list of cited sources. A null object yields the field
 * defaults, including the default persona name. Each Source turns its raw fields into display
 * text: a title that prefers the snippet, a type label and a board-and-date meta line. It also has
 * a clickable check that passes only for five types with a positive id.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/**
 * AI 社区助手的回答。
 *
 * <p>{@code ai_generated=true} 表示内容由 AI 生成，附带 disclaimer。
 */
public class AiAnswer {
    public String query = "";
    public String answer = "";
    /** 模板回退 */
    public boolean degraded;
    /** true=内容由 AI 生成；false=模板兜底 */
    public boolean aiGenerated;
    /** AI 回答的免责声明 */
    public String disclaimer = "";
    /** 生成回答所用的模型名 */
    public String model = "";
    public Assistant assistant = new Assistant();
    public final List<Source> sources = new ArrayList<>();

    /** 社区助手 AI 人设；name 缺失或为空时保留默认"东小帮" */
    public static class Assistant {
        public String name = "东小帮";
        public String intro = "";
        public String avatar = "";
    }

    /** 回答引用的来源条目 */
    public static class Source {
        public String type = "";
        public long id;
        public String title = "";
        public String board = "";
        public String snippet = "";
        public String createdAt = "";

        /** id>0 且类型可跳转到详情 */
        public boolean clickable() {
            // For example, type "board" with id 5 is not clickable, and neither is type "post"
            // whose missing id left 0.
            return ("post".equals(type) || "confession".equals(type)
                    || "product".equals(type) || "job".equals(type)
                    || "shop".equals(type))
                && id > 0;
        }

        /** snippet 优先作主标题，其次 title，最后用类型 + id 兜底 */
        public String displayTitle() {
            // Snippet is tried first, then title, both trimmed; with both blank, type "job" and id
            // 42 give "招聘 #42".
            if (snippet != null && !snippet.trim().isEmpty()) return snippet.trim();
            if (title != null && !title.trim().isEmpty()) return title.trim();
            return typeLabel() + " #" + id;
        }

        /** 摘要不能与主标题重复 */
        public String extraSnippet() {
            if (isGenericTitle()) return "";
            if (snippet == null) return "";
            String s = snippet.trim();
            if (s.equals(displayTitle())) return "";
            return s;
        }

        /** title 为空或形如"类型 #id"的兜底标题时视为泛化标题 */
        public boolean isGenericTitle() {
            if (title == null || title.trim().isEmpty()) return true;
            // Matches fallback titles made of a label, optional spaces, # and digits, such as "二手
            // #12" or "帖子#3"; any other non-blank title is not generic.
            return title.trim().matches("^(帖子|表白|二手|招聘|店铺|评论|用户|话题|板块|公告|积分商城|分类|内容)\\s*#\\d+$");
        }

        public String typeLabel() {
            // Unknown types map to the generic label; every label here is also one of the words
            // the generic-title pattern accepts.
            switch (type) {
                case "post": return "帖子";
                case "confession": return "表白";
                case "product": return "二手";
                case "job": return "招聘";
                case "shop": return "店铺";
                case "board": return "板块";
                case "tag": return "话题";
                case "comment": return "评论";
                case "announcement": return "公告";
                case "category": return "分类";
                case "mall": return "积分商城";
                case "user": return "用户";
                default: return "内容";
            }
        }

        public String meta() {
            StringBuilder m = new StringBuilder();
            if (!board.isEmpty()) m.append(board);
            // The date goes through DateFormatter; an empty result leaves it out, so board "校园"
            // with no date gives just "校园".
            String t = DateFormatter.format(createdAt);
            if (!t.isEmpty()) {
                if (m.length() > 0) m.append(" · ");
                m.append(t);
            }
            return m.toString();
        }
    }

    public static AiAnswer from(JSONObject o) {
        AiAnswer a = new AiAnswer();
        // A null object returns an answer with all defaults instead of failing.
        if (o == null) return a;
        a.query = JsonUtils.getString("query", o);
        a.answer = JsonUtils.getString("answer", o);
        a.degraded = JsonUtils.getBoolean("degraded", o);
        a.aiGenerated = JsonUtils.getBoolean("ai_generated", o);
        a.disclaimer = JsonUtils.getString("disclaimer", o);
        a.model = JsonUtils.getString("model", o);
        JSONObject assistant = o.optJSONObject("assistant");
        if (assistant != null) {
            String name = JsonUtils.getString("name", assistant);
            if (!name.isEmpty()) a.assistant.name = name;   // 空串保留默认名
            a.assistant.intro = JsonUtils.getString("intro", assistant);
            a.assistant.avatar = JsonUtils.getString("avatar", assistant);
        }
        JSONArray arr = o.optJSONArray("sources");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // Entries that are not JSON objects are skipped; a missing id stays 0, which makes
                // that source not clickable.
                JSONObject s = arr.optJSONObject(i);
                if (s == null) continue;
                Source src = new Source();
                src.type = JsonUtils.getString("type", s);
                src.id = s.optLong("id", 0);
                src.title = JsonUtils.getString("title", s);
                src.board = JsonUtils.getString("board", s);
                src.snippet = JsonUtils.getString("snippet", s);
                src.createdAt = JsonUtils.getString("created_at", s);
                a.sources.add(src);
            }
        }
        return a;
    }

    /** 是否有可展示的回答正文 */
    public boolean hasAnswer() {
        // Whitespace-only answers count as no answer.
        return answer != null && !answer.trim().isEmpty();
    }
}
