/*
 * Parses liked-content records that arrive in two JSON shapes: one keyed by target_id and
 * target_type, the other by id and type. from picks the shape by whether target_id is positive and
 * fills targetId, targetType and preview either way, so those three can be read regardless of the
 * shape. needsFetch reports records whose preview stayed empty.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/** 点赞记录；优先解析 target_type/target_id，缺失时回退到 id/type 字段。 */
public class LikedItem {
    public String targetType = "post"; // post / confession / product / job
    public long targetId;
    public String preview = "";
    public int likeCount;
    public String createdAt = "";
    /** 无 target_id 时取自 id 字段；优先使用 targetId/targetType。 */
    public long contentId;
    public String type = "post";

    public static LikedItem from(JSONObject obj){
        LikedItem item = new LikedItem();
        if(obj==null) return item;
        // A zero or negative target_id selects the second shape; e.g. target_id 0 with id 15 gives
        // targetId 15.
        long rawTargetId = obj.optLong("target_id", 0);
        if(rawTargetId>0){
            item.targetId = rawTargetId;
            item.targetType = JsonUtils.getString("target_type", obj);
            // An empty target_type defaults to post, so typeLabel gets a known code.
            if(item.targetType.isEmpty()) item.targetType = "post";
            item.createdAt = JsonUtils.getString("created_at", obj);
            // In this shape likeCount and contentId stay 0 and type keeps "post" whatever
            // targetType holds; preview is title, else content.
            item.preview = JsonUtils.getString("title", obj);
            if(item.preview.isEmpty()) item.preview = JsonUtils.getString("content", obj);
        }else{
            // 无 target_id 时按 id/type 解析，type 缺省为 post。
            item.contentId = item.targetId = obj.optLong("id", 0);
            item.type = JsonUtils.getString("type", obj);
            if(item.type.isEmpty()) item.type = "post";
            item.targetType = item.type;
            item.likeCount = obj.optInt("like_count", 0);
            item.createdAt = JsonUtils.getString("created_at", obj);
            String title = JsonUtils.getString("title", obj);
            String content = JsonUtils.getString("content", obj);
            String description = JsonUtils.getString("description", obj);
            // Preview is title, else content, else description, which may itself be empty; nothing
            // is trimmed, so a whitespace-only title wins.
            item.preview = !title.isEmpty() ? title : (!content.isEmpty() ? content : description);
        }
        return item;
    }

    public static List<LikedItem> list(JSONArray arr){
        List<LikedItem> out = new ArrayList<>();
        if(arr==null) return out;
        for(int i=0;i<arr.length();i++){
            JSONObject o = arr.optJSONObject(i);
            if(o!=null) out.add(from(o));
        }
        return out;
    }

    public boolean needsFetch(){
        // True when neither shape yielded any preview text.
        return preview==null || preview.isEmpty();
    }

    public String timeText(){
        return DateFormatter.formatTime(createdAt);
    }

    public String typeLabel(){
        switch (targetType) {
            case "post": return "帖子";
            case "confession": return "表白";
            case "product": return "商品";
            case "job": return "招聘";
            default: return targetType;
        }
    }
}
