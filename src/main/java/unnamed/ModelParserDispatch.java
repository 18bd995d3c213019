/*
 * Converts JSON-backed values into app models, with one implementation serving several parser
 * interfaces. convert picks its conversion by the byte type given at construction, using JsonUtils
 * helpers and the models' from, list and parse methods. parseName, parseList, extractKey and
 * fromBundle ignore type. parseList and extractKey both work on Product. fromBundle picks a rating
 * type by the integer stored under Key.TYPE_FIELD.
 */
package unnamed;

import android.os.Bundle;

import com.galvoto.quanzi.model.MapAlert;
import com.galvoto.quanzi.model.PrivacySettings;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.model.RadarPost;
import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.model.Recommend;
import com.galvoto.quanzi.ui.PrivacyActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.ProductListActivity;
import com.galvoto.quanzi.ui.ProfileFragment;
import com.galvoto.quanzi.ui.RadarDetailActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;
import com.galvoto.quanzi.ui.RadarMerchantActivity;
import com.galvoto.quanzi.ui.RadarMineActivity;
import com.galvoto.quanzi.ui.RbDetailActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;
import com.galvoto.quanzi.ui.RbMerchantsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModelParserDispatch implements Converter2, BundleReader, ModelConverterSource, KeyExtractor, BundleParser {

    public final byte type;

    public ModelParserDispatch(byte type) {
        this.type = type;
    }

    @Override
    public Object parseName(JSONObject json) {
        return JsonUtils.getString("name", json);
    }

    @Override
    public Object convert(Object o) {
        // Types with no case here, such as 8, 9, 10 and 19, reach the default branch and return
        // the input as a JSONObject.
        switch (type) {
            case 0: {
                // Types 0 and 2 both use the same PrivacySettings parse.
                return PrivacySettings.parse(o);
            }
            case 1: {
                return Recommend.from(JsonUtils.toJsonObject(o));
            }
            case 2:
                return PrivacySettings.parse(o);
            case 3: {
                return Product.from(JsonUtils.toJsonObject(o));
            }
            case 4: {
                return JsonUtils.toJsonObject(o);
            }
            case 5: {
                JSONObject obj = JsonUtils.toJsonObject(o);
                RequestState state = new RequestState();
                // Builds a RequestState from the "liked" flag and "like_count"; a missing count
                // becomes 0.
                state.enabled = JsonUtils.getBoolean("liked", obj);
                state.count = obj.optInt("like_count", 0);
                return state;
            }
            case 6: {
                // Returns TRUE without reading the input.
                return Boolean.TRUE;
            }
            case 7: {
                // Each array element goes through a new instance of type 8, which has no case, so
                // every element becomes a JSONObject.
                return JsonUtils.mapArray(JsonUtils.toJsonArray(o), new ModelParserDispatch((byte) 8));
            }
            case 11:
                return ProfileFragment.parseShops(o);
            case 12: {
                return JsonUtils.toJsonObject(o);
            }
            case 13: {
                return JsonUtils.toJsonObject(o);
            }
            case 14: {
                return RadarPost.from(JsonUtils.toJsonObject(o));
            }
            case 15: {
                String[][] typeOptions = RadarHomeActivity.TYPE_OPTIONS;
                return RadarPost.Merchant.list(JsonUtils.toJsonArray(o));
            }
            case 16: {
                String[][] typeOptions = RadarHomeActivity.TYPE_OPTIONS;
                return MapAlert.list(JsonUtils.toJsonArray(o));
            }
            case 17: {
                return JsonUtils.toJsonObject(o);
            }
            case 18: {
                int initialFlag = RadarMineActivity.initialFlag;
                return JsonUtils.toJsonArray(o);
            }
            case 20: {
                int initialValue = RbDetailActivity.initialValue;
                return JsonUtils.toJsonObject(o);
            }
            case 21: {
                int initialValue = RbDetailActivity.initialValue;
                return JsonUtils.toJsonObject(o);
            }
            case 22: {
                int initialValue = RbDetailActivity.initialValue;
                return Rb.from(JsonUtils.toJsonObject(o));
            }
            case 23: {
                int initialValue = RbDetailActivity.initialValue;
                return JsonUtils.toJsonObject(o);
            }
            case 24: {
                int initialState = RbHomeActivity.initialState;
                return JsonUtils.toJsonObject(o);
            }
            case 25: {
                int initialState = RbHomeActivity.initialState;
                return Rb.list(JsonUtils.toJsonArray(o));
            }
            case 26: {
                int initialState = RbHomeActivity.initialState;
                return JsonUtils.toJsonObject(o);
            }
            case 27: {
                int initialState = RbMerchantsActivity.initialState;
                return Rb.Card.list(JsonUtils.toJsonArray(o));
            }
            default: {
                int initialState = RbMerchantsActivity.initialState;
                return JsonUtils.toJsonObject(o);
            }
        }
    }

    @Override
    public List parseList(Object o) {
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array; for example, [{...}, 5, {...}] yields two products.
        JSONArray arr2 = JsonUtils.toJsonArray(o);
        List<Product> result = new ArrayList<>();
        for (int i = 0; i < arr2.length(); i++) {
            JSONObject item = arr2.optJSONObject(i);
            if (item != null) result.add(Product.from(item));
        }
        return result;
    }

    @Override
    public long extractKey(Object o) {
        // The argument must be a Product; any other type throws ClassCastException on the cast.
        Product product = (Product) o;
        return product.id;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // A bundle without the type key reads as -1 and falls to the default branch.
        switch (bundle.getInt(Key.TYPE_FIELD, -1)) {
            case 0:
                return LikeRating.CREATOR.fromBundle(bundle);
            case 1:
                return PercentRating.CREATOR.fromBundle(bundle);
            case 2:
                // Type 2 is read through a ModelConverter built with byte 13 instead of a CREATOR.
                return new ModelConverter((byte) 13).fromBundle(bundle);
            case 3:
                return BooleanFlags.CREATOR.fromBundle(bundle);
            default:
                // Unknown types are reported to ErrorReporter.fail; null is returned if that call
                // comes back normally.
                ErrorReporter.fail(TextFormat.concat("Unknown RatingType: ", bundle.getInt(Key.TYPE_FIELD, -1)));
                return null;
        }
    }

    public static void throwIllegalState(Object o, Object o1, String s) {
        // The message is s followed by both objects with no separator; for example, s "a:", o 1
        // and o1 2 give "a:12".
        throw new IllegalStateException(new StringBuilder(s).append(o).append(o1).toString());
    }
}
