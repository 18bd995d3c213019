/*
 * Turns a privacy-settings response into a flat list of display items for a settings screen. parse
 * builds the object, which takes the settings node (or the whole response) as data, then runs
 * parseServerOptions before resolve, because resolve's option lookup reads the map that step
 * fills. resolve first emits one item per known field definition in table order. It then appends
 * leftover keys as read-only items in the last group, skipping id, time and version keys. The
 * static helpers map stored values to labels and table indexes for the UI.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 隐私设置数据
 *
 * 支持的项按 GROUP_TITLES 分组渲染；后端缺失的字段只跳过该项。
 * 未识别的字段归入「其他」展示，id / 时间 / 版本类噪声字段自动忽略。
 */
public class PrivacySettings {

    /** 展示分组 */
    public static final int GROUP_VISIBLE = 0;   // 谁能看到我的信息
    public static final int GROUP_CONTACT = 1;   // 谁能找到我 / 联系我
    public static final int GROUP_POST = 2;      // 发帖相关
    public static final int GROUP_OTHER = 3;     // 其他未分类字段

    public static final int TYPE_ENUM = 0;
    public static final int TYPE_BOOL = 1;

    /**
     * Indexed by the GROUP_* constants, so index 2 is the post group; groupTitle guards the range.
     */
    private static final String[] GROUP_TITLES = {"谁能看到我的信息", "谁能找到我 / 联系我", "发帖默认", "其他"};

    /**
     * Used only to label values the server lists in options; the fallback tables carry their own
     * labels.
     */
    private static final Map<String, String> LABELS = new LinkedHashMap<String, String>();

    static {
        LABELS.put("public", "公开");
        LABELS.put("followers", "仅关注者");
        LABELS.put("private", "仅自己");
        LABELS.put("all", "所有人");
        LABELS.put("none", "关闭");
        LABELS.put("friends", "好友可见");
    }

    /** 字段定义：key / 标题 / 说明 / 分组 / 类型 / options key */
    private static final Object[][] FIELDS = new Object[][]{
            {"privacy_phone", "手机号", "谁能看到你的手机号", GROUP_VISIBLE, TYPE_ENUM, "visibility"},
            {"privacy_email", "邮箱", "谁能看到你的邮箱", GROUP_VISIBLE, TYPE_ENUM, "visibility"},
            {"privacy_qq", "QQ", "谁能看到你的 QQ", GROUP_VISIBLE, TYPE_ENUM, "visibility"},
            {"privacy_birthday", "生日", "谁能看到你的生日", GROUP_VISIBLE, TYPE_ENUM, "visibility"},
            {"privacy_gender", "性别", "谁能看到你的性别", GROUP_VISIBLE, TYPE_ENUM, "visibility"},
            {"privacy_following", "关注列表", "谁能看到你关注了谁", GROUP_VISIBLE, TYPE_ENUM, "visibility"},
            {"privacy_followers", "粉丝列表", "谁能看到谁关注了你", GROUP_VISIBLE, TYPE_ENUM, "visibility"},
            {"privacy_online", "在线状态", "谁能看到你在线（影响私信里的「在线」标识）", GROUP_VISIBLE, TYPE_ENUM, "visibility"},

            {"dm_permission", "谁能给我发私信", "非允许范围内的人无法发起会话", GROUP_CONTACT, TYPE_ENUM, "dm_permission"},
            {"privacy_searchable", "允许通过昵称被搜到", "关闭后别人搜不到你", GROUP_CONTACT, TYPE_BOOL, null},

            {"default_post_visibility", "新帖默认可见性", "发帖时不单独设置就按这个", GROUP_POST, TYPE_ENUM, "default_post_visibility"}
    };

    /** 兜底选项（后端未给 options 时用） */
    private static final String[][] FALLBACK_VISIBILITY = {
            {"public", "公开"}, {"followers", "仅关注者"}, {"private", "仅自己"}};
    /**
     * Each fallback row is {value, label}, the same shape optionsFor builds from server values.
     */
    private static final String[][] FALLBACK_DM = {
            {"all", "所有人"}, {"followers", "仅粉丝"}, {"none", "关闭"}};
    private static final String[][] FALLBACK_POST = {
            {"public", "公开"}, {"friends", "好友可见"}, {"private", "仅自己"}};

    private final JSONObject raw;         // 原始响应
    private final JSONObject data;        // settings 节点（或响应本身）
    /**
     * Maps an options key to the raw value list from the response; only non-empty arrays are kept.
     */
    private final Map<String, String[]> serverOptions = new LinkedHashMap<String, String[]>();
    /**
     * Rebuilt by resolve: known fields in FIELDS order first, then unrecognised keys in the order
     * the data object yields them.
     */
    public final List<Item> items = new ArrayList<Item>();     // 展示项

    private PrivacySettings(JSONObject raw) {
        this.raw = raw != null ? raw : new JSONObject();
        // For {settings:{privacy_phone:"public"}} data is the inner object; for
        // {privacy_phone:"public"} data is the response itself. The options node is read from raw,
        // not data.
        JSONObject s = this.raw.optJSONObject("settings");
        this.data = s != null ? s : this.raw;
    }

    /** 解析入口：兼容 {settings:{...}, options:{...}} 和直接返回对象 */
    public static PrivacySettings parse(Object obj) {
        // The constructor replaces a null result with an empty object, so parse then yields no
        // items instead of failing.
        PrivacySettings p = new PrivacySettings(JsonUtils.toJsonObject(obj));
        p.parseServerOptions();
        p.resolve();
        return p;
    }

    /** 逐字段拷贝传入的对象（坏字段自动跳过） */
    public JSONObject body(JSONObject d) {
        // Copies each key of d into a fresh object; a key whose put throws is dropped rather than
        // failing the whole copy, and a null d yields an empty object.
        JSONObject out = new JSONObject();
        if (d == null) return out;
        Iterator<String> it = d.keys();
        while (it.hasNext()) {
            String k = it.next();
            try { out.put(k, d.opt(k)); } catch (Exception ignored) {}
        }
        return out;
    }

    /** 某分组下的条目（按 FIELDS 顺序） */
    public List<Item> group(int g) {
        ArrayList<Item> res = new ArrayList<Item>();
        // Keeps the items' existing order, so a group comes back in FIELDS order, with leftover
        // keys appearing only in GROUP_OTHER.
        for (Item it : items) if (it.group == g) res.add(it);
        return res;
    }

    public boolean hasItems() { return !items.isEmpty(); }

    /** 某分组标题 */
    public static String groupTitle(int g) {
        // Any other index, such as -1 or 4, falls back to a generic title.
        if (g >= 0 && g < GROUP_TITLES.length) return GROUP_TITLES[g];
        return "设置";
    }

    // ─────────────── 内部 ───────────────

    private void parseServerOptions() {
        serverOptions.clear();
        JSONObject opt = raw.optJSONObject("options");
        if (opt == null) return;
        Iterator<String> it = opt.keys();
        while (it.hasNext()) {
            String k = it.next();
            JSONArray arr = opt.optJSONArray(k);
            // Empty or non-array option entries are skipped, so optionsFor falls back to the
            // built-in table for those keys.
            if (arr == null || arr.length() == 0) continue;
            String[] vals = new String[arr.length()];
            // Null elements become empty strings, which still count as offered values.
            for (int i = 0; i < arr.length(); i++) vals[i] = arr.optString(i, "");
            serverOptions.put(k, vals);
        }
    }

    private void resolve() {
        items.clear();
        // 先收全 data 键（后端新增/未知字段走兜底展示，不影响已知字段）
        LinkedHashMap<String, Object> consumed = new LinkedHashMap<String, Object>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            consumed.put(k, data.opt(k));
        }

        // 按 FIELDS 提取已知字段
        for (Object[] def : FIELDS) {
            String key = (String) def[0];
            // Case-insensitive match: a server key "Privacy_Phone" still fills the phone item, and
            // the item's key keeps the server's spelling rather than the table's.
            String matchedKey = findKey(consumed, key);
            if (matchedKey == null) continue;        // 后端可能尚未下发 → 整项跳过
            consumed.remove(matchedKey);

            Item it = new Item();
            it.key = matchedKey;
            it.title = (String) def[1];
            it.desc = (String) def[2];
            it.group = (Integer) def[3];
            it.type = (Integer) def[4];

            Object cur = data.opt(matchedKey);
            if (it.type == TYPE_BOOL) {
                // A missing or unparseable value (null, 2, "maybe") reads as false, so the toggle
                // is shown off rather than dropped.
                Boolean b = boolOf(cur);
                it.boolValue = b != null && b;
                it.value = String.valueOf(it.boolValue);
            } else {
                // Every enum row in FIELDS names an options key, so known enum items get either
                // the server options or a fallback table.
                String[][] opts = optionsFor((String) def[5]);
                it.options = opts;
                // Non-string values are stringified and trimmed: 1 gives "1", and JSON null gives
                // "".
                it.value = cur == null || cur == JSONObject.NULL ? "" : String.valueOf(cur).trim();
            }
            items.add(it);
        }

        // 其余未识别字段追加到「其他」（噪声字段除外）
        for (Map.Entry<String, Object> extra : consumed.entrySet()) {
            String key = extra.getKey();
            if (isNoiseKey(key)) continue;
            Item it = new Item();
            it.key = key;
            it.title = prettify(key);
            it.group = GROUP_OTHER;
            it.editable = false;
            Object cur = extra.getValue();
            Boolean b = boolOf(cur);
            // Only real booleans and the numbers 0/1 become toggles; a string such as "yes" stays
            // text, so {auto_play:1} shows as on while {auto_play:"yes"} shows "yes".
            if (b != null && !(cur instanceof String)) {
                it.type = TYPE_BOOL;
                it.boolValue = b;
                it.value = String.valueOf(b);
            } else {
                it.type = TYPE_ENUM;
                it.value = cur == null || cur == JSONObject.NULL ? "" : String.valueOf(cur).trim();
            }
            // Enum-typed extras with an empty or null value are dropped entirely, while boolean
            // extras are kept.
            if (it.type == TYPE_ENUM && it.value.isEmpty()) continue;
            items.add(it);
        }
    }

    /** 选项表：优先后端 options[options_key]；缺失 → 兜底表；都无 → null（只读展示） */
    private String[][] optionsFor(String optKey) {
        if (optKey == null) return null;
        String[] vals = serverOptions.get(optKey);
        // A server list ["public","friends"] becomes {{"public",label},{"friends",label}} with
        // labels from LABELS; an unknown value like "vip" serves as its own label.
        if (vals != null && vals.length > 0) {
            String[][] out = new String[vals.length][2];
            for (int i = 0; i < vals.length; i++) {
                out[i][0] = vals[i];
                out[i][1] = labelOfValue(vals[i]);
            }
            return out;
        }
        // Without server options, each known key maps to its fallback; any other key gives null,
        // which leaves the item without choices.
        switch (optKey) {
            case "visibility":              return FALLBACK_VISIBILITY;
            case "dm_permission":           return FALLBACK_DM;
            case "default_post_visibility": return FALLBACK_POST;
            default:                        return null;
        }
    }

    // ─────────────── 静态工具 ───────────────

    /** 宽松布尔解析：true / 1 / "1" / "true" / "on" / "yes" → true；false / 0 / "0" / "false" / "off" / "no" → false；其余 null */
    private static Boolean boolOf(Object cur) {
        if (cur == null || cur == JSONObject.NULL) return null;
        if (cur instanceof Boolean) return (Boolean) cur;
        if (cur instanceof Number) {
            // Numbers compare as doubles: 1 and 1.0 give true, 0 gives false, and 0.5 or 2 give
            // null.
            double d = ((Number) cur).doubleValue();
            if (d == 1d || d == 0d) return d == 1d;
            return null;
        }
        if (cur instanceof String) {
            // Strings are trimmed and lowercased first, so " YES " reads as true; any other string
            // falls through to null.
            String s = ((String) cur).trim().toLowerCase();
            if (s.equals("1") || s.equals("true") || s.equals("on") || s.equals("yes")) return true;
            if (s.equals("0") || s.equals("false") || s.equals("off") || s.equals("no")) return false;
        }
        return null;
    }

    /** 大小写不敏感匹配键名 */
    private static String findKey(Map<String, Object> m, String want) {
        // Returns the first matching key in the map's iteration order; if the data holds both
        // "privacy_qq" and "PRIVACY_QQ", the second stays in consumed and shows under the other
        // group.
        for (String k : m.keySet()) if (k.equalsIgnoreCase(want)) return k;
        return null;
    }

    /** 值 → 中文标签（未知值原样返回） */
    private static String labelOfValue(String v) {
        String l = LABELS.get(v);
        return l != null ? l : v;
    }

    /** 在表中找 value 对应序号（按首列匹配），未找到返回 -1 */
    public static int indexOf(String[][] table, String value) {
        // Case-insensitive on the value column, so "PUBLIC" finds the "public" row; a null table,
        // as read-only items have, gives -1.
        if (table == null || value == null) return -1;
        for (int i = 0; i < table.length; i++)
            if (table[i][0].equalsIgnoreCase(value)) return i;
        return -1;
    }

    /** value → 中文标签（按首列匹配；未知值原样返回；空值为「未设置」） */
    public static String labelOf(String[][] table, String value) {
        // An empty value takes priority over the table, so "" never matches a row; with no table
        // or no match, the raw value is shown.
        if (value == null || value.isEmpty()) return "未设置";
        if (table != null) {
            for (String[] row : table)
                if (row[0].equalsIgnoreCase(value)) return row[1];
        }
        return value;
    }

    /** 枚举选项标签数组 */
    public static String[] labelsOf(String[][] table) {
        // A null table yields an empty array, never null.
        if (table == null) return new String[0];
        String[] out = new String[table.length];
        for (int i = 0; i < table.length; i++) out[i] = table[i][1];
        return out;
    }

    /** 是否 id / 时间 / 版本类噪声字段（不展示） */
    private static boolean isNoiseKey(String k) {
        if (k == null) return true;
        String lower = k.toLowerCase();
        // Compared lowercased, so "User_ID" and "Updated_At" are hidden as well as exact names
        // such as id, created, updated and version.
        return lower.equals("id") || lower.endsWith("_id") || lower.endsWith("_at") || lower.endsWith("_time")
                || lower.endsWith("_timestamp") || lower.equals("created") || lower.equals("updated")
                || lower.equals("version") || lower.equals("deleted_at");
    }

    /** 未知字段兜底中文名 */
    private static String prettify(String k) {
        if (k == null || k.isEmpty()) return "设置项";
        String s = k.replace('_', ' ').trim();
        if (s.isEmpty()) return "设置项";
        // The first letter is uppercased before the lowercase-only word swaps, so "show_qq" gives
        // "Show QQ" but "qq_group" gives "Qq group".
        s = s.substring(0, 1).toUpperCase() + s.substring(1);
        s = s.replaceAll("\\bqq\\b", "QQ").replaceAll("\\bdm\\b", "DM")
                .replaceAll("\\bid\\b", "ID").replaceAll("\\bvip\\b", "VIP");
        return s;
    }

    /** 是否空 */
    public boolean isEmpty() { return items.isEmpty(); }

    // ─────────────── 展示项 ───────────────

    public static class Item {
        public String key = "";
        public String title = "";
        public String desc = "";
        public int group = GROUP_OTHER;
        public int type = TYPE_ENUM;
        public boolean editable = true;           // 是否可以点开选；未识别字段为 false
        public String value = "";                 // 当前值（字符串；BOOL 也存 "true"/"false"）
        public String[][] options;               // 仅 TYPE_ENUM 用：{value, label}；null=只读
        public boolean boolValue;                // 仅 TYPE_BOOL 用

        /** 列表右侧展示文案（枚举→标签；布尔→「已开启/已关闭」） */
        public String valueText() {
            // Toggles read boolValue and ignore value; read-only extras show their raw text, and
            // editable enums go through labelOf, so an empty value shows the not-set label.
            if (type == TYPE_BOOL) return boolValue ? "已开启" : "已关闭";
            if (!editable) return value == null || value.isEmpty() ? "（空）" : value;
            return labelOf(options, value);
        }
    }
}
