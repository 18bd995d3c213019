/*
 * Describes one media track format as a set of final fields copied from a RequestOptions builder;
 * copyWithCryptoType and fromBundle both end in the same constructor, so its defaults and derived
 * values are applied the same way. toBundle and fromBundle move the scalar, string and byte fields
 * through a Bundle under short base-36 keys, while equals, hashCode and toString read the
 * constructed fields. Several fields repeat another under a second name (flags, bitrate, mimeType,
 * tag, drmData), set once in the constructor.
 */
package unnamed;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A media format (media3's Format): immutable, built from a RequestOptions builder, whose fields
 * it copies under the names media code reads.
 */
public final class ControlPayload implements Bundleable {
    /**
     * The parser turns a saved Bundle back into a format through fromBundle, for code that
     * restores Bundleable values.
     */
    public static final BundleParser CREATOR = ControlPayload::fromBundle;

    public final String id;
    public final String label;
    public final String language;
    public final int selectionFlags;
    public final int flags;
    public final int roleFlags;
    public final int averageBitrate;
    public final int peakBitrate;
    /** Peak bitrate when known, else the average bitrate. */
    public final int level;
    public final int bitrate;
    public final String codecs;
    public final TimedEntries metadata;
    public final String containerMimeType;
    public final String sampleMimeType;
    /** The sample MIME type, as read under other names. */
    public final String mimeType;
    public final String tag;
    public final int maxInputSize;
    public final List initializationData;
    public final DrmInitData drmInitData;
    public final DrmInitData drmData;
    public final long subsampleOffsetUs;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int rotationDegrees;
    public final float pixelWidthHeightRatio;
    public final byte[] projectionData;
    public final int stereoMode;
    public final ContentEncodingMapper colorInfo;
    public final int channelCount;
    public final int sampleRate;
    public final int pcmEncoding;
    public final int encoderDelay;
    public final int encoderPadding;
    public final int accessibilityChannel;
    public final int cueReplacementBehavior;
    public final int tileCountHorizontal;
    public final int tileCountVertical;
    public final int cryptoType;
    public int hashCode;

    /**
     * Each field takes the builder field it is paired with here, and buildUpon writes the same
     * pairs back, so the two mappings must be changed together.
     */
    public ControlPayload(RequestOptions builder) {
        this.id = builder.mimeType;
        this.label = builder.cacheKey;
        this.language = builder.title;
        this.selectionFlags = builder.retryCount;
        this.flags = this.selectionFlags;
        this.roleFlags = builder.flags;
        this.averageBitrate = builder.priority;
        this.peakBitrate = builder.quality;
        // E.g. peak -1 and average 128000 give 128000; peak 256000 gives 256000 whatever the
        // average.
        this.level = builder.quality != -1 ? builder.quality : builder.priority;
        this.bitrate = this.level;
        this.codecs = builder.url;
        this.metadata = builder.transform;
        this.containerMimeType = builder.referer;
        this.sampleMimeType = builder.userAgent;
        this.mimeType = this.sampleMimeType;
        this.tag = this.sampleMimeType;
        this.maxInputSize = builder.sampleSize;
        // A null list becomes an empty one, so initializationDataEquals, toBundle and buildUpon
        // can read its size without a null check.
        this.initializationData = builder.headers == null ? Collections.emptyList() : builder.headers;
        this.drmInitData = builder.listener;
        this.drmData = this.drmInitData;
        this.subsampleOffsetUs = builder.timeoutMs;
        this.width = builder.width;
        this.height = builder.height;
        this.frameRate = builder.scale;
        // -1 means unset here: rotation falls back to 0 degrees and the pixel ratio below to 1.0,
        // so neither field holds -1 after construction.
        this.rotationDegrees = builder.mode == -1 ? 0 : builder.mode;
        this.pixelWidthHeightRatio = builder.aspectRatio == -1.0f ? 1.0f : builder.aspectRatio;
        this.projectionData = builder.payload;
        this.stereoMode = builder.rotation;
        this.colorInfo = builder.callback;
        this.channelCount = builder.left;
        this.sampleRate = builder.top;
        this.pcmEncoding = builder.right;
        // Unset encoder delay and padding (-1) become 0.
        this.encoderDelay = builder.startOffset == -1 ? 0 : builder.startOffset;
        this.encoderPadding = builder.endOffset == -1 ? 0 : builder.endOffset;
        this.accessibilityChannel = builder.bottom;
        this.cueReplacementBehavior = builder.loopCount;
        this.tileCountHorizontal = builder.frameIndex;
        this.tileCountVertical = builder.tileX;
        // A format with DRM data and no crypto type set uses the unsupported type 1.
        this.cryptoType = (builder.tileY != 0 || builder.listener == null) ? builder.tileY : 1;
    }

    /** A builder holding this format's values, to derive a changed format from. */
    public RequestOptions buildUpon() {
        // Values are copied back as stored, so rotation, pixel ratio, delay and padding come back
        // already defaulted, and the builder gets the same initialization list object.
        RequestOptions b = new RequestOptions();
        b.mimeType = id;
        b.cacheKey = label;
        b.title = language;
        b.retryCount = selectionFlags;
        b.flags = roleFlags;
        b.priority = averageBitrate;
        b.quality = peakBitrate;
        b.url = codecs;
        b.transform = metadata;
        b.referer = containerMimeType;
        b.userAgent = sampleMimeType;
        b.sampleSize = maxInputSize;
        b.headers = initializationData;
        b.listener = drmInitData;
        b.timeoutMs = subsampleOffsetUs;
        b.width = width;
        b.height = height;
        b.scale = frameRate;
        b.mode = rotationDegrees;
        b.aspectRatio = pixelWidthHeightRatio;
        b.payload = projectionData;
        b.rotation = stereoMode;
        b.callback = colorInfo;
        b.left = channelCount;
        b.top = sampleRate;
        b.right = pcmEncoding;
        b.startOffset = encoderDelay;
        b.endOffset = encoderPadding;
        b.bottom = accessibilityChannel;
        b.loopCount = cueReplacementBehavior;
        b.frameIndex = tileCountHorizontal;
        b.tileX = tileCountVertical;
        // Crypto type is written back as stored, so a type 1 chosen by the constructor's fallback
        // carries over to derived formats.
        b.tileY = cryptoType;
        return b;
    }

    /** A copy with the given crypto type. */
    public ControlPayload copyWithCryptoType(int cryptoType) {
        // E.g. passing 0 on a format with DRM data still yields 1, because the constructor's
        // fallback runs again; passing 0 without DRM data yields 0.
        RequestOptions b = buildUpon();
        b.tileY = cryptoType;
        return new ControlPayload(b);
    }

    /** Width times height, or -1 when either is unknown. */
    public int getPixelCount() {
        // E.g. 1920 by 1080 gives 2073600.
        return (width == -1 || height == -1) ? -1 : width * height;
    }

    public boolean initializationDataEquals(ControlPayload other) {
        // Lists are compared by length first, then entry by entry with Arrays.equals, so entries
        // with the same bytes match even as distinct arrays; every entry is cast to a byte array.
        if (initializationData.size() != other.initializationData.size()) {
            return false;
        }
        for (int i = 0; i < initializationData.size(); i++) {
            if (!java.util.Arrays.equals((byte[]) initializationData.get(i), (byte[]) other.initializationData.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static String key(int field) {
        // Keys are the field number in base 36, e.g. 10 gives "a" and 29 gives "t"; the numbers
        // must stay the same between toBundle and fromBundle.
        return Integer.toString(field, 36);
    }

    /** Saves the scalar and string fields (metadata, DRM data and colour info are not kept). */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(key(0), id);
        bundle.putString(key(1), label);
        bundle.putString(key(2), language);
        bundle.putInt(key(3), selectionFlags);
        bundle.putInt(key(4), roleFlags);
        bundle.putInt(key(5), averageBitrate);
        bundle.putInt(key(6), peakBitrate);
        bundle.putString(key(7), codecs);
        bundle.putString(key(9), containerMimeType);
        bundle.putString(key(10), sampleMimeType);
        bundle.putInt(key(11), maxInputSize);
        for (int i = 0; i < initializationData.size(); i++) {
            // Each initialization entry gets its own key, the base-36 key of 12 plus an underscore
            // and the index, "c_0", "c_1" and so on.
            bundle.putByteArray(key(12) + "_" + Integer.toString(i, 36), (byte[]) initializationData.get(i));
        }
        bundle.putLong(key(14), subsampleOffsetUs);
        bundle.putInt(key(15), width);
        bundle.putInt(key(16), height);
        bundle.putFloat(key(17), frameRate);
        bundle.putInt(key(18), rotationDegrees);
        bundle.putFloat(key(19), pixelWidthHeightRatio);
        bundle.putByteArray(key(20), projectionData);
        bundle.putInt(key(21), stereoMode);
        bundle.putInt(key(23), channelCount);
        bundle.putInt(key(24), sampleRate);
        bundle.putInt(key(25), pcmEncoding);
        bundle.putInt(key(26), encoderDelay);
        bundle.putInt(key(27), encoderPadding);
        bundle.putInt(key(28), accessibilityChannel);
        bundle.putInt(key(29), cryptoType);
        bundle.putInt(key(30), tileCountHorizontal);
        bundle.putInt(key(31), tileCountVertical);
        return bundle;
    }

    public static ControlPayload fromBundle(Bundle bundle) {
        RequestOptions b = new RequestOptions();
        b.mimeType = bundle.getString(key(0));
        b.cacheKey = bundle.getString(key(1));
        b.title = bundle.getString(key(2));
        b.retryCount = bundle.getInt(key(3), 0);
        b.flags = bundle.getInt(key(4), 0);
        b.priority = bundle.getInt(key(5), -1);
        b.quality = bundle.getInt(key(6), -1);
        b.url = bundle.getString(key(7));
        b.referer = bundle.getString(key(9));
        b.userAgent = bundle.getString(key(10));
        b.sampleSize = bundle.getInt(key(11), -1);
        ArrayList initData = new ArrayList();
        for (int i = 0; ; i++) {
            byte[] data = bundle.getByteArray(key(12) + "_" + Integer.toString(i, 36));
            // Reading stops at the first absent index, so entries saved with consecutive indexes
            // come back in order, and an empty list, which saves no keys, restores as empty.
            if (data == null) {
                break;
            }
            initData.add(data);
        }
        b.headers = initData;
        // Absent values take defaults: -1 for most unknown sizes and rates, 0 for flags, delay,
        // padding, rotation and crypto type, Long.MAX_VALUE for the subsample offset and 1.0 for
        // the pixel ratio.
        b.timeoutMs = bundle.getLong(key(14), Long.MAX_VALUE);
        b.width = bundle.getInt(key(15), -1);
        b.height = bundle.getInt(key(16), -1);
        b.scale = bundle.getFloat(key(17), -1.0f);
        b.mode = bundle.getInt(key(18), 0);
        b.aspectRatio = bundle.getFloat(key(19), 1.0f);
        b.payload = bundle.getByteArray(key(20));
        b.rotation = bundle.getInt(key(21), -1);
        b.left = bundle.getInt(key(23), -1);
        b.top = bundle.getInt(key(24), -1);
        b.right = bundle.getInt(key(25), -1);
        b.startOffset = bundle.getInt(key(26), 0);
        b.endOffset = bundle.getInt(key(27), 0);
        b.bottom = bundle.getInt(key(28), -1);
        b.tileY = bundle.getInt(key(29), 0);
        b.frameIndex = bundle.getInt(key(30), -1);
        b.tileX = bundle.getInt(key(31), -1);
        // Metadata, DRM data and colour info are not read here, so they keep whatever a new
        // RequestOptions holds.
        return new ControlPayload(b);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality covers every stored field except the hash cache and the second names, which are
        // set from their source fields in the constructor.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ControlPayload other = (ControlPayload) obj;
        // Float.compare makes two NaN frame rates equal and tells 0.0 from -0.0, unlike ==.
        return selectionFlags == other.selectionFlags && roleFlags == other.roleFlags
                && averageBitrate == other.averageBitrate && peakBitrate == other.peakBitrate
                && maxInputSize == other.maxInputSize && subsampleOffsetUs == other.subsampleOffsetUs
                && width == other.width && height == other.height && rotationDegrees == other.rotationDegrees
                && stereoMode == other.stereoMode && channelCount == other.channelCount
                && sampleRate == other.sampleRate && pcmEncoding == other.pcmEncoding
                && encoderDelay == other.encoderDelay && encoderPadding == other.encoderPadding
                && accessibilityChannel == other.accessibilityChannel && cryptoType == other.cryptoType
                && tileCountHorizontal == other.tileCountHorizontal && tileCountVertical == other.tileCountVertical
                && Float.compare(frameRate, other.frameRate) == 0
                && Float.compare(pixelWidthHeightRatio, other.pixelWidthHeightRatio) == 0
                && Util.areEqual(id, other.id) && Util.areEqual(label, other.label)
                && Util.areEqual(language, other.language) && Util.areEqual(codecs, other.codecs)
                && Util.areEqual(containerMimeType, other.containerMimeType)
                && Util.areEqual(sampleMimeType, other.sampleMimeType)
                && java.util.Arrays.equals(projectionData, other.projectionData)
                && Util.areEqual(metadata, other.metadata) && Util.areEqual(colorInfo, other.colorInfo)
                && Util.areEqual(drmInitData, other.drmInitData) && initializationDataEquals(other);
    }

    @Override
    public int hashCode() {
        // The hash is computed once and cached in the field; a computed value of 0 looks unset and
        // is recomputed on each call.
        if (hashCode == 0) {
            // Only some of the fields equals compares are mixed in, so equal formats still hash
            // alike while the lists, byte arrays, metadata, colour and DRM data are left to
            // equals.
            int result = 17;
            result = 31 * result + (id == null ? 0 : id.hashCode());
            result = 31 * result + (label == null ? 0 : label.hashCode());
            result = 31 * result + (language == null ? 0 : language.hashCode());
            result = 31 * result + selectionFlags;
            result = 31 * result + roleFlags;
            result = 31 * result + averageBitrate;
            result = 31 * result + peakBitrate;
            result = 31 * result + (codecs == null ? 0 : codecs.hashCode());
            result = 31 * result + (containerMimeType == null ? 0 : containerMimeType.hashCode());
            result = 31 * result + (sampleMimeType == null ? 0 : sampleMimeType.hashCode());
            result = 31 * result + maxInputSize;
            // The cast keeps the low 32 bits of the offset, e.g. the Long.MAX_VALUE default
            // becomes -1.
            result = 31 * result + (int) subsampleOffsetUs;
            result = 31 * result + width;
            result = 31 * result + height;
            result = 31 * result + Float.floatToIntBits(frameRate);
            result = 31 * result + rotationDegrees;
            result = 31 * result + Float.floatToIntBits(pixelWidthHeightRatio);
            result = 31 * result + channelCount;
            result = 31 * result + sampleRate;
            result = 31 * result + pcmEncoding;
            result = 31 * result + cryptoType;
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // level is printed as the bitrate, so a format with only an average bitrate shows that
        // average.
        return "Format(" + id + ", " + label + ", " + containerMimeType + ", " + sampleMimeType + ", "
                + codecs + ", " + level + ", " + language + ", [" + width + ", " + height + ", "
                + frameRate + "], [" + channelCount + ", " + sampleRate + "])";
    }
}
