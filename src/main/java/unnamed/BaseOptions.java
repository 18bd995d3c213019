package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The track selection settings every selector shares (media3's TrackSelectionParameters): the
 * overrides per track group, the track types switched off, the text selection flags to ignore and
 * whether the lowest bitrate is forced. Taken from an OptionsBuilder and not changed afterwards.
 */
public class BaseOptions {
    /** Track selection overrides, keyed by track group. */
    public final Map overrides;
    /** Track types switched off. */
    public final Set<Integer> disabledTrackTypes;
    /** Text selection flags to ignore. */
    public final int ignoredTextFlags;
    /** Picks the lowest bitrate first when comparing video tracks. */
    public final boolean forceLowestBitrate;
    /** Video size, frame rate and bitrate limits. */
    public final int maxWidth, maxHeight, maxFrameRate, maxBitrate, minWidth, minHeight, minFrameRate, minBitrate;
    /** Preferred video role flags and MIME types, in order of preference. */
    public final int preferredRoleFlags;
    public final AbstractReadOnlyList preferredMimeTypes;
    public final boolean forceHighestSupportedBitrate;
    /** Preferred text languages, whether an undetermined language matches, and preferred text role flags. */
    public final AbstractReadOnlyList keywords;
    public final boolean exactMatch;
    public final int preferredMask;

    public BaseOptions(OptionsBuilder builder) {
        this.overrides = Collections.unmodifiableMap(new HashMap(builder.overrides));
        this.disabledTrackTypes = Collections.unmodifiableSet(new HashSet<>(builder.disabledTrackTypes));
        this.ignoredTextFlags = builder.ignoredTextFlags;
        this.forceLowestBitrate = builder.forceLowestBitrate;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.maxFrameRate = builder.maxFrameRate;
        this.maxBitrate = builder.maxBitrate;
        this.minWidth = builder.minWidth;
        this.minHeight = builder.minHeight;
        this.minFrameRate = builder.minFrameRate;
        this.minBitrate = builder.minBitrate;
        this.preferredRoleFlags = builder.preferredRoleFlags;
        this.preferredMimeTypes = builder.preferredMimeTypes;
        this.forceHighestSupportedBitrate = builder.forceHighestSupportedBitrate;
        this.keywords = builder.keywords;
        this.exactMatch = builder.exactMatch;
        this.preferredMask = builder.preferredMask;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseOptions other = (BaseOptions) obj;
        return ignoredTextFlags == other.ignoredTextFlags
                && forceLowestBitrate == other.forceLowestBitrate
                && overrides.equals(other.overrides)
                && disabledTrackTypes.equals(other.disabledTrackTypes)
                && maxWidth == other.maxWidth
                && maxHeight == other.maxHeight
                && maxFrameRate == other.maxFrameRate
                && maxBitrate == other.maxBitrate
                && minWidth == other.minWidth
                && minHeight == other.minHeight
                && minFrameRate == other.minFrameRate
                && minBitrate == other.minBitrate
                && preferredRoleFlags == other.preferredRoleFlags
                && Objects.equals(preferredMimeTypes, other.preferredMimeTypes)
                && forceHighestSupportedBitrate == other.forceHighestSupportedBitrate
                && Objects.equals(keywords, other.keywords)
                && exactMatch == other.exactMatch
                && preferredMask == other.preferredMask;
    }

    @Override
    public int hashCode() {
        int result = overrides.hashCode();
        result = result * 31 + disabledTrackTypes.hashCode();
        result = result * 31 + ignoredTextFlags;
        result = result * 31 + (forceLowestBitrate ? 1 : 0);
        result = result * 31 + maxWidth;
        result = result * 31 + maxHeight;
        result = result * 31 + maxFrameRate;
        result = result * 31 + maxBitrate;
        result = result * 31 + minWidth;
        result = result * 31 + minHeight;
        result = result * 31 + minFrameRate;
        result = result * 31 + minBitrate;
        result = result * 31 + preferredRoleFlags;
        result = result * 31 + Objects.hashCode(preferredMimeTypes);
        result = result * 31 + (forceHighestSupportedBitrate ? 1 : 0);
        result = result * 31 + Objects.hashCode(keywords);
        result = result * 31 + (exactMatch ? 1 : 0);
        return result * 31 + preferredMask;
    }
}
