/*
 * Turns one post JSON object into a flat, mutable model, then derives the strings a feed or detail
 * view shows from that model. `from` first folds older fine-grained type values into a main type
 * plus a sub type. It then fills every field, falling back to alternate keys (seller_id, a nested
 * user or owner object, is_anonymous, is_disliked) where the first key gives nothing. The `is*`
 * predicates compare the normalized `type`, and the text helpers branch on them, so their output
 * depends on what `from` stored. Video data lives in the nested `PostMedia`, and shop cards reuse
 * `PostLocation.ShopCard` with the same filter that `PostLocation` applies.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

public class Post {

    public long id;
    /**
     * Main type after `from` has folded legacy values. Every `is*` predicate and the switches in
     * `extraMeta` and `typeLabel` compare against this string, so a value they do not list falls
     * to their default branch.
     */
    public String type = "post";
    public String title = "";
    public double price;
    public String salary = "";
    public String location = "";
    public String jobType = "full_time";
    public String company = "";
    public long userId;
    public long boardId;
    public String authorName = "";
    public String authorAvatar = "";
    public int authorVipLevel;
    public UserBadge.V authorBadge;
    public List<UserBadge.Medal> authorMedals = new ArrayList<>();
    public String boardName = "";
    public String content = "";
    public String createdAt = "";
    public String visibility = "public";

    public int likeCount;
    public int commentCount;
    public int shareCount;
    public int favoriteCount;
    public int viewCount;
    public boolean liked;
    public boolean favorited;
    public boolean disliked;
    public int dislikeCount;
    public boolean anonymous;
    public boolean pinned;
    public boolean featured;
    public boolean allowComment = true;
    public List<String> images = new ArrayList<>();
    public List<String> tags = new ArrayList<>();

    public String mediaType = "text";
    public PostMedia video;
    public double lng;
    public double lat;
    public String addressText = "";
    /**
     * Location flag reported by the server. `hasLocation` treats it as enough on its own, even
     * when lng and lat are both 0.
     */
    public boolean hasLocationFlag;
    public String format = "text";
    public String status = "normal";
    public Poll poll;
    public List<PostLocation.ShopCard> shopCards = new ArrayList<>();

    /**
     * An empty value lets the type decide. `isRbVote` treats an empty likeType on an "rb" post as
     * voting, and `isFavorReply` treats an empty commentType on a "favor" post as replies.
     */
    public String likeType = "";
    public String commentType = "";
    /**
     * Only "login" changes behaviour, through `needsLoginToOpen`. `from` keeps "public" when
     * detail_auth comes back empty.
     */
    public String detailAuth = "public";

    public String subType = "";
    public String subTypeLabel = "";

    public int upCount;
    public int downCount;
    public int myVote;
    public String merchantName = "";
    public String merchantKey = "";
    public int score;
    public String priceNote = "";
    public String placeName = "";
    public String fee = "";
    public String expiresAt = "";
    public int resolveCount;
    public boolean resolved;
    public String expectAt = "";
    public int replyCount;
    public String origin = "";
    public String destination = "";
    public String departAt = "";
    public int seatsTotal;
    public int seatsLeft;
    public String remark = "";
    public String audioUrl = "";
    public long durationMs;
    public String transcript = "";
    public String transcriptStatus = "";
    public String unit = "";
    public String workDate = "";
    public String kind = "";

    /**
     * `from` sets `isAd` for every post but reads the ad fields below it only when is_ad is true;
     * otherwise they keep their defaults.
     */
    public long adId;
    public boolean isAd;
    public String adImageUrl = "";
    public String adLinkUrl = "";
    public String adDescription = "";
    public String adPositionCode = "";

    /**
     * Tries the keys in argument order and returns the first non-empty value, so later keys are
     * read only when earlier ones come back empty. Returns "" when every key is empty.
     */
    private static String firstNonEmpty(JSONObject o, String... keys) {
        for (String k : keys) {
            String v = JsonUtils.optString(k, o);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    /**
     * A null object yields a Post holding only the field defaults. Each field is read with its own
     * default, so one absent key does not affect the others.
     */
    public static Post from(JSONObject o) {
        Post p = new Post();
        if (o == null) return p;
        p.id = o.optLong("id", 0);
        String type = JsonUtils.optString("type", o);
        // Only an empty type becomes "post". Any other value not listed in the switch passes
        // through unchanged.
        if (type.isEmpty()) type = "post";
        // Legacy fine-grained types fold into a main type; the original value becomes the sub type.
        String subType = "";
        switch (type) {
            case "red":
            case "black":
                subType = type;
                type = "rb";
                break;
            case "produce":
            case "labor":
                subType = type;
                type = "supply";
                break;
            case "construction":
            case "traffic":
            case "enforcement":
                subType = type;
                type = "map";
                break;
            case "pickup":
            case "borrow":
            case "carry":
                subType = type;
                type = "favor";
                break;
            case "parking":
                subType = type;
                type = "map";
                break;
            // "help" folds into "favor" but, unlike the other cases, leaves subType empty, so the
            // fallback keys further down can still supply one. `targetType` maps favor back to
            // "help".
            case "help":
                type = "favor";
                break;
            case "snapshot":
                subType = type;
                type = "memory";
                break;
            default:
                break;
        }
        p.type = type;
        p.title = JsonUtils.optString("title", o);
        p.price = o.optDouble("price", 0);
        p.salary = JsonUtils.optString("salary", o);
        p.location = JsonUtils.optString("location", o);
        String jt = JsonUtils.optString("job_type", o);
        p.jobType = jt.isEmpty() ? "full_time" : jt;
        p.company = JsonUtils.optString("company", o);
        p.userId = o.optLong("user_id", 0);
        // A zero or negative user_id counts as missing, so listings that report seller_id still
        // get an owner id.
        if (p.userId <= 0) p.userId = o.optLong("seller_id", 0);
        p.boardId = o.optLong("board_id", 0);
        p.authorName = JsonUtils.optString("author_name", o);
        p.authorAvatar = JsonUtils.optString("author_avatar", o);
        // The nested "user" object, or "owner" when "user" is absent, is read only while the name
        // or id is still missing, and each of its fields fills only a blank. Example: author_name
        // "A", user_id 0 and user.id 7 give userId 7 and keep the name "A".
        if (p.authorName.isEmpty() || p.userId <= 0) {
            JSONObject nested = o.optJSONObject("user");
            if (nested == null) nested = o.optJSONObject("owner");
            if (nested != null) {
                if (p.userId <= 0) p.userId = nested.optLong("id", 0);
                if (p.authorName.isEmpty()) p.authorName = JsonUtils.optString("nickname", nested);
                if (p.authorAvatar.isEmpty()) p.authorAvatar = JsonUtils.optString("avatar", nested);
                // `authorVipLevel` is still 0 at this point, so this branch takes the nested
                // vip_level; the `Math.max` below then keeps the larger of it and
                // author_vip_level.
                if (p.authorVipLevel <= 0) {
                    p.authorVipLevel = nested.optInt("vip_level", 0);
                }
            }
        }
        p.boardName = JsonUtils.optString("board_name", o);
        p.content = JsonUtils.optString("content", o);
        p.createdAt = JsonUtils.optString("created_at", o);
        p.visibility = JsonUtils.optString("visibility", o);
        p.authorVipLevel = Math.max(p.authorVipLevel, o.optInt("author_vip_level", 0));
        p.authorBadge = UserBadge.readV(o);
        p.authorMedals = UserBadge.readMedals(o);
        p.likeCount = o.optInt("like_count", 0);
        p.commentCount = o.optInt("comment_count", 0);
        p.shareCount = o.optInt("share_count", 0);
        p.favoriteCount = o.optInt("favorite_count", 0);
        p.viewCount = o.optInt("view_count", 0);
        p.liked = JsonUtils.optBoolean("liked", o);
        p.favorited = JsonUtils.optBoolean("favorited", o);
        // True under either key marks the post; `anonymous` uses the same either-key rule.
        p.disliked = JsonUtils.optBoolean("disliked", o) || JsonUtils.optBoolean("is_disliked", o);
        p.dislikeCount = o.optInt("dislike_count", 0);
        p.anonymous = JsonUtils.optBoolean("anonymous", o) || JsonUtils.optBoolean("is_anonymous", o);
        p.pinned = JsonUtils.optBoolean("pinned", o);
        p.featured = JsonUtils.optBoolean("featured", o);
        // When allow_comment is absent, comments are allowed.
        p.allowComment = o.optBoolean("allow_comment", true);
        p.images = JsonUtils.optStringList("images", o);
        p.tags = JsonUtils.optStringList("tags", o);

        String mt = JsonUtils.optString("media_type", o);
        // `mediaType`, `format` and `status` keep their defaults ("text", "text", "normal") unless
        // the JSON gives a non-empty value.
        if (!mt.isEmpty()) p.mediaType = mt;
        // `PostMedia.from` returns null both for an absent video object and for an empty
        // video_url, which is why `hasVideo` checks for null.
        p.video = PostMedia.from(o.optJSONObject("video"));
        p.lng = o.optDouble("location_lng", 0);
        p.lat = o.optDouble("location_lat", 0);
        p.addressText = JsonUtils.optString("address_text", o);
        p.hasLocationFlag = JsonUtils.optBoolean("has_location", o);
        String fmt = JsonUtils.optString("format", o);
        if (!fmt.isEmpty()) p.format = fmt;
        String st = JsonUtils.optString("status", o);
        if (!st.isEmpty()) p.status = st;
        p.poll = Poll.from(o.optJSONObject("poll"));
        // Cards without a positive shop_id or without a name are dropped.
        JSONArray sc = o.optJSONArray("shop_cards");
        if (sc != null) {
            for (int i = 0; i < sc.length(); i++) {
                JSONObject x = sc.optJSONObject(i);
                if (x == null) continue;
                PostLocation.ShopCard card = PostLocation.ShopCard.from(x);
                if (card.shopId > 0 && !card.name.isEmpty()) p.shopCards.add(card);
            }
        }
        boolean ad = JsonUtils.optBoolean("is_ad", o);
        p.isAd = ad;
        if (ad) {
            p.adId = o.optLong("ad_id", 0);
            p.adImageUrl = JsonUtils.optString("image_url", o);
            p.adLinkUrl = JsonUtils.optString("link_url", o);
            p.adDescription = JsonUtils.optString("description", o);
            p.adPositionCode = JsonUtils.optString("position_code", o);
            // An ad with no title takes its description as the title, so `displayTitle` shows it.
            if (p.title.isEmpty()) p.title = p.adDescription;
        }

        p.likeType = JsonUtils.optString("like_type", o);
        p.commentType = JsonUtils.optString("comment_type", o);
        String da = JsonUtils.optString("detail_auth", o);
        if (!da.isEmpty()) p.detailAuth = da;

        // A subType produced by the legacy-type switch wins. Otherwise the first non-empty of the
        // listed keys is used, so "kind" can land here as well as in `kind`.
        if (!subType.isEmpty()) {
            p.subType = subType;
        } else {
            p.subType = firstNonEmpty(o,
                "sub_type", "rb_type", "alert_type", "favor_type", "kind", "category");
        }
        p.subTypeLabel = JsonUtils.optString("type_label", o);
        // type_label is preferred and category_label is the fallback. `typeLabel` shows this value
        // for favor and map posts.
        if (p.subTypeLabel.isEmpty()) p.subTypeLabel = JsonUtils.optString("category_label", o);

        p.upCount = o.optInt("up_count", 0);
        p.downCount = o.optInt("down_count", 0);
        p.myVote = o.optInt("my_vote", 0);
        p.merchantName = JsonUtils.optString("merchant_name", o);
        p.merchantKey = JsonUtils.optString("merchant_key", o);
        p.score = o.optInt("score", 0);
        p.priceNote = JsonUtils.optString("price_note", o);
        p.placeName = JsonUtils.optString("place_name", o);
        p.fee = JsonUtils.optString("fee", o);
        p.expiresAt = JsonUtils.optString("expires_at", o);
        p.resolveCount = o.optInt("resolve_count", 0);
        p.resolved = JsonUtils.optBoolean("resolved", o);
        p.expectAt = JsonUtils.optString("expect_at", o);
        p.replyCount = o.optInt("reply_count", 0);
        p.origin = JsonUtils.optString("origin", o);
        p.destination = JsonUtils.optString("destination", o);
        p.departAt = JsonUtils.optString("depart_at", o);
        p.seatsTotal = o.optInt("seats_total", 0);
        p.seatsLeft = o.optInt("seats_left", 0);
        p.remark = JsonUtils.optString("remark", o);
        p.audioUrl = JsonUtils.optString("audio_url", o);
        p.durationMs = o.optLong("duration_ms", 0);
        p.transcript = JsonUtils.optString("transcript", o);
        p.transcriptStatus = JsonUtils.optString("transcript_status", o);
        p.unit = JsonUtils.optString("unit", o);
        p.workDate = JsonUtils.optString("work_date", o);
        p.kind = JsonUtils.optString("kind", o);

        return p;
    }

    /**
     * The result depends on the type. With a price of 0 or less, product gives "", carpool gives
     * 免费 and supply gives 面议. Job ignores price and uses the salary string, and every other type
     * gives "". Example: supply with price 3 and unit "斤" gives "¥", the formatted 3, then "/斤".
     */
    public String priceText() {
        if (isProduct()) {
            return price > 0 ? "¥" + DateFormatter.formatPrice(price) : "";
        }
        if (isCarpool()) {
            return price <= 0 ? "免费" : "¥" + DateFormatter.formatPrice(price) + "/人";
        }
        if (isSupply()) {
            if (price <= 0) return "面议";
            return "¥" + DateFormatter.formatPrice(price) + (unit.isEmpty() ? "" : "/" + unit);
        }
        if (isJob()) {
            return jobSalaryText();
        }
        return "";
    }

    /**
     * Returns the title, else the first line of content, else a type label when content is empty.
     * Only a newline index above 0 cuts, so content that starts with a line break is returned
     * whole.
     */
    public String displayTitle() {
        if (!title.isEmpty()) return title;
        if (content.isEmpty()) {
            if (isJob()) return "招聘";
            if (isProduct()) return "商品";
            return typeLabel();
        }
        int idx = content.indexOf('\n');
        String firstLine = idx > 0 ? content.substring(0, idx) : content;
        return firstLine;
    }

    /**
     * Products join the title and content with " · ", except when content is empty or equal to the
     * title, which avoids printing the title twice.
     */
    public String cardText() {
        if (isLoudspeaker()) {
            return transcript.isEmpty() ? "（语音，暂无文字）" : transcript;
        }
        if (isCarpool()) {
            return remark.isEmpty() ? content : remark;
        }
        if (isProduct()) {
            String t = displayTitle();
            if (content.isEmpty() || content.equals(t)) return t;
            return t + " · " + content;
        }
        return content;
    }

    /**
     * Example for carpool: origin "A", destination "B" and seatsLeft 2 give "A → B  余 2 座";
     * seatsLeft 0 gives "A → B  已满座". A radar post with score 4 appends four stars after two
     * spaces. An "rb" post shows only the merchant name because `isRadar` is false for it.
     */
    public String extraMeta() {
        switch (type) {
            case "rb":
            case "radar":
                if (merchantName.isEmpty()) return "";
                if (isRadar() && score > 0) {
                    return merchantName + "  " + stars(score);
                }
                return merchantName;
            case "map":
                if (placeName.isEmpty()) return "";
                return fee.isEmpty() ? placeName : placeName + "  " + fee;
            case "carpool":
                if (origin.isEmpty() && destination.isEmpty()) return "";
                return origin + " → " + destination
                    + (seatsLeft > 0 ? "  余 " + seatsLeft + " 座" : "  已满座");
            case "supply":
                return location;
            case "favor":
                return location;
            default:
                return "";
        }
    }

    public boolean isPlainPost() { return "post".equals(type); }
    public boolean isMemory() { return "memory".equals(type); }
    public boolean isTreehole() { return "treehole".equals(type); }
    public boolean isLoudspeaker() { return "loudspeaker".equals(type); }
    public boolean isFavor() { return "favor".equals(type); }
    public boolean isRb() { return "rb".equals(type); }
    public boolean isMapAlert() { return "map".equals(type); }
    public boolean isCarpool() { return "carpool".equals(type); }
    public boolean isRadar() { return "radar".equals(type); }
    public boolean isSupply() { return "supply".equals(type); }
    public boolean isJob() { return "job".equals(type); }
    public boolean isProduct() { return "product".equals(type); }
    public boolean isConfession() { return "confession".equals(type); }

    /**
     * Any type with likeType "rb_vote" counts, and so does an "rb" post whose likeType is empty.
     */
    public boolean isRbVote() {
        return "rb_vote".equals(likeType)
            || (isRb() && likeType.isEmpty());
    }

    /**
     * "none" and "rb_vote" turn likes off for any type, and carpool posts are not likeable
     * whatever likeType says.
     */
    public boolean isLikeable() {
        return !"none".equals(likeType)
            && !"rb_vote".equals(likeType)
            && !isCarpool();
    }

    /**
     * Favor and carpool posts never take ordinary comments. Favor posts get replies instead, as
     * decided by `isFavorReply`.
     */
    public boolean isCommentable() {
        if ("none".equals(commentType)) return false;
        if ("favor_replies".equals(commentType)) return false;
        return !isFavor() && !isCarpool();
    }

    public boolean isFavorReply() {
        return "favor_replies".equals(commentType)
            || (isFavor() && commentType.isEmpty());
    }

    public boolean hasVideo() {
        return video != null && !video.videoUrl.isEmpty();
    }

    public boolean hasLocation() {
        // Requires the flag, or both coordinates non-zero; a single 0 coordinate counts as no
        // location.
        return hasLocationFlag || (lng != 0 && lat != 0);
    }

    /**
     * Video attached to a post. `from` returns null rather than an empty instance when there is no
     * video_url.
     */
    public static class PostMedia {
        public String videoUrl = "";
        public String coverUrl = "";
        public long durationMs;
        public int width;
        public int height;

        public static PostMedia from(JSONObject o) {
            if (o == null) return null;
            PostMedia m = new PostMedia();
            m.videoUrl = JsonUtils.optString("video_url", o);
            m.coverUrl = JsonUtils.optString("cover_url", o);
            m.durationMs = o.optLong("duration_ms", 0);
            m.width = o.optInt("width", 0);
            m.height = o.optInt("height", 0);
            if (m.videoUrl.isEmpty()) return null;
            return m;
        }

        public float aspectRatio() {
            // Falls back to 16:9 when either dimension is zero or negative.
            if (width > 0 && height > 0) return (float) width / (float) height;
            return 16.0f / 9.0f;
        }

        public String durationText() {
            // Only whole seconds are kept, and minutes are not rolled into hours. For example,
            // 125900 ms becomes 125 s and "2:05", while 3725000 ms gives "62:05".
            if (durationMs <= 0) return "";
            long sec = durationMs / 1000;
            return String.format(Locale.US, "%d:%02d", sec / 60, sec % 60);
        }
    }

    public String timeText() {
        return DateFormatter.formatTime(createdAt);
    }

    /**
     * Cuts the address after whichever listed suffix ends earliest, provided that end is within 12
     * characters; for example "朝阳区建国路" becomes "朝阳区". Otherwise an address of up to 12 characters
     * is kept whole, and a longer one becomes its first 10 characters plus "…".
     */
    private String shortAddress() {
        String trimmed = addressText != null ? addressText.trim() : "";
        if (trimmed.isEmpty()) return "";
        String[] cuts = {"区", "县", "街道", "镇", "乡"};
        int best = -1;
        for (String cut : cuts) {
            int idx = trimmed.indexOf(cut);
            // `indexOf` finds only the first occurrence of each suffix, and candidates are
            // compared by their end position, not their start.
            if (idx >= 0 && (best < 0 || idx + cut.length() < best)) {
                best = idx + cut.length();
            }
        }
        if (best > 0 && best <= 12) {
            return trimmed.substring(0, best);
        }
        if (trimmed.length() <= 12) return trimmed;
        return trimmed.substring(0, 10).concat("…");
    }

    /**
     * Prefers the shortened address. Without one, it shows lng then lat to four decimals when both
     * are non-zero. It returns "" when only the flag made `hasLocation` true.
     */
    public String locationText() {
        if (!hasLocation()) return "";
        String short_ = shortAddress();
        if (!short_.isEmpty()) return short_;
        if (lng != 0 && lat != 0) {
            return String.format(Locale.US, "%.4f,%.4f", lng, lat);
        }
        return "";
    }

    public String displayName() {
        // Anonymous wins over any author name. Otherwise an empty name shows as 用户 followed by the
        // id, e.g. 用户42.
        if (anonymous) return "匿名用户";
        return authorName.isEmpty() ? "用户" + userId : authorName;
    }

    public String avatarLetter() {
        String n = displayName();
        // Takes the first UTF-16 char and upper-cases it; Chinese characters pass through
        // unchanged.
        return n.isEmpty() ? "?" : n.substring(0, 1).toUpperCase();
    }

    public int displayLikeCount() {
        // "rb" posts show up-votes instead of likes, matching the voting mode chosen by
        // `isRbVote`.
        return isRb() ? upCount : likeCount;
    }

    public String targetType() {
        // Favor posts report "help", the legacy type that `from` folds into favor; every other
        // type passes through.
        return isFavor() ? "help" : type;
    }

    public boolean needsLoginToOpen() {
        return "login".equals(detailAuth);
    }

    /**
     * Capped at five: a score of 7 gives five stars, and 0 or less gives "".
     */
    public static String stars(int score) {
        if (score <= 0) return "";
        int n = Math.min(score, 5);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append("★");
        return s.toString();
    }

    /**
     * Anything other than part_time or internship, unknown values included, reads as full-time.
     */
    public String jobTypeText() {
        if ("part_time".equals(jobType)) return "兼职";
        if ("internship".equals(jobType)) return "实习";
        return "全职";
    }

    public String jobSalaryText() {
        return salary.isEmpty() ? "面议" : salary;
    }

    /**
     * Location, then " · ", then the job type, e.g. "城东 · 兼职"; with no location it returns only
     * the job type.
     */
    public String jobMetaText() {
        StringBuilder sb = new StringBuilder();
        if (!location.isEmpty()) sb.append(location);
        if (sb.length() > 0) sb.append(" · ");
        sb.append(jobTypeText());
        return sb.toString();
    }


    /**
     * Favor and map prefer the server label. "rb" shows 红榜 only for subType "red", so every other
     * sub type reads as 黑榜. Supply shows 零工 only for "labor".
     */
    public String typeLabel() {
        switch (type) {
            case "confession":
                return "表白";
            case "treehole":
                return "树洞";
            case "memory":
                // "memory", or an empty kind without the "snapshot" sub type, counts as 往事. Any
                // other kind reads as 随手拍.
                if ("memory".equals(kind) || (kind.isEmpty() && !"snapshot".equals(subType))) return "往事";
                return "随手拍";
            case "loudspeaker":
                return "大喇叭";
            case "favor":
                return subTypeLabel.isEmpty() ? "顺手帮" : subTypeLabel;
            case "rb":
                return "red".equals(subType) ? "红榜" : "黑榜";
            case "map":
                return subTypeLabel.isEmpty() ? "路况" : subTypeLabel;
            case "radar":
                return "避坑";
            case "carpool":
                return "顺风车";
            case "supply":
                return "labor".equals(subType) ? "零工" : "供需";
            case "product":
                return "二手";
            case "job":
                return "招聘";
            default:
                return "";
        }
    }
}
