/*
 * Converts JSON payloads into model objects and rebuilds track objects from Bundles. The kind byte
 * fixed at construction picks the branch inside each of convert, fromBundle and parseList. Because
 * one class implements four interfaces, the same instance can be passed to whichever consumer
 * expects any of them. Instances hold no state besides the kind.
 */
package unnamed;

import android.os.Bundle;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.model.Tag;
import com.galvoto.quanzi.model.Treehole;
import com.galvoto.quanzi.model.UserProfile;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;
import com.galvoto.quanzi.ui.TreeholeListActivity;
import com.galvoto.quanzi.ui.TreeholeMineActivity;
import com.galvoto.quanzi.ui.UserListActivity;
import com.galvoto.quanzi.ui.UserProductsActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;
import com.galvoto.quanzi.ui.UserShopsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// One instance per conversion; the kind byte selects what each method does.
public final class TypedJsonCodec implements ApiCallback, BundleParser, ModelConverterSource, KeyExtractor
{
    /**
     * Shared instances for kinds 5 to 9. None of these kinds has its own case in convert,
     * fromBundle or parseList, so each call reaches that method's default branch.
     */
    public static final TypedJsonCodec idCodec = new TypedJsonCodec((byte)5);
    public static final TypedJsonCodec countCodec = new TypedJsonCodec((byte)6);
    public static final TypedJsonCodec bundleCodec = new TypedJsonCodec((byte)7);
    public static final TypedJsonCodec listCodec = new TypedJsonCodec((byte)8);
    public static final TypedJsonCodec statsCodec = new TypedJsonCodec((byte)9);
    /**
     * Set once; it decides the branch of every switch below, while extractKey ignores it.
     */
    public final byte kind;

    public TypedJsonCodec(byte kind) {
        this.kind = kind;
    }

    /**
     * Returns the post's id whatever the kind; a source that is not a Post throws
     * ClassCastException.
     */
    @Override
    public long extractKey(Object source) {
        Post post = (Post)source;
        return post.id;
    }

    @Override
    public Object convert(Object source) {
        // Each case unwraps source with JsonUtil.asArray or asObject and builds one model or
        // collection; kinds 10 and 20 ignore source and just return Boolean.TRUE.
        switch (this.kind) {
            case 0:
                return Tag.list(JsonUtil.asArray(source));
            case 10: {
                return Boolean.TRUE;
            }
            case 11: {
                return JsonUtil.asObject(source);
            }
            case 12: {
                return JsonUtil.asObject(source);
            }
            case 13: {
                return Treehole.Comment.list(JsonUtil.asArray(source));
            }
            case 14:
                return JsonUtil.asObject(source);
            case 15:
                return JsonUtil.asObject(source);
            // Kinds 16 and 17 yield the same Treehole list, just as 11, 12, 14 and 15 all return
            // the source as a JSONObject.
            case 16: {
                return Treehole.list(JsonUtil.asArray(source));
            }
            case 17: {
                return Treehole.list(JsonUtil.asArray(source));
            }
            case 18: {
                ArrayList items = new ArrayList();
                JSONArray array = JsonUtil.asArray(source);

                // Keeps only elements that are JSON objects, in their original order;
                // optJSONObject returns null for nulls and primitives, so those are skipped.
                for(int index = 0; index < array.length(); ++index) {
                    JSONObject item = array.optJSONObject(index);
                    if (item != null) {
                        items.add(item);
                    }
                }

                return items;
            }
            case 19: {
                HashSet ids = new HashSet();
                JSONArray array = JsonUtil.asArray(source);

                for(int index = 0; index < array.length(); ++index) {
                    JSONObject item = array.optJSONObject(index);
                    // A missing object, or a missing or non-positive id, maps to 0 and is dropped,
                    // and the set removes duplicates; for example, ids 3, 0, 3, 7 give {3, 7}.
                    long id = item == null ? 0L : item.optLong("id", 0L);
                    if (id > 0L) {
                        ids.add(id);
                    }
                }

                return ids;
            }
            case 20: {
                return Boolean.TRUE;
            }
            case 21: {
                JSONObject json = JsonUtil.asObject(source);
                long userId = json.optLong("user_id", 0L);
                // Falls back to seller_id when user_id is absent or not positive, so user_id 0
                // with seller_id 42 yields 42; with both missing the result is 0.
                return userId <= 0L ? json.optLong("seller_id", 0L) : userId;
            }
            case 24: {
                return UserProfile.from(JsonUtil.asObject(source));
            }
            case 25: {
                JSONArray array = JsonUtil.asArray(source);
                ArrayList shops = new ArrayList();

                for(int index = 0; index < array.length(); ++index) {
                    JSONObject item = array.optJSONObject(index);
                    if (item != null) {
                        shops.add(Shop.from(item));
                    }
                }

                return shops;
            }
            case 26: {
                return JsonUtil.readFlag("is_followed", JsonUtil.asObject(source));
            }
            // Any other kind, including the shared kinds 5 to 9, builds a RequestState from liked
            // and like_count, and the count defaults to 0 when absent.
            default: {
                JSONObject json = JsonUtil.asObject(source);
                RequestState state = new RequestState();
                state.enabled = JsonUtil.readFlag("liked", json);
                state.count = json.optInt("like_count", 0);
                return state;
            }
        }
    }

    /**
     * Rebuilds a TrackGroup for kind 1, a TrackGroupArray for kind 2, a TrackSelectionOverride for
     * kind 3 and a TracksGroup for anything else; nested groups are restored through
     * TrackGroup.CREATOR.
     */
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 1: {
                ArrayList formatBundles = bundle.getParcelableArrayList(TrackGroup.FIELD_TRACKS);
                List formats;
                if (formatBundles == null) {
                    // A missing tracks list yields an empty format array rather than a null.
                    ListIndexIterator emptyCursor = AbstractReadOnlyList.EMPTY_ITERATOR;
                    formats = AbstractReadOnlyList.EMPTY;
                } else {
                    formats = DateFormatter.restoreList(ControlPayload.CREATOR, formatBundles);
                }

                String id = bundle.getString(TrackGroup.FIELD_ID, "");
                return new TrackGroup(id, (ControlPayload[])formats.toArray(new ControlPayload[0]));
            }
            case 2: {
                ArrayList groupBundles = bundle.getParcelableArrayList(TrackGroupArray.ZERO_STR);
                // Without saved group bundles, the no-argument constructor builds an empty
                // TrackGroupArray; otherwise each bundle is restored with TrackGroup.CREATOR and
                // copied into an array.
                return groupBundles == null ? new TrackGroupArray() : new TrackGroupArray((TrackGroup[])DateFormatter.restoreList(TrackGroup.CREATOR, groupBundles).toArray(new TrackGroup[0]));
            }
            case 3: {
                Bundle groupBundle = bundle.getBundle(TrackSelectionOverride.FIELD_TRACK_GROUP);
                // getClass() forces a NullPointerException here if the group bundle is absent,
                // instead of failing later inside fromBundle.
                groupBundle.getClass();
                TrackGroup group = (TrackGroup)TrackGroup.CREATOR.fromBundle(groupBundle);
                int[] indices = bundle.getIntArray(TrackSelectionOverride.FIELD_TRACK_INDICES);
                // The index array gets the same null check.
                indices.getClass();
                // An empty index array maps to Collections.EMPTY_LIST; otherwise IntArrayView
                // spans the whole array from 0 to its length.
                return new TrackSelectionOverride(group, indices.length == 0 ? Collections.EMPTY_LIST : new IntArrayView(0, indices.length, indices));
            }
            default: {
                // Every kind other than 1–3, including the shared kinds 5–9, restores a track group state
                // here.
                BundleParser creator = TrackGroup.CREATOR;
                Bundle groupBundle = bundle.getBundle(TracksGroup.FIELD_TRACK_GROUP);
                // As in kind 3, a missing group bundle throws here.
                groupBundle.getClass();
                TrackGroup group = (TrackGroup)creator.fromBundle(groupBundle);
                int[] savedIndices = bundle.getIntArray(TracksGroup.FIELD_TRACK_INDICES);
                int length = group.length;
                // Missing index and flag arrays are replaced by zero-filled arrays sized to the
                // group's length, so a 3-track group without saved data gets indices {0, 0, 0} and
                // flags {false, false, false}.
                int[] emptyIndices = new int[length];
                int[] indices = savedIndices == null ? emptyIndices : savedIndices;
                boolean[] savedFlags = bundle.getBooleanArray(TracksGroup.FIELD_FLAG_ARRAY);
                boolean[] emptyFlags = new boolean[length];
                boolean[] flags = savedFlags == null ? emptyFlags : savedFlags;
                // The single flag defaults to false when absent.
                boolean flag = bundle.getBoolean(TracksGroup.FIELD_FLAG, false);
                return new TracksGroup(group, flag, indices, flags);
            }
        }
    }

    /**
     * Turns a JSON array into a new list of models: kind 22 gives Products, kind 28 gives Posts
     * and any other kind gives Shops. Elements that are not JSON objects are skipped.
     */
    @Override
    public List parseList(Object source) {
        switch (this.kind) {
            case 22: {
                JSONArray array = JsonUtil.asArray(source);
                ArrayList products = new ArrayList();

                for(int index = 0; index < array.length(); ++index) {
                    JSONObject item = array.optJSONObject(index);
                    if (item != null) {
                        products.add(Product.from(item));
                    }
                }

                return products;
            }
            case 28: {
                JSONArray array = JsonUtil.asArray(source);
                ArrayList posts = new ArrayList();

                for(int index = 0; index < array.length(); ++index) {
                    JSONObject item = array.optJSONObject(index);
                    if (item != null) {
                        posts.add(Post.from(item));
                    }
                }

                return posts;
            }
            default: {
                JSONArray array = JsonUtil.asArray(source);
                ArrayList shops = new ArrayList();

                for(int index = 0; index < array.length(); ++index) {
                    JSONObject item = array.optJSONObject(index);
                    if (item != null) {
                        shops.add(Shop.from(item));
                    }
                }

                return shops;
            }
        }
    }
}
