/*
 * Picks one of several conversions by a single kind byte fixed at construction, so one class can
 * serve four interfaces. indexOf scores a CodecInfo by its name. parseList and convert turn a JSON
 * response object into booleans, counts, raw JSONObjects, or lists and single instances of shop,
 * loudspeaker and map-alert models. fromBundle rebuilds media settings objects from Android
 * Bundles, handing nested bundles to other parsers such as LocalSettings.PARSER, which is itself a
 * RequestDescriptor. Each method switches on the same field, and a kind its switch does not list
 * falls into that method's default branch instead of failing.
 */
package unnamed;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.model.MapAlert;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;
import com.galvoto.quanzi.ui.MallActivity;
import com.galvoto.quanzi.ui.MallOrdersActivity;
import com.galvoto.quanzi.ui.MapAlertDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A descriptor is only meaningful for the method its kind was chosen for: a kind meant for
 * fromBundle, passed to convert, silently lands in convert's default branch and yields a MapAlert.
 */
public final class RequestDescriptor implements Converter2, ModelConverterSource, Indexer, BundleParser {
    /**
     * Kinds handled by the switches below: 0 to 12 and 14 to 17 in convert, 10 in parseList, 19 in
     * indexOf, and 21 to 28 in fromBundle. Each method also has a default branch for every other
     * value.
     */
    public final byte kind;

    public RequestDescriptor(byte firstReadByte) {
        this.kind = firstReadByte;
    }

    // Ranks codecs: higher values are preferred, negative ones are avoided.
    @Override
    public int indexOf(Object receiver) {
        // The cast throws ClassCastException for anything that is not a CodecInfo, so callers must
        // pass codec entries only.
        CodecInfo codecInfo = (CodecInfo) receiver;
        switch (this.kind) {
            case 19: {
                String name = codecInfo.name;
                // Kind 19 gives 1 to both prefixes. For example, "c2.android.aac.decoder" scores
                // 1. "OMX.MTK.AUDIO.DECODER.RAW" scores -1 when SDK_INT is 25 and 0 when it is 26
                // or higher; any other name scores 0.
                if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
                    return 1;
                }
                return Util.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0;
            }
            default:
                // Every other kind rewards only the "OMX.google" prefix, so
                // "c2.android.aac.decoder" scores 0 here but 1 under kind 19.
                return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
        }
    }

    @Override
    public List parseList(Object obj) {
        // Kind 10 yields products; any other kind yields orders.
        switch (this.kind) {
            case 10: {
                int defaultValue = MallActivity.DEFAULT_VALUE;
                JSONArray jsonArray = JsonUtils.toJsonArray(obj);
                ArrayList products = new ArrayList();
                // optJSONObject gives null for entries that are not objects, so those are skipped.
                // For example, [{...}, 5, {...}] yields a list of two products.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        products.add(Mall.Product.from(item));
                    }
                }
                return products;
            }
            default: {
                // Any kind other than 10 takes this branch, which uses the same skip rule for
                // non-object entries as the product branch.
                String[][] statusOptions = MallOrdersActivity.STATUS_OPTIONS;
                JSONArray jsonArray = JsonUtils.toJsonArray(obj);
                ArrayList orders = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        orders.add(Mall.Order.from(item));
                    }
                }
                return orders;
            }
        }
    }

    @Override
    public Object convert(Object obj) {
        // The result type depends on kind: Boolean for 0, 5 and 12, List for 1, 3 and 11, Integer
        // for 7, a raw JSONObject for 2, 4, 6, 15, 16 and 17, and a model object otherwise.
        // Callers must cast to match.
        switch (this.kind) {
            case 0: {
                // Kind 0 ignores the response entirely and reports success.
                return Boolean.TRUE;
            }
            case 1: {
                int defaultValue = LoudspeakerListActivity.DEFAULT_VALUE;
                // Kind 1 builds a loudspeaker list with the same rule as kind 3: entries that are
                // not JSON objects are dropped.
                JSONArray jsonArray = JsonUtils.toJsonArray(obj);
                ArrayList loudspeakers = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        loudspeakers.add(Loudspeaker.from(item));
                    }
                }
                return loudspeakers;
            }
            case 2: {
                int defaultValue = LoudspeakerListActivity.DEFAULT_VALUE;
                // Kinds 2, 4, 6, 15, 16 and 17 hand back the JSONObject as is, leaving field
                // access to the caller.
                return JsonUtils.toJsonObject(obj);
            }
            case 3: {
                int defaultValue = LoudspeakerMineActivity.DEFAULT_VALUE;
                JSONArray jsonArray = JsonUtils.toJsonArray(obj);
                ArrayList loudspeakers = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        loudspeakers.add(Loudspeaker.from(item));
                    }
                }
                return loudspeakers;
            }
            case 4: {
                int defaultValue = LoudspeakerMineActivity.DEFAULT_VALUE;
                return JsonUtils.toJsonObject(obj);
            }
            case 5: {
                int defaultValue = LoudspeakerMineActivity.DEFAULT_VALUE;
                // Kind 5 behaves like kind 0 and never inspects the response.
                return Boolean.TRUE;
            }
            case 6:
                return JsonUtils.toJsonObject(obj);
            case 7: {
                // Missing or non-numeric unread_count falls back to 0, and the int is boxed to
                // Integer. For example, {"unread_count":3} gives 3 and {} gives 0.
                return JsonUtils.toJsonObject(obj).optInt("unread_count", 0);
            }
            case 8: {
                int defaultValue = MallActivity.DEFAULT_VALUE;
                // Kinds 8, 9 and 14 each wrap the whole response object in a single model instance
                // rather than a list.
                return Mall.Product.from(JsonUtils.toJsonObject(obj));
            }
            case 9: {
                int defaultValue = MallActivity.DEFAULT_VALUE;
                return Mall.ExchangeResult.from(JsonUtils.toJsonObject(obj));
            }
            case 11: {
                int defaultValue = MallActivity.DEFAULT_VALUE;
                JSONArray jsonArray = JsonUtils.toJsonArray(obj);
                // Kind 11 produces categories. Entries that are not objects are dropped, as in the
                // other list branches.
                ArrayList categories = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        categories.add(Mall.Category.from(item));
                    }
                }
                return categories;
            }
            case 12: {
                // An empty or unreadable response counts as success.
                Boolean ok;
                // When a key is present, "ok" is checked before "success". So
                // {"ok":true,"success":false} gives true and {"success":false} gives false. A key
                // whose value optBoolean cannot read as a boolean falls back to true.
                if (obj == null) {
                    ok = Boolean.TRUE;
                } else {
                    try {
                        JSONObject jsonObject = JsonUtils.toJsonObject(obj);
                        if (jsonObject.has("ok")) {
                            ok = Boolean.valueOf(jsonObject.optBoolean("ok", true));
                        } else if (jsonObject.has("success")) {
                            ok = Boolean.valueOf(jsonObject.optBoolean("success", true));
                        } else {
                            ok = Boolean.TRUE;
                        }
                    } catch (Throwable e) {
                        ok = Boolean.TRUE;
                    }
                }
                return ok;
            }
            case 14: {
                String[][] statusOptions = MallOrdersActivity.STATUS_OPTIONS;
                return Mall.Order.from(JsonUtils.toJsonObject(obj));
            }
            case 15: {
                return JsonUtils.toJsonObject(obj);
            }
            case 16: {
                return JsonUtils.toJsonObject(obj);
            }
            case 17: {
                return JsonUtils.toJsonObject(obj);
            }
            default: {
                // Kind 13, kind 18 and any other value not matched above end here and produce a
                // MapAlert.
                return MapAlert.from(JsonUtils.toJsonObject(obj));
            }
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Kinds 21 to 28 each rebuild one specific type. Any other kind builds MediaDetails in the
        // default branch. Required entries are enforced with Objects.requireNonNull or
        // Checks.checkArgument, so a malformed bundle throws instead of returning a partial
        // object.
        switch (this.kind) {
            case 21: {
                // Kind 21 builds a MediaEntry. A missing media id becomes the empty-string default
                // rather than null.
                String mediaId = bundle.getString(MediaEntry.KEY_MEDIA_ID, "");
                Objects.requireNonNull(mediaId);
                Bundle liveBundle = bundle.getBundle(MediaEntry.KEY_LIVE_SETTINGS);
                // Each optional nested bundle follows the same pattern: when it is absent, a
                // shared constant is used; when it is present, its own parser rebuilds it.
                LiveSettings liveSettings = liveBundle == null
                        ? LiveSettings.UNSET : (LiveSettings) LiveSettings.PARSER.fromBundle(liveBundle);
                Bundle detailsBundle = bundle.getBundle(MediaEntry.KEY_DETAILS);
                MediaDetails details = detailsBundle == null
                        ? MediaDetails.EMPTY : (MediaDetails) MediaDetails.PARSER.fromBundle(detailsBundle);
                Bundle clippingBundle = bundle.getBundle(MediaEntry.KEY_CLIPPING);
                ClippingValues clipping = clippingBundle == null
                        ? ClippingValues.UNSET : (ClippingValues) ClippingSettings.PARSER.fromBundle(clippingBundle);
                Bundle requestBundle = bundle.getBundle(MediaEntry.KEY_REQUEST_INFO);
                RequestInfo requestInfo = requestBundle == null
                        ? RequestInfo.EMPTY : (RequestInfo) RequestInfo.PARSER.fromBundle(requestBundle);
                Bundle localBundle = bundle.getBundle(MediaEntry.KEY_LOCAL_SETTINGS);
                // Unlike the other nested parts, an absent local-settings bundle leaves the field
                // null instead of substituting a constant.
                LocalSettings localSettings = null;
                if (localBundle != null) {
                    RequestDescriptor localParser = LocalSettings.PARSER;
                    localSettings = (LocalSettings) localParser.fromBundle(localBundle);
                }
                // The constructor takes clipping and local settings before live settings, which is
                // not the order they were read in, so keep argument positions in step if this
                // changes.
                return new MediaEntry(mediaId, clipping, localSettings, liveSettings, details, requestInfo);
            }
            case 22: {
                // Kind 22 requires an ad tag URI; without one, requireNonNull throws a
                // NullPointerException.
                Uri adTagUri = (Uri) bundle.getParcelable(AdsSettings.KEY_AD_TAG_URI);
                Objects.requireNonNull(adTagUri);
                AdsBuilder builder = new AdsBuilder();
                builder.adTagUri = adTagUri;
                return new AdsSettings(builder);
            }
            case 23: {
                // Kind 23 starts from ClippingSettings.UNSET, so each missing key keeps the unset
                // value for that field.
                ClippingBuilder builder = new ClippingBuilder();
                ClippingSettings defaults = ClippingSettings.UNSET;
                long startPositionMs = bundle.getLong(ClippingSettings.KEY_START_POSITION_MS, defaults.startPositionMs);
                // A negative start position is rejected. For example, -1 fails the check while 0
                // passes.
                Checks.checkArgument(startPositionMs >= 0L);
                builder.startPositionMs = startPositionMs;
                long endPositionMs = bundle.getLong(ClippingSettings.KEY_END_POSITION_MS, defaults.endPositionMs);
                // The end position must be non-negative or exactly Long.MIN_VALUE. For example, -5
                // is rejected.
                Checks.checkArgument(endPositionMs == Long.MIN_VALUE || endPositionMs >= 0L);
                builder.endPositionMs = endPositionMs;
                builder.relativeToLiveWindow = bundle.getBoolean(ClippingSettings.KEY_RELATIVE_TO_LIVE_WINDOW,
                        defaults.relativeToLiveWindow);
                builder.relativeToDefaultPosition = bundle.getBoolean(ClippingSettings.KEY_RELATIVE_TO_DEFAULT_POSITION,
                        defaults.relativeToDefaultPosition);
                builder.startsAtKeyFrame = bundle.getBoolean(ClippingSettings.KEY_STARTS_AT_KEY_FRAME,
                        defaults.startsAtKeyFrame);
                return new ClippingValues(builder);
            }
            case 24: {
                String schemeText = bundle.getString(DrmSettings.KEY_SCHEME);
                Objects.requireNonNull(schemeText);
                // Kind 24 requires the scheme key, and UUID.fromString throws
                // IllegalArgumentException if the text is not a well-formed UUID.
                UUID scheme = UUID.fromString(schemeText);
                Uri licenseUri = (Uri) bundle.getParcelable(DrmSettings.KEY_LICENSE_URI);
                BaseBundle emptyBundle = Bundle.EMPTY;
                BaseBundle headersBundle = bundle.getBundle(DrmSettings.KEY_LICENSE_HEADERS);
                if (headersBundle == null) {
                    // Substituting Bundle.EMPTY lets the identity check below map an absent
                    // headers bundle straight to ImmutableMap.EMPTY.
                    headersBundle = emptyBundle;
                }
                ImmutableMap emptyHeaders = ImmutableMap.EMPTY;
                ImmutableMap headers;
                if (headersBundle == emptyBundle) {
                    headers = emptyHeaders;
                } else {
                    HashMap<String, String> headerMap = new HashMap<>();
                    if (headersBundle != emptyBundle) {
                        // Bundle.getString returns null for non-string values, so only
                        // string-valued headers reach the map; any other entries are dropped.
                        for (String key : headersBundle.keySet()) {
                            String value = headersBundle.getString(key);
                            if (value != null) {
                                headerMap.put(key, value);
                            }
                        }
                    }
                    headers = ImmutableMap.copyOf(headerMap);
                }
                boolean multiSession = bundle.getBoolean(DrmSettings.KEY_MULTI_SESSION, false);
                boolean playClearContent = bundle.getBoolean(DrmSettings.KEY_PLAY_CLEAR_CONTENT, false);
                boolean forceDefaultLicenseUri = bundle.getBoolean(DrmSettings.KEY_FORCE_DEFAULT_LICENSE_URI, false);
                ArrayList noTrackTypes = new ArrayList();
                ArrayList<Integer> trackTypes = bundle.getIntegerArrayList(DrmSettings.KEY_FORCED_SESSION_TRACK_TYPES);
                // An absent track-type list becomes an empty frozen list rather than null.
                FrozenList forcedTrackTypes = FrozenList.copyOf(trackTypes != null ? trackTypes : noTrackTypes);
                byte[] keySetId = bundle.getByteArray(DrmSettings.KEY_KEY_SET_ID);
                DrmBuilder builder = new DrmBuilder(0);
                builder.scheme = scheme;
                builder.licenseHeaders = emptyHeaders;
                builder.forcedSessionTrackTypes = ArrayFrozenList.EMPTY;
                builder.licenseUri = licenseUri;
                builder.licenseHeaders = ImmutableMap.copyOf(headers);
                builder.multiSession = multiSession;
                builder.forceDefaultLicenseUri = forceDefaultLicenseUri;
                builder.playClearContent = playClearContent;
                builder.forcedSessionTrackTypes = FrozenList.copyOf(forcedTrackTypes);
                // The key set id is copied, so later changes to the bundle's array do not reach
                // the built DrmSettings.
                builder.keySetId = keySetId != null ? Arrays.copyOf(keySetId, keySetId.length) : null;
                return new DrmSettings(builder);
            }
            case 25:
                // Kind 25: a missing offset key defaults to Long.MIN_VALUE + 1, and a missing
                // speed key defaults to -Float.MAX_VALUE.
                return new LiveSettings(bundle.getLong(LiveSettings.KEY_TARGET_OFFSET_MS, -9223372036854775807L),
                        bundle.getLong(LiveSettings.KEY_MIN_OFFSET_MS, -9223372036854775807L),
                        bundle.getLong(LiveSettings.KEY_MAX_OFFSET_MS, -9223372036854775807L),
                        bundle.getFloat(LiveSettings.KEY_MIN_PLAYBACK_SPEED, -3.4028235E38F),
                        bundle.getFloat(LiveSettings.KEY_MAX_PLAYBACK_SPEED, -3.4028235E38F));
            case 26: {
                Bundle drmBundle = bundle.getBundle(LocalSettings.KEY_DRM);
                // Kind 26: missing DRM or ads bundles leave those parts null.
                DrmSettings drmSettings = drmBundle == null ? null : (DrmSettings) DrmSettings.PARSER.fromBundle(drmBundle);
                Bundle adsBundle = bundle.getBundle(LocalSettings.KEY_ADS);
                AdsSettings adsSettings = adsBundle != null ? (AdsSettings) AdsSettings.PARSER.fromBundle(adsBundle) : null;
                List trackKeyBundles = bundle.getParcelableArrayList(LocalSettings.KEY_TRACK_KEYS);
                ArrayFrozenList trackKeys;
                if (trackKeyBundles == null) {
                    trackKeys = ArrayFrozenList.EMPTY;
                } else {
                    // Track keys go into a growable array that starts with 4 slots. For example,
                    // at the fifth key count is 4 and needed is 5, which exceeds the length of 4,
                    // so the array is enlarged by expandedCapacity before the store.
                    CollectionChecks.checkNonNegative("initialCapacity", 4);
                    Object[] items = new Object[4];
                    int count = 0;
                    for (int i = 0; i < trackKeyBundles.size(); i++) {
                        BaseBundle keyBundle = (Bundle) trackKeyBundles.get(i);
                        // A null entry in the track-key list throws here instead of being skipped.
                        Objects.requireNonNull(keyBundle);
                        // Any index missing from a track-key bundle is read as 0.
                        TrackKey trackKey = new TrackKey(keyBundle.getInt(TrackKey.KEY_PERIOD_INDEX, 0),
                                keyBundle.getInt(TrackKey.KEY_GROUP_INDEX, 0),
                                keyBundle.getInt(TrackKey.KEY_STREAM_INDEX, 0));
                        int needed = count + 1;
                        if (items.length < needed) {
                            items = Arrays.copyOf(items, CollectionBuilder.expandedCapacity(items.length, needed));
                        }
                        items[count] = trackKey;
                        count++;
                    }
                    // count is passed along with the array because the array may have spare slots
                    // beyond the filled ones.
                    trackKeys = FrozenList.fromArray(count, items);
                }
                ArrayList subtitleBundles = bundle.getParcelableArrayList(LocalSettings.KEY_SUBTITLES);
                ArrayFrozenList subtitles;
                if (subtitleBundles == null) {
                    subtitles = ArrayFrozenList.EMPTY;
                } else {
                    subtitles = BundleLists.parseAll(SubtitleSettings.PARSER, subtitleBundles);
                }
                // A missing image duration defaults to Long.MIN_VALUE + 1, the same default the
                // live offsets use.
                long imageDurationMs = bundle.getLong(LocalSettings.KEY_IMAGE_DURATION_MS, -9223372036854775807L);
                // The URI is the one required entry; MIME type and cache key may be null, and the
                // eighth argument is always null here.
                return new LocalSettings(Objects.requireNonNull((Uri) bundle.getParcelable(LocalSettings.KEY_URI)),
                        bundle.getString(LocalSettings.KEY_MIME_TYPE), drmSettings, adsSettings, trackKeys,
                        bundle.getString(LocalSettings.KEY_CACHE_KEY), subtitles, null, imageDurationMs);
            }
            case 27: {
                ValueBuilder builder = new ValueBuilder((byte) 21);
                // Kind 27: each of the three fields is simply null when its key is absent.
                builder.mediaUri = (Uri) bundle.getParcelable(RequestInfo.KEY_MEDIA_URI);
                builder.searchQuery = bundle.getString(RequestInfo.KEY_SEARCH_QUERY);
                builder.extras = bundle.getBundle(RequestInfo.KEY_EXTRAS);
                return new RequestInfo(builder);
            }
            case 28: {
                Uri uri = (Uri) bundle.getParcelable(SubtitleSettings.KEY_URI);
                // Kind 28 requires a subtitle URI. Missing text fields stay null and missing flag
                // fields read as 0.
                Objects.requireNonNull(uri);
                String mimeType = bundle.getString(SubtitleSettings.KEY_MIME_TYPE);
                String language = bundle.getString(SubtitleSettings.KEY_LANGUAGE);
                int selectionFlags = bundle.getInt(SubtitleSettings.KEY_SELECTION_FLAGS, 0);
                int roleFlags = bundle.getInt(SubtitleSettings.KEY_ROLE_FLAGS, 0);
                String label = bundle.getString(SubtitleSettings.KEY_LABEL);
                String id = bundle.getString(SubtitleSettings.KEY_ID);
                SubtitleBuilder builder = new SubtitleBuilder();
                builder.uri = uri;
                builder.mimeType = mimeType;
                builder.language = language;
                builder.selectionFlags = selectionFlags;
                builder.roleFlags = roleFlags;
                builder.label = label;
                builder.id = id;
                return new SubtitleSettings(builder);
            }
            default: {
                // Any kind not matched above builds MediaDetails. Text fields stay null when their
                // keys are absent.
                DetailsBuilder builder = new DetailsBuilder();
                builder.title = bundle.getCharSequence(MediaDetails.KEY_TITLE);
                builder.artist = bundle.getCharSequence(MediaDetails.KEY_ARTIST);
                builder.albumTitle = bundle.getCharSequence(MediaDetails.KEY_ALBUM_TITLE);
                builder.albumArtist = bundle.getCharSequence(MediaDetails.KEY_ALBUM_ARTIST);
                builder.displayTitle = bundle.getCharSequence(MediaDetails.KEY_DISPLAY_TITLE);
                builder.subtitle = bundle.getCharSequence(MediaDetails.KEY_SUBTITLE);
                builder.description = bundle.getCharSequence(MediaDetails.KEY_DESCRIPTION);
                byte[] artworkData = bundle.getByteArray(MediaDetails.KEY_ARTWORK_DATA);
                String artworkDataTypeKey = MediaDetails.KEY_ARTWORK_DATA_TYPE;
                // containsKey is checked first because getInt returns 0 for a missing key, and 0
                // would be indistinguishable from a stored value. An absent type therefore stays
                // null.
                Integer artworkDataType = bundle.containsKey(artworkDataTypeKey)
                        ? Integer.valueOf(bundle.getInt(artworkDataTypeKey)) : null;
                // Artwork bytes are cloned so the built details do not share the bundle's array.
                builder.artworkData = artworkData != null ? (byte[]) artworkData.clone() : null;
                builder.artworkDataType = artworkDataType;
                builder.artworkUri = (Uri) bundle.getParcelable(MediaDetails.KEY_ARTWORK_URI);
                builder.writer = bundle.getCharSequence(MediaDetails.KEY_WRITER);
                builder.composer = bundle.getCharSequence(MediaDetails.KEY_COMPOSER);
                builder.conductor = bundle.getCharSequence(MediaDetails.KEY_CONDUCTOR);
                builder.genre = bundle.getCharSequence(MediaDetails.KEY_GENRE);
                builder.compilation = bundle.getCharSequence(MediaDetails.KEY_COMPILATION);
                builder.station = bundle.getCharSequence(MediaDetails.KEY_STATION);
                builder.extras = bundle.getBundle(MediaDetails.KEY_EXTRAS);
                String userRatingKey = MediaDetails.KEY_USER_RATING;
                // A rating is parsed only when its key exists and holds a Bundle. Otherwise the
                // builder's rating is left untouched.
                if (bundle.containsKey(userRatingKey)) {
                    Bundle ratingBundle = bundle.getBundle(userRatingKey);
                    if (ratingBundle != null) {
                        builder.userRating = (RatingInfo) RatingInfo.PARSER.fromBundle(ratingBundle);
                    }
                }
                String overallRatingKey = MediaDetails.KEY_OVERALL_RATING;
                if (bundle.containsKey(overallRatingKey)) {
                    Bundle ratingBundle = bundle.getBundle(overallRatingKey);
                    if (ratingBundle != null) {
                        builder.overallRating = (RatingInfo) RatingInfo.PARSER.fromBundle(ratingBundle);
                    }
                }
                String trackNumberKey = MediaDetails.KEY_TRACK_NUMBER;
                // This and every later numeric or boolean field is guarded by containsKey, so an
                // absent key leaves the builder's value as it was instead of overwriting it with
                // getInt's 0 or getBoolean's false.
                if (bundle.containsKey(trackNumberKey)) {
                    builder.trackNumber = bundle.getInt(trackNumberKey);
                }
                String totalTrackCountKey = MediaDetails.KEY_TOTAL_TRACK_COUNT;
                if (bundle.containsKey(totalTrackCountKey)) {
                    builder.totalTrackCount = bundle.getInt(totalTrackCountKey);
                }
                String folderTypeKey = MediaDetails.KEY_FOLDER_TYPE;
                if (bundle.containsKey(folderTypeKey)) {
                    builder.folderType = bundle.getInt(folderTypeKey);
                }
                String isBrowsableKey = MediaDetails.KEY_IS_BROWSABLE;
                if (bundle.containsKey(isBrowsableKey)) {
                    builder.isBrowsable = bundle.getBoolean(isBrowsableKey);
                }
                String isPlayableKey = MediaDetails.KEY_IS_PLAYABLE;
                if (bundle.containsKey(isPlayableKey)) {
                    builder.isPlayable = bundle.getBoolean(isPlayableKey);
                }
                String recordingYearKey = MediaDetails.KEY_RECORDING_YEAR;
                if (bundle.containsKey(recordingYearKey)) {
                    builder.recordingYear = bundle.getInt(recordingYearKey);
                }
                String recordingMonthKey = MediaDetails.KEY_RECORDING_MONTH;
                if (bundle.containsKey(recordingMonthKey)) {
                    builder.recordingMonth = bundle.getInt(recordingMonthKey);
                }
                String recordingDayKey = MediaDetails.KEY_RECORDING_DAY;
                if (bundle.containsKey(recordingDayKey)) {
                    builder.recordingDay = bundle.getInt(recordingDayKey);
                }
                String releaseYearKey = MediaDetails.KEY_RELEASE_YEAR;
                if (bundle.containsKey(releaseYearKey)) {
                    builder.releaseYear = bundle.getInt(releaseYearKey);
                }
                String releaseMonthKey = MediaDetails.KEY_RELEASE_MONTH;
                if (bundle.containsKey(releaseMonthKey)) {
                    builder.releaseMonth = bundle.getInt(releaseMonthKey);
                }
                String releaseDayKey = MediaDetails.KEY_RELEASE_DAY;
                if (bundle.containsKey(releaseDayKey)) {
                    builder.releaseDay = bundle.getInt(releaseDayKey);
                }
                String discNumberKey = MediaDetails.KEY_DISC_NUMBER;
                if (bundle.containsKey(discNumberKey)) {
                    builder.discNumber = bundle.getInt(discNumberKey);
                }
                String totalDiscCountKey = MediaDetails.KEY_TOTAL_DISC_COUNT;
                if (bundle.containsKey(totalDiscCountKey)) {
                    builder.totalDiscCount = bundle.getInt(totalDiscCountKey);
                }
                String mediaTypeKey = MediaDetails.KEY_MEDIA_TYPE;
                if (bundle.containsKey(mediaTypeKey)) {
                    builder.mediaType = bundle.getInt(mediaTypeKey);
                }
                return new MediaDetails(builder);
            }
        }
    }
}
