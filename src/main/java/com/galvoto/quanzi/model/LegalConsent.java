/*
 * Holds the legal consent state read from JSON: two overall flags, a plain pending list of types
 * and per-document Doc entries. from fills both lists, skipping empty pending strings and
 * non-object documents. Each Doc's action decides whether it needs first agreement, re-agreement
 * after an update, or nothing. The type lists, the progress and the update message are all derived
 * from those actions over documents, with pending used only as the fallback for first-agreement
 * types.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/** 法务同意状态；documents 是结构化主数据，pending 仅在 documents 无首次同意项时兜底。 */
public class LegalConsent {
    /**
     * The same type codes as in LegalDoc; nameOf maps them to display names.
     */
    public static final String TYPE_AGREEMENT="user_agreement";
    public static final String TYPE_PRIVACY="privacy_policy";
    public static final String TYPE_CERTIFICATION="certification_notice";
    public static final String TYPE_SDKS="third_party_sdks";

    public boolean needsConsent;
    public boolean updateRequired;
    /** 待同意的文档类型数组。 */
    public final List<String> pending = new ArrayList<>();
    public final List<Doc> documents = new ArrayList<>();

    public static class Doc {
        public String type = "";
        public String title = "";
        public String version = "";
        public boolean required;
        public boolean agreed;
        public String agreedAt = "";
        public boolean updateRequired;
        public String contentHash = "";

        /** 1 首次同意；2 更新复议；0 无需确认。 */
        public int action(){ return updateRequired ? 2 : required && !agreed ? 1 : 0; }
        /**
         * Falls back to type when the title is blank and appends the version only when present;
         * e.g. title "隐私政策" with version "2.1" gives "隐私政策 V2.1".
         */
        public String label(){ return title == null || title.trim().isEmpty() ? type : version.isEmpty() ? title : title + " V" + version; }
    }

    public static LegalConsent from(JSONObject obj){
        LegalConsent out=new LegalConsent();
        if(obj==null) return out;
        out.needsConsent=JsonUtils.getBoolean("needs_consent", obj);
        out.updateRequired=JsonUtils.getBoolean("update_required", obj);
        JSONArray p=obj.optJSONArray("pending");
        // Only non-empty strings enter pending; optString turns non-string entries into text.
        if(p!=null) for(int i=0;i<p.length();i++){ String s=p.optString(i, ""); if(s!=null&&!s.isEmpty()) out.pending.add(s); }
        JSONArray docs=obj.optJSONArray("documents");
        // Non-object entries are skipped, and each Doc is filled field by field from its own
        // object.
        if(docs!=null) for(int i=0;i<docs.length();i++){ JSONObject d=docs.optJSONObject(i); if(d==null) continue; Doc item=new Doc();
            item.type=JsonUtils.getString("type", d); item.title=JsonUtils.getString("title", d); item.version=JsonUtils.getString("version", d);
            item.required=JsonUtils.getBoolean("required", d); item.agreed=JsonUtils.getBoolean("agreed", d); item.agreedAt=JsonUtils.getString("agreed_at", d);
            item.updateRequired=JsonUtils.getBoolean("update_required", d); item.contentHash=JsonUtils.getString("content_hash", d); out.documents.add(item); }
        return out;
    }

    /**
     * True when either server flag is set or either type list is non-empty, so a prompt can be
     * needed even with no documents.
     */
    public boolean hasAnythingToDo(){ return needsConsent || updateRequired || !typesToFirstAgree().isEmpty() || !typesToUpdate().isEmpty(); }

    /** {已处理必选, 必选总数}。 */
    public int[] progress(){ int done=0,total=0; for(Doc d:documents) if(d.required){ total++; if(d.agreed||d.updateRequired) done++; } return new int[]{done,total}; }
    /**
     * pending is added only when no document has action 1, so it never mixes with document-derived
     * types.
     */
    public List<String> typesToFirstAgree(){ List<String> out=new ArrayList<>(); for(Doc d:documents) if(d.action()==1) out.add(d.type); if(out.isEmpty()&&!pending.isEmpty()) out.addAll(pending); return out; }
    /** 首次同意与更新复议的类型，去重合并。 */
    public List<String> typesToReport(){ List<String> out=new ArrayList<>(typesToFirstAgree()); for(String t:typesToUpdate()) if(!out.contains(t)) out.add(t); return out; }
    public List<String> typesToUpdate(){ List<String> out=new ArrayList<>(); for(Doc d:documents) if(d.action()==2) out.add(d.type); return out; }

    /** 列出具体更新了哪些文档。
     *  返回形如「《用户协议》、《隐私政策》已更新，请查阅并确认。」；没有更新返回空串。 */
    public String updateMessage(){
        java.util.List<String> names=new java.util.ArrayList<>();
        for(Doc d:documents){ if(d.action()!=2) continue;   // 只列出真正需要复评的更新，首次同意项不混入更新文案
            // A blank title falls back to the type code rather than nameOf, and a repeated name is
            // listed once.
            String name=d.title!=null&&!d.title.trim().isEmpty()?d.title:d.type;
            if(!names.contains(name)) names.add(name); }
        if(names.isEmpty()) return "";
        StringBuilder sb=new StringBuilder();
        // Names are joined with the Chinese enumeration comma, each wrapped in 《》, e.g. 《A》、《B》
        // before the closing sentence.
        for(int i=0;i<names.size();i++){ if(i>0) sb.append("、"); sb.append("《").append(names.get(i)).append("》"); }
        sb.append("已更新，请查阅并确认。");
        return sb.toString();
    }

    public static String nameOf(String type){
        // A null type becomes the empty string so the switch does not throw, and any unknown type
        // gets the generic name.
        switch(type==null?"":type){
            case TYPE_AGREEMENT: return "用户协议";
            case TYPE_PRIVACY: return "隐私政策";
            case TYPE_CERTIFICATION: return "商户认证敏感个人信息处理告知";
            case TYPE_SDKS: return "第三方信息共享清单";
            default: return "法务文档";
        }
    }
}
