/*
 * Parses a paged help-center response into categories and articles. Page.from reads the paging
 * numbers, runs each array entry through Category.from or Article.from, and keeps only entries
 * with a code or a positive id. Because those parsers return empty defaults for null input, null
 * entries fall out through the same filter. hasMore comes from the server flag when it is present,
 * otherwise it is derived from page, limit and total.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

public class Help {
    public static class Page {
        public final List<Category> categories = new ArrayList<>();
        public final List<Article> items = new ArrayList<>();
        /**
         * Starts at 1 but is replaced in from by the page field or by requestedPage.
         */
        public int page = 1;
        public int limit;
        public int total;
        public boolean hasMore;

        /**
         * Builds one help page. Categories without a code and articles without a positive id are
         * dropped, and that includes null array entries. A missing page counts as the requested one.
         */
        public static Page from(JSONObject obj, int requestedPage) {
            Page out = new Page();
            if (obj == null) return out;
            out.page = obj.optInt("page", requestedPage);
            out.limit = obj.optInt("limit", 0);
            out.total = obj.optInt("total", 0);
            JSONArray arr = obj.optJSONArray("categories");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    Category category = Category.from(arr.optJSONObject(i));
                    if (!category.code.isEmpty()) out.categories.add(category);
                }
            }
            arr = obj.optJSONArray("items");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    Article article = Article.from(arr.optJSONObject(i));
                    if (article.id > 0) out.items.add(article);
                }
            }
            // has_more is checked by presence, so an explicit false overrides any computed value.
            if (obj.has("has_more")) {
                out.hasMore = obj.optBoolean("has_more", false);
            } else if (out.total > 0 && out.limit > 0) {
                // The long cast keeps page*limit from overflowing int; e.g. page 2, limit 20 and
                // total 45 give 40 < 45, so more remain, while total 40 gives false.
                out.hasMore = (long) out.page * out.limit < out.total;
            } else {
                // Without a positive total and limit there is nothing to compute from, so paging
                // is treated as finished.
                out.hasMore = false;
            }
            return out;
        }
    }

    public static class Category {
        public String code = "";
        public String label = "";

        public static Category from(JSONObject obj) {
            Category item = new Category();
            if (obj == null) return item;
            item.code = JsonUtils.getString("code", obj);
            item.label = JsonUtils.getString("label", obj);
            // A missing label falls back to the code, so every kept category has text to show.
            if (item.label.isEmpty()) item.label = item.code;
            return item;
        }
    }

    public static class Article {
        public long id;
        public String category = "";
        public String categoryLabel = "";
        public String title = "";
        public String content = "";
        public int sortOrder;
        public String updatedAt = "";

        public static Article from(JSONObject obj) {
            Article item = new Article();
            if (obj == null) return item;
            item.id = obj.optLong("id", 0);
            item.category = JsonUtils.getString("category", obj);
            item.categoryLabel = JsonUtils.getString("category_label", obj);
            item.title = JsonUtils.getString("title", obj);
            item.content = JsonUtils.getString("content", obj);
            item.sortOrder = obj.optInt("sort_order", 0);
            item.updatedAt = JsonUtils.getString("updated_at", obj);
            return item;
        }

        public String categoryText() {
            // Prefers the label and falls back to the raw category code, returning an empty string
            // rather than null.
            if (categoryLabel != null && !categoryLabel.isEmpty()) return categoryLabel;
            return category == null ? "" : category;
        }
    }
}
