/*
 * Holds a post's poll: options, vote totals, and the option ids the current user chose. from
 * builds it from JSON and reconciles each option's selected flag with my_option_ids, so isSelected
 * and Option.selected agree. percentOf, effectiveTotal and canVote derive display values from the
 * parsed state. expiresText shows only the day part of the expiry or an ended message.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ViewUtils;
import unnamed.JsonUtils;

public class Poll {
    public long postId;
    public boolean multiple;
    public String expiresAt = "";
    public boolean expired;
    public int totalVotes;
    public boolean voted;
    /**
     * Both lists are final and filled only by from, so a Poll built directly has no options and
     * canVote() is false.
     */
    public final List<Option> options = new ArrayList<>();
    public final List<Long> myOptionIds = new ArrayList<>();

    public boolean hasOptions() {
        return !options.isEmpty();
    }

    public boolean canVote() {
        return hasOptions() && !voted && !expired;
    }

    /**
     * Uses total_votes from the server when positive; otherwise it sums option votes, treating
     * negatives as 0.
     */
    public int effectiveTotal() {
        if (totalVotes > 0) {
            return totalVotes;
        }
        int sum = 0;
        for (Option o : options) {
            sum += Math.max(0, o.votes);
        }
        return sum;
    }

    public boolean isSelected(long optionId) {
        for (long id : myOptionIds) {
            if (id == optionId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always computed from the option vote counts, not from totalVotes or rawPercent. With votes 1
     * and 2, the options get 33 and 67. Rounding means the shares need not add to 100: three
     * options with 1 vote each give 33 apiece, 99 in total. An unknown id or zero total gives 0.
     */
    public int percentOf(long optionId) {
        int t = 0;
        int v = 0;
        for (Option o : options) {
            t += Math.max(0, o.votes);
            if (o.id == optionId) {
                v = Math.max(0, o.votes);
            }
        }
        if (t <= 0) {
            return 0;
        }
        return Math.round(v * 100f / t);
    }

    /**
     * Keeps only the text before the first space, taken as the day part of the expiry. A value
     * starting with a space, or containing none, is kept whole.
     */
    public String expiresText() {
        if (expiresAt == null || expiresAt.isEmpty()) {
            return "";
        }
        int sp = expiresAt.indexOf(' ');
        String day = sp > 0 ? expiresAt.substring(0, sp) : expiresAt;
        if (expired) {
            return "投票已结束";
        }
        return ViewUtils.concatTwo("截止 ", day);
    }

    public static class Option {
        public long id;
        public String text = "";
        public int votes;
        public int rawPercent;
        public boolean selected;
    }

    /**
     * Unlike the other models, a null object returns null rather than an empty poll, so callers
     * must check for it.
     */
    public static Poll from(JSONObject o) {
        if (o == null) {
            return null;
        }
        Poll p = new Poll();
        p.postId = o.optLong("post_id", 0);
        p.multiple = JsonUtils.getBool("multiple", o);
        p.expiresAt = JsonUtils.getString("expires_at", o);
        p.expired = JsonUtils.getBool("expired", o);
        p.totalVotes = o.optInt("total_votes", 0);
        p.voted = JsonUtils.getBool("voted", o);

        // Ids of zero or below are dropped, since they cannot match a real option.
        JSONArray ids = o.optJSONArray("my_option_ids");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                long id = ids.optLong(i, 0);
                if (id > 0) {
                    p.myOptionIds.add(id);
                }
            }
        }

        JSONArray opts = o.optJSONArray("options");
        if (opts != null) {
            for (int i = 0; i < opts.length(); i++) {
                // Array entries that are not objects are skipped.
                JSONObject oo = opts.optJSONObject(i);
                if (oo == null) {
                    continue;
                }
                Option opt = new Option();
                opt.id = oo.optLong("id", 0);
                opt.text = JsonUtils.getString("text", oo);
                opt.votes = oo.optInt("votes", 0);
                opt.rawPercent = oo.optInt("percent", 0);
                opt.selected = JsonUtils.getBool("selected", oo);
                // Selection is synced both ways: an option flagged selected or listed in
                // my_option_ids ends up both marked selected and present in myOptionIds, and the
                // contains checks keep ids from being added twice.
                if (!opt.selected && p.myOptionIds.contains(opt.id)) {
                    opt.selected = true;
                }
                if (opt.selected && !p.myOptionIds.contains(opt.id)) {
                    p.myOptionIds.add(opt.id);
                }
                p.options.add(opt);
            }
        }
        return p;
    }
}
