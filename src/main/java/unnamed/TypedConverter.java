/*
 * Turns raw values into app objects, with one object serving four interfaces. The byte given at
 * construction is read only by convert, where it selects how the JSON data is parsed. apply maps
 * one long marker value to zero, parseName reads a name string, and fromBundle rebuilds a Cue from
 * a Bundle whatever the type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;

import com.galvoto.quanzi.model.CsConversation;
import com.galvoto.quanzi.model.CsMessage;
import com.galvoto.quanzi.model.CsTicket;
import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.model.Supply;
import com.galvoto.quanzi.ui.CreateRbActivity;
import com.galvoto.quanzi.ui.CreateShopActivity;
import com.galvoto.quanzi.ui.CreateSupplyActivity;
import com.galvoto.quanzi.ui.CreateTreeholeActivity;
import com.galvoto.quanzi.ui.CsChatActivity;
import com.galvoto.quanzi.ui.CsListActivity;
import com.galvoto.quanzi.ui.DatingDetailActivity;
import com.galvoto.quanzi.ui.DatingEditActivity;
import com.galvoto.quanzi.ui.DatingLikesActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TypedConverter implements Converter2, BundleReader, BundleParser, Converter {
    public final byte type;

    public TypedConverter(byte b) {
        this.type = b;
    }

    @Override
    public Object apply(Object o) {
        // The cast throws ClassCastException for anything but a LongHolder. Only
        // -9223372036854775807 becomes 0, so 42 stays 42 and Long.MIN_VALUE itself also passes
        // through unchanged.
        long n = ((LongHolder) o).value;
        return n == -9223372036854775807L ? 0L : n;
    }

    @Override
    public Object parseName(JSONObject object) {
        // The name is returned as JsonUtils.getString gives it, with no default applied here.
        String name = JsonUtils.getString("name", object);
        return name;
    }

    @Override
    public Object convert(Object data) {
        // Several types share a result: 1, 8 and 10 return the data as a JSONObject, and 2, 11, 13
        // and 25 return Boolean.TRUE without reading the data at all.
        switch (this.type) {
            case 0: {
                return JsonUtils.asArray(data);
            }
            case 1: {
                return JsonUtils.asObject(data);
            }
            case 2: {
                return Boolean.TRUE;
            }
            case 3: {
                JSONObject object = JsonUtils.asObject(data);
                // The id falls back to 0 when the object has no usable id.
                return new IdNamePair(object.optLong("id", 0L), JsonUtils.getString("status", object));
            }
            case 4: {
                return Shop.from(JsonUtils.asObject(data));
            }
            case 6: {
                // Each array element is mapped through a second converter built with type 5;
                // convert has no case 5.
                return JsonUtils.mapArray(JsonUtils.asArray(data), new TypedConverter((byte) 5));
            }
            case 7: {
                JSONArray array = JsonUtils.asArray(data);
                ArrayList<Shop> list = new ArrayList<>();
                // Elements that are not JSON objects are skipped, so [{...}, 5, {...}] yields two
                // shops. Types 14, 15, 17 and 20 filter their lists in the same way.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        list.add(Shop.from(object));
                    }
                }
                return list;
            }
            case 8: {
                return JsonUtils.asObject(data);
            }
            case 9: {
                return Supply.from(JsonUtils.asObject(data));
            }
            case 10: {
                return JsonUtils.asObject(data);
            }
            case 11: {
                return Boolean.TRUE;
            }
            case 12: {
                String status = JsonUtils.getString("status", JsonUtils.asObject(data));
                // An empty status string is replaced by "waiting", so callers get a non-empty
                // result.
                return status.isEmpty() ? "waiting" : status;
            }
            case 13: {
                return Boolean.TRUE;
            }
            case 14: {
                JSONArray array = JsonUtils.asArray(data);
                ArrayList<CsConversation> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        list.add(CsConversation.from(object));
                    }
                }
                return list;
            }
            case 15: {
                JSONArray array = JsonUtils.asArray(data);
                ArrayList<CsMessage> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        list.add(CsMessage.from(object));
                    }
                }
                return list;
            }
            case 16: {
                return CsMessage.from(JsonUtils.asObject(data));
            }
            case 17: {
                JSONArray array = JsonUtils.asArray(data);
                ArrayList<CsConversation> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        list.add(CsConversation.from(object));
                    }
                }
                return list;
            }
            case 18: {
                return CsConversation.from(JsonUtils.asObject(data));
            }
            case 19: {
                return CsTicket.from(JsonUtils.asObject(data));
            }
            case 20: {
                JSONArray array = JsonUtils.asArray(data);
                ArrayList<CsTicket> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        list.add(CsTicket.from(object));
                    }
                }
                return list;
            }
            case 23: {
                return DatingProfile.from(JsonUtils.asObject(data));
            }
            case 24: {
                JSONObject object = JsonUtils.asObject(data);
                // Only liked, matched, likeCount and the contact are filled in. All other fields
                // keep whatever the constructor gives them.
                DatingProfile profile = new DatingProfile();
                profile.liked = JsonUtils.getBoolean("is_liked", object);
                profile.matched = JsonUtils.getBoolean("matched", object);
                // The like count falls back to 0 when the field is missing or not a number.
                profile.likeCount = object.optInt("like_count", 0);
                profile.contactWechat = JsonUtils.getString("contact_wechat", object);
                return profile;
            }
            case 25: {
                String[] genderValues = DatingEditActivity.GENDER_VALUES;
                return Boolean.TRUE;
            }
            case 26: {
                String[] genderValues = DatingEditActivity.GENDER_VALUES;
                return DatingProfile.from(JsonUtils.asObject(data));
            }
            case 27: {
                String[] genderValues = DatingEditActivity.GENDER_VALUES;
                return DatingProfile.from(JsonUtils.asObject(data));
            }
            case 28: {
                String[] tabTitles = DatingLikesActivity.TAB_TITLES;
                // Type 28 hands the whole array to DatingProfile.list.
                return DatingProfile.list(JsonUtils.asArray(data));
            }
            default: {
                String[] tabTitles = DatingLikesActivity.TAB_TITLES;
                // Every type without its own case ends here, including 5, 21, 22, negative bytes
                // and any value above 28. Only liked and matched are set; the data is converted to
                // an object once for each field.
                DatingProfile profile = new DatingProfile();
                profile.liked = JsonUtils.getBoolean("is_liked", JsonUtils.asObject(data));
                profile.matched = JsonUtils.getBoolean("matched", JsonUtils.asObject(data));
                return profile;
            }
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // These four values are read without checking their keys first, so any of them may be null
        // in the resulting Cue.
        CharSequence charSequence = bundle.getCharSequence(Cue.w);
        Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(Cue.x);
        Layout.Alignment alignment2 = (Layout.Alignment) bundle.getSerializable(Cue.y);
        Bitmap bitmap = (Bitmap) bundle.getParcelable(Cue.z);
        // -3.4028235E38F and Integer.MIN_VALUE stand for values that are not set
        float shear = 0.0F;
        float line = -3.4028235E38F;
        int lineType = Integer.MIN_VALUE;
        int lineAnchor = Integer.MIN_VALUE;
        float position = -3.4028235E38F;
        int positionAnchor = Integer.MIN_VALUE;
        float textSize = -3.4028235E38F;
        int textSizeType = Integer.MIN_VALUE;
        float size = -3.4028235E38F;
        float bitmapHeight = -3.4028235E38F;
        int windowColor = -16777216;
        boolean hasWindowColor = false;
        int verticalType = Integer.MIN_VALUE;
        // line and lineType are taken only as a pair. If just one of the two keys is present, both
        // keep their unset values.
        if (bundle.containsKey(Cue.A) && bundle.containsKey(Cue.B)) {
            line = bundle.getFloat(Cue.A);
            lineType = bundle.getInt(Cue.B);
        }
        if (bundle.containsKey(Cue.C)) {
            lineAnchor = bundle.getInt(Cue.C);
        }
        if (bundle.containsKey(Cue.D)) {
            position = bundle.getFloat(Cue.D);
        }
        if (bundle.containsKey(Cue.E)) {
            positionAnchor = bundle.getInt(Cue.E);
        }
        // textSize and textSizeType follow the same rule: both keys must be present or neither
        // value is read.
        if (bundle.containsKey(Cue.G) && bundle.containsKey(Cue.F)) {
            textSize = bundle.getFloat(Cue.G);
            textSizeType = bundle.getInt(Cue.F);
        }
        if (bundle.containsKey(Cue.H)) {
            size = bundle.getFloat(Cue.H);
        }
        if (bundle.containsKey(Cue.I)) {
            bitmapHeight = bundle.getFloat(Cue.I);
        }
        if (bundle.containsKey(Cue.J)) {
            windowColor = bundle.getInt(Cue.J);
            hasWindowColor = true;
        }
        // The flag holds only when Cue.K is true and Cue.J was present. For example, Cue.K true
        // with Cue.J missing gives false, and windowColor keeps -16777216.
        boolean windowColorSet = bundle.getBoolean(Cue.K, false) && hasWindowColor;
        if (bundle.containsKey(Cue.L)) {
            verticalType = bundle.getInt(Cue.L);
        }
        if (bundle.containsKey(Cue.M)) {
            shear = bundle.getFloat(Cue.M);
        }
        // textSizeType is passed before textSize and windowColorSet before windowColor, which is
        // the reverse of the order in which they are read above, so keep this order when editing
        // the argument list.
        return new Cue(charSequence, alignment, alignment2, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shear);
    }
}
