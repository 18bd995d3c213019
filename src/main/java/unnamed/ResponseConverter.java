/*
 * One class stands in for many small callbacks: it implements converter, bundle, URL, key, list
 * and click interfaces, and the byte kind passed to the constructor picks which branch each method
 * runs. convert turns a raw response into a Boolean, JSON object, model object or list; parseList
 * and parseName read JSON into posts or rows; fromBundle rebuilds media group data from a Bundle;
 * buildUrl builds a paged URL for users/me/blocks. The static throw helpers always throw and never
 * return normally.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.galvoto.quanzi.model.AiAnswer;
import com.galvoto.quanzi.model.AppUpdate;
import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.Carpool;
import com.galvoto.quanzi.model.Misc;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.BoardFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared implementation of several callbacks; {@link #kind} selects the behaviour.
 */
public final class ResponseConverter implements Converter2, BundleReader, BundleParser, PageUrlProvider, ModelConverterSource, KeyExtractor, ItemCallback {
    public final byte kind;

    public ResponseConverter(byte b) {
        this.kind = b;
    }

    public static void throwAsIllegalArgument(Object obj) {
        throw new IllegalArgumentException(obj.toString());
    }

    public static void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    /**
     * Concatenates message and values with no separators, e.g. ("bad ", 3, "x", 7) gives "bad
     * 3x7".
     */
    public static void throwIllegalArgumentWithDetails(String str, int i, Object obj, int i2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(obj);
        sb.append(i2);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwIllegalState(String str) {
        throw new IllegalStateException(str);
    }

    @Override
    public final long extractKey(Object obj) {
        // Ignores kind and assumes every item is a Post.
        switch (this.kind) {
            default:
                return ((Post) obj).id;
        }
    }

    @Override
    public final Object parseName(JSONObject jSONObject) {
        switch (this.kind) {
            default:
                // Builds a three-element row: card number, a label of batch name, " · ", type
                // label and reward_value (defaulting to 0), and the redemption time; e.g. batch
                // "A", label "B", value 5 gives "A · B 5".
                return new Object[]{JsonUtils.optString("card_no", jSONObject), JsonUtils.optString("batch_name", jSONObject) + " · " + JsonUtils.optString("reward_type_label", jSONObject) + " " + jSONObject.optInt("reward_value", 0), JsonUtils.optString("redeemed_at", jSONObject)};
        }
    }

    @Override
    public final Object convert(Object obj) {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1, 7, 8 and 11 ignore the payload and report success as Boolean.TRUE.
                return Boolean.TRUE;
            case 1:
                return Boolean.TRUE;
            case 2:
                return JsonUtils.asObject(obj);
            case 3:
            case 5:
                return Carpool.listOf(JsonUtils.asArray(obj));
            case 4:
                JSONArray array = JsonUtils.asArray(obj);
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject optJSONObject = array.optJSONObject(i);
                    if (optJSONObject != null) {
                        arrayList.add(Misc.Achievement.from(optJSONObject));
                    }
                }
                return arrayList;
            case 7:
                return Boolean.TRUE;
            case 8:
                return Boolean.TRUE;
            case 9:
                return AiAnswer.from(JsonUtils.asObject(obj));
            case 10:
                return AppUpdate.from(JsonUtils.asObject(obj));
            case 11:
                return Boolean.TRUE;
            case 14:
                return Board.from(JsonUtils.asObject(obj));
            case 15:
                return JsonUtils.asObject(obj);
            case 16:
                return BoardFragment.parseBoards(obj);
            case 17:
                return Board.from(JsonUtils.asObject(obj));
            case 18:
                return Board.list(JsonUtils.asArray(obj));
            case 26:
                // Elements are mapped by a fresh ResponseConverter of kind 28.
                return JsonUtils.mapArray(JsonUtils.asArray(obj), new ResponseConverter((byte) 28));
            case 27:
                return JsonUtils.optString("reward_summary", JsonUtils.asObject(obj));
            // Every kind without its own case, such as 6, 12, 13 or 28, falls through to reading
            // the payload as a JSON object.
            default:
                return JsonUtils.asObject(obj);
        }
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        MediaGroup[] groups;
        switch (this.kind) {
            case 5:
                // A missing group list yields an empty array; each stored element must be a Bundle
                // and is rebuilt through MediaGroup.CREATOR.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(CommonConstants.KEY_GROUPS);
                if (parcelableArrayList == null) {
                    groups = new MediaGroup[0];
                } else {
                    MediaGroup[] newGroups = new MediaGroup[parcelableArrayList.size()];
                    for (int i = 0; i < parcelableArrayList.size(); i++) {
                        newGroups[i] = (MediaGroup) MediaGroup.CREATOR.fromBundle((Bundle) parcelableArrayList.get(i));
                    }
                    groups = newGroups;
                }
                // Absent keys fall back to position 0, duration -9223372036854775807L and count 0.
                return new CommonConstants(groups, bundle.getLong(CommonConstants.KEY_POSITION, 0L), bundle.getLong(CommonConstants.KEY_DURATION, -9223372036854775807L), bundle.getInt(CommonConstants.KEY_COUNT, 0));
            default:
                long j = bundle.getLong(MediaGroup.KEY_TIME);
                int i2 = bundle.getInt(MediaGroup.KEY_COUNT);
                int i3 = bundle.getInt(MediaGroup.KEY_TOTAL_COUNT);
                ArrayList parcelableArrayList2 = bundle.getParcelableArrayList(MediaGroup.KEY_URIS);
                int[] intArray = bundle.getIntArray(MediaGroup.KEY_STATES);
                long[] longArray = bundle.getLongArray(MediaGroup.KEY_DURATIONS);
                long j2 = bundle.getLong(MediaGroup.KEY_OFFSET);
                boolean z = bundle.getBoolean(MediaGroup.KEY_FLAG);
                // Missing arrays become empty ones, so the MediaGroup is never given null arrays;
                // missing scalars read as 0 or false through Bundle's defaults.
                int[] iArr = intArray == null ? new int[0] : intArray;
                Uri[] uriArr = parcelableArrayList2 == null ? new Uri[0] : (Uri[]) parcelableArrayList2.toArray(new Uri[0]);
                if (longArray == null) {
                    longArray = new long[0];
                }
                return new MediaGroup(j, i2, i3, iArr, uriArr, longArray, j2, z);
        }
    }

    @Override
    public final String buildUrl(int i, int i2) {
        switch (this.kind) {
            default:
                // The first argument is the page and the second the limit, e.g. buildUrl(2, 20)
                // gives users/me/blocks?limit=20&page=2.
                return "users/me/blocks?limit=" + i2 + "&page=" + i;
        }
    }

    @Override
    public final void onItemClick(Object obj) {
        // Only casts the item; an object of the wrong type throws ClassCastException, and nothing
        // else happens.
        switch (this.kind) {
            case 3:
                Misc.Achievement achievement = (Misc.Achievement) obj;
                return;
            default:
                Object[] row = (Object[]) obj;
                return;
        }
    }

    @Override
    public final List parseList(Object obj) {
        switch (this.kind) {
            // Keeps raw JSON objects whose id is positive; non-objects, missing ids and ids of 0
            // or below are dropped, e.g. [{"id":0},{"id":5},3] keeps only {"id":5}.
            case 13:
                ArrayList arrayList = new ArrayList();
                JSONArray array = JsonUtils.asArray(obj);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject optJSONObject = array.optJSONObject(i);
                    if (optJSONObject != null && optJSONObject.optLong("id", 0L) > 0) {
                        arrayList.add(optJSONObject);
                    }
                }
                return arrayList;
            default:
                // Other kinds turn every JSON object element into a Post, skipping non-object
                // entries.
                JSONArray array2 = JsonUtils.asArray(obj);
                ArrayList arrayList2 = new ArrayList();
                for (int i2 = 0; i2 < array2.length(); i2++) {
                    JSONObject optJSONObject2 = array2.optJSONObject(i2);
                    if (optJSONObject2 != null) {
                        arrayList2.add(Post.from(optJSONObject2));
                    }
                }
                return arrayList2;
        }
    }
}
