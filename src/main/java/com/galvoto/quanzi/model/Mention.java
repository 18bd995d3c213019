/*
 * A user offered for @-mentions, parsed from JSON with fallbacks for the name and the mention
 * text, plus follow-relation flags that relationText sums up in one label.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class Mention {
    public long id;
    public String nickname = "";
    public String avatar = "";
    public String mentionText = "";
    public UserBadge.V vBadge;
    public boolean isFollowing;
    public boolean isFollower;
    public boolean isMutual;
    public int followerCount;

    public static Mention from(JSONObject o) {
        Mention m = new Mention();
        if (o == null) return m;
        m.id = o.optLong("id", 0);
        m.nickname = JsonUtils.getString("nickname", o);
        // An empty nickname falls back to the name key.
        if (m.nickname.isEmpty()) m.nickname = JsonUtils.getString("name", o);
        m.avatar = JsonUtils.getString("avatar", o);
        m.mentionText = JsonUtils.getString("mention_text", o);
        // When no mention text is sent, it is built from the nickname, so nickname abc gives @abc;
        // with no nickname it stays empty.
        if (m.mentionText.isEmpty() && !m.nickname.isEmpty()) {
            m.mentionText = "@" + m.nickname;
        }
        // optJSONObject gives null when v_badge is absent, and that null is passed on to
        // UserBadge.V.from.
        m.vBadge = UserBadge.V.from(o.optJSONObject("v_badge"));
        m.isFollowing = JsonUtils.getBoolean("is_following", o);
        m.isFollower = JsonUtils.getBoolean("is_follower", o);
        m.isMutual = JsonUtils.getBoolean("is_mutual", o);
        m.followerCount = o.optInt("follower_count", 0);
        return m;
    }

    public String relationText() {
        // Checks run from the strongest relation down, so mutual wins over following; with no
        // relation, a positive follower count such as 12 is shown instead.
        if (isMutual) return "互相关注";
        if (isFollowing) return "已关注";
        if (isFollower) return "关注了你";
        if (followerCount > 0) return followerCount + " 粉丝";
        return "";
    }
}
