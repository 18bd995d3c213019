/*
 * Turns JSON server responses into app values, picking the conversion by the type byte given at
 * construction. convert reads its input as a JSONObject or JSONArray through JsonUtils. Depending
 * on type, it returns a model object, a boxed flag or number, a list of models, or the JSON object
 * itself. parseName builds one invite record row with three values. The static helpers build a
 * message from their arguments and throw it as an IllegalStateException or
 * IllegalArgumentException. onFiveIntEvent always returns false.
 */
package unnamed;

import com.galvoto.quanzi.model.CheckinStatus;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.LegalDoc;
import com.galvoto.quanzi.model.LikedItem;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.model.Misc;
import com.galvoto.quanzi.model.User;
import com.galvoto.quanzi.model.VipPlan;
import com.galvoto.quanzi.ui.InviteActivity;
import com.galvoto.quanzi.ui.LegalActivity;
import com.galvoto.quanzi.ui.LikesActivity;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseParser implements Converter2, FiveIntListener, BundleReader, ItemCallback {
    public final byte type;

    /**
     * The message is prefix, then a, then b, with no separator between them.
     */
    public static void throwIllegalStateWithValues(Object a, Object b, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(a).append(b).toString());
    }

    /**
     * The message is message plus value plus a closing double quote, so the value comes out quoted
     * when message ends with an opening quote.
     */
    public static void throwIllegalArgument(Object value, String message) {
        StringBuilder builder = new StringBuilder(message);
        builder.append(value);
        builder.append('"');
        throw new IllegalArgumentException(builder.toString());
    }

    public static void throwIllegalState(Object value, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    public ResponseParser(byte i) {
        this.type = i;
    }

    @Override // unnamed.FiveIntListener
    public boolean onFiveIntEvent(int i, int i2, int i3, int i4, int i5) {
        return false;
    }

    @Override
    public Object parseName(JSONObject json) {
        int i = InviteActivity.defaultCode;
        // Returns the invitee name, the registration time and a status label: 已奖励 (rewarded) when
        // rewarded is true, else 未奖励 (not rewarded).
        return new Object[]{JsonUtils.optString("invitee_name", json), JsonUtils.optString("registered_at", json), JsonUtils.optBoolean("rewarded", json) ? "已奖励" : "未奖励"};
    }

    @Override // unnamed.Converter2
    public Object convert(Object obj) {
        RequestState requestState;
        byte b = this.type;
        // i is the loop index shared by the two array cases, 6 and 7.
        int i = 0;
        switch (b) {
            case 0:
                // Like state: the liked flag goes into enabled and like_count into count, with
                // count 0 when the key is missing.
                JSONObject object = JsonUtils.asObject(obj);
                requestState = new RequestState();
                requestState.enabled = JsonUtils.optBoolean("liked", object);
                requestState.count = object.optInt("like_count", 0);
                return requestState;
            case 1:
                // A missing reward_granted key yields 0.
                return Integer.valueOf(JsonUtils.asObject(obj).optInt("reward_granted", 0));
            case 2:
                // The response body is ignored; reaching this point yields TRUE, and cases 14 and
                // 25 do the same.
                return Boolean.TRUE;
            case 3:
                return CheckinStatus.from(JsonUtils.asObject(obj));
            case 4:
                return Boolean.valueOf(JsonUtils.optBoolean("is_followed", JsonUtils.asObject(obj)));
            case 5:
                // Same conversion as case 4: both read is_followed from the object.
                return Boolean.valueOf(JsonUtils.optBoolean("is_followed", JsonUtils.asObject(obj)));
            case 6:
                ArrayList arrayList = new ArrayList();
                // Input that is not an array gives an empty list and no error; an element that is
                // not an object reaches Comment.from as null.
                if (obj instanceof JSONArray) {
                    JSONArray jSONArray = (JSONArray) obj;
                    while (i < jSONArray.length()) {
                        arrayList.add(Comment.from(jSONArray.optJSONObject(i)));
                        i++;
                    }
                }
                return arrayList;
            case 7:
                ArrayList arrayList2 = new ArrayList();
                if (obj instanceof JSONArray) {
                    JSONArray jSONArray2 = (JSONArray) obj;
                    while (i < jSONArray2.length()) {
                        arrayList2.add(VipPlan.from(jSONArray2.optJSONObject(i)));
                        i++;
                    }
                }
                return arrayList2;
            case 8:
                return User.from(JsonUtils.asObject(obj));
            case 9:
                // A missing id key yields 0.
                return Long.valueOf(JsonUtils.asObject(obj).optLong("id", 0L));
            case 14:
                int i2 = InviteActivity.defaultCode;
                return Boolean.TRUE;
            case 15:
                int i3 = InviteActivity.defaultCode;
                return Misc.Invite.from(JsonUtils.asObject(obj));
            case 16:
                int i4 = InviteActivity.defaultCode;
                return JsonUtils.asObject(obj);
            case 17:
                int i5 = InviteActivity.defaultCode;
                // Each object element is mapped by parseName (an invite record row).
                return JsonUtils.mapArray(JsonUtils.asArray(obj), new ResponseParser((byte) 12));
            case 18:
                // The documents list is read from the documents key of the response object and not
                // from the top level.
                return LegalDoc.list(JsonUtils.asArray(JsonUtils.asObject(obj).optJSONArray("documents")));
            case 19:
                return LegalDoc.from(JsonUtils.asObject(obj));
            case 21:
                return LikedItem.list(JsonUtils.asArray(obj));
            case 22:
                // Same conversion as case 21.
                return LikedItem.list(JsonUtils.asArray(obj));
            case 23:
                return JsonUtils.asObject(obj);
            case 25:
                return Boolean.TRUE;
            case 26:
                int i11 = LoudspeakerDetailActivity.initialState;
                return Loudspeaker.from(JsonUtils.asObject(obj));
            case 27:
                int i12 = LoudspeakerDetailActivity.initialState;
                return JsonUtils.asObject(obj);
            case 28:
                int i13 = LoudspeakerDetailActivity.initialState;
                return JsonUtils.asObject(obj);
            // Every type not listed, such as 10 to 13, 20 and 24, returns the input as a JSON
            // object; 12 is the type that case 17 builds for parseName.
            default:
                int i14 = LoudspeakerDetailActivity.initialState;
                return JsonUtils.asObject(obj);
        }
    }

    @Override // unnamed.ItemCallback
    public void onItemClick(Object obj) {
        Object[] objArr = (Object[]) obj;
        int i = InviteActivity.defaultCode;
    }
}
