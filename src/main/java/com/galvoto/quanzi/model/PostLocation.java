/*
 * Parses a post's location payload into coordinates, an address, a static map URL and shop cards,
 * and answers the presence checks a view needs. `from` fills everything and keeps only shop cards
 * that have a positive id and a name; `Post.from` applies the same filter when it reads its own
 * shop cards. Coordinates count as present only when both are non-zero and neither is NaN.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

public class PostLocation {

    public long postId;
    public double lng;
    public double lat;
    public String addressText = "";
    public String staticMapUrl = "";
    public final List<ShopCard> shops = new ArrayList<>();

    /**
     * A null object gives an empty location: `isEmpty` is true and `coordText` returns "".
     */
    public static PostLocation from(JSONObject o) {
        PostLocation pl = new PostLocation();
        if (o == null) return pl;
        pl.postId = o.optLong("post_id", 0);
        pl.lng = o.optDouble("lng", 0);
        pl.lat = o.optDouble("lat", 0);
        pl.addressText = JsonUtils.optString("address_text", o);
        pl.staticMapUrl = JsonUtils.optString("static_map_url", o);
        JSONArray arr = o.optJSONArray("shop_cards");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject x = arr.optJSONObject(i);
                if (x == null) continue;
                ShopCard s = ShopCard.from(x);
                // Cards without a positive shop_id or without a name are skipped.
                if (s.shopId > 0 && !s.name.isEmpty()) pl.shops.add(s);
            }
        }
        return pl;
    }

    public boolean hasCoord() {
        // A coordinate of exactly 0 counts as missing, as does NaN.
        return lng != 0 && lat != 0 && !Double.isNaN(lng) && !Double.isNaN(lat);
    }

    public boolean hasAddress() {
        return addressText != null && !addressText.trim().isEmpty();
    }

    public boolean hasMap() {
        return staticMapUrl != null && !staticMapUrl.trim().isEmpty();
    }

    public boolean isEmpty() {
        // A static map URL alone does not make the location non-empty.
        return !hasCoord() && !hasAddress() && shops.isEmpty();
    }

    public String coordText() {
        if (!hasCoord()) return "";
        // Prints lng before lat, with six decimals and a comma then a space between them.
        return String.format(Locale.US, "%.6f, %.6f", lng, lat);
    }

    /**
     * A shop referenced by a post. `from` keeps every card it reads, so callers apply their own id
     * and name check.
     */
    public static class ShopCard {
        public long shopId;
        public String name = "";
        public String coverUrl = "";
        public String staticMapUrl = "";
        public int checkinCount;
        public double rating;
        public double lng;
        public double lat;
        public String source = "";
        public int confidence;

        public static ShopCard from(JSONObject o) {
            ShopCard s = new ShopCard();
            if (o == null) return s;
            s.shopId = o.optLong("shop_id", 0);
            s.name = JsonUtils.optString("name", o);
            s.coverUrl = JsonUtils.optString("cover_url", o);
            s.staticMapUrl = JsonUtils.optString("static_map_url", o);
            s.checkinCount = o.optInt("checkin_count", 0);
            s.rating = o.optDouble("rating", 0);
            s.lng = o.optDouble("lng", 0);
            s.lat = o.optDouble("lat", 0);
            s.source = JsonUtils.optString("source", o);
            s.confidence = o.optInt("confidence", 0);
            return s;
        }

        public boolean hasRating() {
            return rating > 0;
        }

        public boolean hasCheckin() {
            return checkinCount > 0;
        }

        public String ratingText() {
            // One decimal place, e.g. 4.25 prints as "4.3"; a rating of 0 or less gives "".
            return hasRating() ? String.format(Locale.US, "%.1f", rating) : "";
        }
    }
}
