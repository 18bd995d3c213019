/*
 * One class implements several conversion interfaces, and the byte type fixed at construction
 * selects the behavior inside each method. convert turns API responses into models, flags or raw
 * JSON; parseList builds order or post lists; extractKey reads an order id; fromBundle rebuilds
 * playback settings, periods or timeline windows. Codes a method doesn't list fall to its default
 * branch.
 */
package unnamed;

import android.os.Bundle;

import com.galvoto.quanzi.SplashActivity;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.model.ShopStats;
import com.galvoto.quanzi.model.ShopWorkbench;
import com.galvoto.quanzi.model.Sticker;
import com.galvoto.quanzi.model.Supply;
import com.galvoto.quanzi.model.Tag;
import com.galvoto.quanzi.ui.ShopOrderDetailActivity;
import com.galvoto.quanzi.ui.ShopOrderListActivity;
import com.galvoto.quanzi.ui.StickerPanel;
import com.galvoto.quanzi.ui.SupplyDetailActivity;
import com.galvoto.quanzi.ui.SupplyListActivity;
import com.galvoto.quanzi.ui.TagListActivity;
import com.galvoto.quanzi.ui.TagPostsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModelConverter implements Converter2, ModelConverterSource, KeyExtractor, BundleParser, ListConverter {
    public final byte type;

    public ModelConverter(byte b) {
        this.type = b;
    }

    /**
     * Throws IllegalStateException with no message every time it is called.
     */
    public static void throwUnsupported() {
        throw new IllegalStateException();
    }

    @Override // unnamed.BundleParser
    public Bundleable fromBundle(Bundle bundle) {
        switch (this.type) {
            case 13:
                // checkArgument requires the stored type to be 2 here; code 26 requires 3 instead.
                ViewUtils2.checkArgument(bundle.getInt(Key.TYPE, -1) == 2);
                int i = bundle.getInt(TrackSettings.COUNT_KEY, 5);
                float f = bundle.getFloat(TrackSettings.VALUE_KEY, -1.0f);
                // A stored value of -1.0, which is also the default when absent, selects the
                // count-only constructor. Any other value is passed along with the count.
                return f == -1.0f ? new TrackSettings(i) : new TrackSettings(i, f);
            case 26:
                ViewUtils2.checkArgument(bundle.getInt(Key.TYPE, -1) == 3);
                // The second flag is read only when the value key is true; otherwise the
                // no-argument form is built.
                if (bundle.getBoolean(BooleanFlags.VALUE_KEY, false)) {
                    return new BooleanFlags(bundle.getBoolean(BooleanFlags.ORIGIN_KEY, false));
                }
                return new BooleanFlags();
            case 28:
                int i2 = bundle.getInt(Period.INDEX_KEY, 0);
                long j = bundle.getLong(Period.DURATION_KEY, -9223372036854775807L);
                long j2 = bundle.getLong(Period.OFFSET_KEY, 0L);
                boolean z2 = bundle.getBoolean(Period.FLAG_KEY, false);
                Bundle bundle2 = bundle.getBundle(Period.EXTRAS_KEY);
                // Nested extras are parsed only when present, else NONE is used. No uids are read,
                // so the period's two leading fields come back null.
                CommonConstants commonConstants = bundle2 != null ? (CommonConstants) CommonConstants.CREATOR.fromBundle(bundle2) : CommonConstants.NONE;
                Period period = new Period();
                period.set(null, null, i2, j, j2, commonConstants, z2);
                return period;
            default:
                // Remaining codes rebuild a TimelineWindow. Its uid is the fixed BUNDLE_UID rather
                // than a stored value, and the placeholder flag is applied after set(), whose
                // arguments don't include it.
                Bundle bundle3 = bundle.getBundle(TimelineWindow.MEDIA_ITEM_KEY);
                PlaybackItem mediaItem = bundle3 != null ? (PlaybackItem) PlaybackItem.CREATOR.fromBundle(bundle3) : PlaybackItem.EMPTY;
                long j3 = bundle.getLong(TimelineWindow.PRESENTATION_START_KEY, -9223372036854775807L);
                long j4 = bundle.getLong(TimelineWindow.WINDOW_START_KEY, -9223372036854775807L);
                long j5 = bundle.getLong(TimelineWindow.ELAPSED_REALTIME_KEY, -9223372036854775807L);
                boolean z3 = bundle.getBoolean(TimelineWindow.SEEKABLE_KEY, false);
                boolean z4 = bundle.getBoolean(TimelineWindow.DYNAMIC_KEY, false);
                Bundle bundle4 = bundle.getBundle(TimelineWindow.LIVE_CONFIG_KEY);
                LiveSettings liveConfiguration = bundle4 != null ? (LiveSettings) LiveSettings.PARSER.fromBundle(bundle4) : null;
                boolean z5 = bundle.getBoolean(TimelineWindow.PLACEHOLDER_KEY, false);
                long j6 = bundle.getLong(TimelineWindow.DEFAULT_POSITION_KEY, 0L);
                long j7 = bundle.getLong(TimelineWindow.DURATION_KEY, -9223372036854775807L);
                int i3 = bundle.getInt(TimelineWindow.FIRST_PERIOD_KEY, 0);
                int i4 = bundle.getInt(TimelineWindow.LAST_PERIOD_KEY, 0);
                long j8 = bundle.getLong(TimelineWindow.POSITION_IN_FIRST_PERIOD_KEY, 0L);
                TimelineWindow timelineWindow = new TimelineWindow();
                timelineWindow.set(TimelineWindow.BUNDLE_UID, mediaItem, j3, j4, j5, z3, z4, liveConfiguration, j6, j7, i3, i4, j8);
                timelineWindow.isPlaceholder = z5;
                return timelineWindow;
        }
    }

    @Override // unnamed.ListConverter
    public List parseList(Object obj) {
        switch (this.type) {
            case 6:
                return ShopOrder.list(JsonUtils.asArray(obj));
            default:
                JSONArray array = JsonUtils.asArray(obj);
                ArrayList arrayList = new ArrayList();
                for (int i3 = 0; i3 < array.length(); i3++) {
                    JSONObject object = array.optJSONObject(i3);
                    if (object != null) {
                        arrayList.add(Post.from(object));
                    }
                }
                return arrayList;
        }
    }

    @Override // unnamed.KeyExtractor
    public long extractKey(Object obj) {
        // Casts unconditionally whatever the type code, so any item that isn't a ShopOrder throws
        // ClassCastException.
        return ((ShopOrder) obj).id;
    }

    @Override // unnamed.Converter2
    public Object convert(Object obj) {
        switch (this.type) {
            case 0:
                return ShopOrder.from(JsonUtils.asObject(obj));
            case 1:
                return JsonUtils.asObject(obj);
            case 2:
                return JsonUtils.asObject(obj);
            case 3:
                return JsonUtils.asObject(obj);
            case 4:
                return JsonUtils.asObject(obj);
            case 5:
                return JsonUtils.asObject(obj);
            case 8:
                return ShopStats.from(obj);
            case 9:
                return ShopWorkbench.from(obj);
            case 10:
                return JsonUtils.asObject(obj);
            case 11:
                return obj;
            case 12:
                boolean z = SplashActivity.hasNavigated;
                return Boolean.TRUE;
            case 14:
                ArrayList arrayList1 = StickerPanel.allStickers;
                ArrayList arrayList = new ArrayList();
                // Only non-null stickers with an image are kept; code 15 returns the unfiltered
                // list.
                for (Sticker sticker : Sticker.list(JsonUtils.asArray(obj))) {
                    if (sticker != null && sticker.hasImage()) {
                        arrayList.add(sticker);
                    }
                }
                return arrayList;
            case 15:
                ArrayList arrayList2 = StickerPanel.allStickers;
                return Sticker.list(JsonUtils.asArray(obj));
            case 16:
                ArrayList arrayList3 = StickerPanel.allStickers;
                // Reduces the response to its favorited flag.
                return JsonUtils.optBoolean("favorited", JsonUtils.asObject(obj));
            case 17:
                return Supply.from(JsonUtils.asObject(obj));
            case 18:
                return Boolean.TRUE;
            case 19:
                return JsonUtils.asObject(obj);
            case 20:
                return Supply.list(JsonUtils.asArray(obj));
            case 21:
                return Tag.list(JsonUtils.asArray(obj));
            case 22:
                JSONObject json = JsonUtils.asObject(obj);
                // Builds a like state: the liked flag goes into enabled, and like_count goes into
                // count, defaulting to 0 when missing.
                RequestState requestState = new RequestState();
                requestState.enabled = JsonUtils.optBoolean("liked", json);
                requestState.count = json.optInt("like_count", 0);
                return requestState;
            default:
                return Tag.from(JsonUtils.asObject(obj));
        }
    }
}
