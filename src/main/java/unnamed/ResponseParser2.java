/*
 * Converts raw API responses into model objects, with the parse chosen by the type code fixed at
 * construction. JSON arrays become lists of comments, feedback, notices or reactions. JSON objects
 * become polls, locations, like state, follow flags, settings maps or recommendations. Some codes
 * return the JSON itself or a constant TRUE. In its bundle parser role it rebuilds an
 * OptionalFloat from a Bundle.
 */
package unnamed;

import android.os.Bundle;

import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Feedback;
import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.model.Poll;
import com.galvoto.quanzi.model.PostLocation;
import com.galvoto.quanzi.model.Reaction;
import com.galvoto.quanzi.model.Recommend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsers for notices, feedback, notice settings, post details, follow state and recommendations.
 */
public final class ResponseParser2 implements Converter2, BundleParser {
    public final byte type;

    public ResponseParser2(byte type) {
        this.type = type;
    }

    /**
     * Builds the message as the prefix followed by the value's string form, then throws; it never
     * returns normally.
     */
    public static void throwIllegalState(Object value, String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(message);
        builder.append(value);
        throw new IllegalStateException(builder.toString());
    }

    /**
     * Builds the message the same way as throwIllegalState, but throws IllegalArgumentException.
     */
    public static void throwIllegalArgument(Object value, String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(message);
        builder.append(value);
        throw new IllegalArgumentException(builder.toString());
    }

    @Override
    public Object convert(Object obj) {
        switch (type) {
            // Codes 27 and 28 share this parse and return only the shop_cards array as a list.
            case 27:
            case 28:
                JSONObject payload = JsonUtils.toJsonObject(obj);
                JSONArray cardsArray = payload.optJSONArray("shop_cards");
                return JsonArrays.toList(cardsArray);

            case 26:
                JSONObject pollResponse = JsonUtils.toJsonObject(obj);
                JSONArray candidatesArray = pollResponse.optJSONArray("candidates");
                JSONArray autoArray = pollResponse.optJSONArray("auto");
                boolean truncated = JsonUtils.getBoolean("truncated", pollResponse);
                // Returns a three-element array in fixed order: candidates list, auto list, then
                // the truncated flag boxed as Boolean, so callers must index it by position.
                return new Object[]{
                        JsonArrays.toList(candidatesArray),
                        JsonArrays.toList(autoArray),
                        truncated
                };

            case 25:
                JSONObject pollJson = JsonUtils.toJsonObject(obj);
                return Poll.from(pollJson);

            case 24:
                JSONObject responseJson = JsonUtils.toJsonObject(obj);
                // Codes 0, 6, 19 and 24 return the response unchanged as a JSONObject.
                return responseJson;

            case 23:
                JSONObject dataObj = JsonUtils.toJsonObject(obj);
                boolean isFollowed = JsonUtils.getBoolean("is_followed", dataObj);
                boolean isMutual = JsonUtils.getBoolean("is_mutual", dataObj);
                // When is_mutual is false but the user is followed, mutual is taken from
                // is_follower instead. For example, followed true, mutual false and follower true
                // gives {true, true}; when followed is false, mutual keeps the value that was
                // read.
                if (!isMutual && isFollowed) {
                    boolean isFollower = JsonUtils.getBoolean("is_follower", dataObj);
                    isMutual = isFollower;
                }
                return new boolean[]{isFollowed, isMutual};

            case 22:
                JSONObject userJson = JsonUtils.toJsonObject(obj);
                boolean followed = JsonUtils.getBoolean("is_followed", userJson);
                boolean mutual = JsonUtils.getBoolean("is_mutual", userJson);
                return new boolean[]{followed, mutual};

            case 21:
                JSONObject likeJson = JsonUtils.toJsonObject(obj);
                RequestState state = new RequestState();
                state.enabled = JsonUtils.getBoolean("liked", likeJson);
                // A missing like_count gives 0.
                state.count = likeJson.optInt("like_count", 0);
                return state;

            case 20:
                JSONArray commentsArray = JsonUtils.toJsonArray(obj);
                ArrayList<Comment> comments = new ArrayList<>();
                for (int i = 0; i < commentsArray.length(); i++) {
                    JSONObject commentJson = commentsArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (commentJson != null) {
                        comments.add(Comment.from(commentJson));
                    }
                }
                return comments;

            case 19:
                return JsonUtils.toJsonObject(obj);

            // Codes 1, 12 and 18 ignore the response body and report success as TRUE.
            case 18:
                return Boolean.TRUE;

            case 17:
                JSONArray reactionsArray = JsonUtils.toJsonArray(obj);
                return Reaction.list(reactionsArray);

            case 16:
                JSONObject locationJson = JsonUtils.toJsonObject(obj);
                JSONObject dataLocation = locationJson.optJSONObject("data");
                // Unwraps the data object only when the top level has none of post_id, lng or
                // address_text, so a flat location response is parsed as is even if it also
                // carries data.
                if (dataLocation != null
                        && !locationJson.has("post_id")
                        && !locationJson.has("lng")
                        && !locationJson.has("address_text")) {
                    locationJson = dataLocation;
                }
                return PostLocation.from(locationJson);

            case 11:
                JSONObject settingsResponse = JsonUtils.toJsonObject(obj);
                JSONObject settingsObj = settingsResponse.optJSONObject("settings");
                // Looks for settings, then data, then falls back to the whole response object.
                if (settingsObj == null) {
                    settingsObj = settingsResponse.optJSONObject("data");
                }
                if (settingsObj == null) {
                    settingsObj = settingsResponse;
                }
                Map<String, Boolean> result = new LinkedHashMap<>();
                Iterator<String> keys = settingsObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values that cannot be read as booleans default to true; the LinkedHashMap
                    // keeps the keys in the order the JSON object iterates them.
                    boolean value = settingsObj.optBoolean(key, true);
                    result.put(key, value);
                }
                return result;

            case 12:
                return Boolean.TRUE;

            case 10:
                JSONArray arr = JsonUtils.toJsonArray(obj);
                ArrayList<Feedback> feedbackList = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject feedbackJson = arr.optJSONObject(i);
                    if (feedbackJson != null) {
                        feedbackList.add(Feedback.from(feedbackJson));
                    }
                }
                return feedbackList;

            // Codes 7, 8 and 9 share one notice-list parse; code 5 repeats the same loop.
            case 7:
            case 8:
            case 9:
                JSONArray noticesArray = JsonUtils.toJsonArray(obj);
                ArrayList<Notice> notices = new ArrayList<>();
                for (int i = 0; i < noticesArray.length(); i++) {
                    JSONObject noticeJson = noticesArray.optJSONObject(i);
                    if (noticeJson != null) {
                        notices.add(Notice.from(noticeJson));
                    }
                }
                return notices;

            case 6:
                JSONObject markResponse = JsonUtils.toJsonObject(obj);
                return markResponse;

            case 5:
                JSONArray allNoticesArray = JsonUtils.toJsonArray(obj);
                ArrayList<Notice> allNotices = new ArrayList<>();
                for (int i = 0; i < allNoticesArray.length(); i++) {
                    JSONObject notice = allNoticesArray.optJSONObject(i);
                    if (notice != null) {
                        allNotices.add(Notice.from(notice));
                    }
                }
                return allNotices;

            case 4:
                JSONArray feedbacksArray = JsonUtils.toJsonArray(obj);
                ArrayList<Feedback> feedbacks = new ArrayList<>();
                for (int i = 0; i < feedbacksArray.length(); i++) {
                    JSONObject fb = feedbacksArray.optJSONObject(i);
                    if (fb != null) {
                        feedbacks.add(Feedback.from(fb));
                    }
                }
                return feedbacks;

            case 3:
                JSONObject countResponse = JsonUtils.toJsonObject(obj);
                // Returns the deleted count as a boxed Integer, or 0 when the key is absent.
                return countResponse.optInt("deleted", 0);

            case 2:
                JSONObject publishResponse = JsonUtils.toJsonObject(obj);
                return JsonUtils.getString("link", publishResponse);

            case 1:
                return Boolean.TRUE;

            case 0:
                JSONObject root = JsonUtils.toJsonObject(obj);
                return root;

            // Any code not listed above, including 13 to 15, values above 28 and negatives, is
            // parsed as a recommendation.
            default:
                JSONObject response = JsonUtils.toJsonObject(obj);
                return Recommend.from(response);
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // The version key must equal 1; an absent key reads as -1 and so fails the check.
        ViewUtils2.checkArgument(bundle.getInt(Key.VERSION, -1) == 1);
        float value = bundle.getFloat(OptionalFloat.VALUE, -1f);
        // -1 marks an absent value: a missing key and a stored -1 both give an empty
        // OptionalFloat, so -1 itself cannot round-trip.
        return value == -1f ? new OptionalFloat() : new OptionalFloat(value);
    }
}
