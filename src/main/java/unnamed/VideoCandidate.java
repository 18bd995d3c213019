/*
 * Scores one video track against the selection settings in trackInfo. The constructor works out
 * limit checks, role-flag and MIME preference scores, a codec rank and a support level once, using
 * the format held by BaseSortable. compareCandidates orders two candidates on those fields, and
 * isSeamlessCompatible checks another candidate's MIME type unless tunnelingAvailable, and its HDR
 * and secure bits unless flagJ.
 */
package unnamed;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

public final class VideoCandidate extends BaseSortable {
    public final DisplayOptions trackInfo;
    public final boolean tunnelingAvailable;
    public final boolean withinMinLimits;
    public final boolean withinMaxLimits;
    public final boolean formatSupported;
    public final int bitrate;
    public final int pixelCount;
    public final int bitCountScore;
    public final boolean hasFrameRate;
    public final int preferredIndex;
    public final boolean hdrSupported;
    public final boolean secureSupported;
    public final int codecLevel;
    public final int supportLevel;

    public VideoCandidate(int trackGroupIndex, TrackGroup trackGroup, int trackIndex, DisplayOptions trackInfo, int formatSupport, int mixedMimeTypeAdaptationSupport, boolean exceedsConstraints) {
        super(trackGroupIndex, trackGroup, trackIndex);
        this.trackInfo = trackInfo;
        // flagI widens the adaptive mask from 16 to 24, so a support bit of 8 also counts.
        int requiredAdaptiveSupport = this.trackInfo.flagI ? 24 : 16;
        // With flagI off a support value of 8 gives false; with flagI on it gives true, provided
        // flagH is set.
        boolean tunnelingAvailable = this.trackInfo.flagH && (mixedMimeTypeAdaptationSupport & requiredAdaptiveSupport) != 0;
        this.tunnelingAvailable = tunnelingAvailable;
        // True only if exceedsConstraints is true and every known width, height, frame rate and
        // bitrate is at or under trackInfo's maximum; -1 counts as unknown and passes.
        boolean widthWithinLimit = exceedsConstraints && (format.width == -1 || format.width <= this.trackInfo.maxWidth) && (format.height == -1 || format.height <= this.trackInfo.maxHeight) && (format.frameRate == -1f || format.frameRate <= this.trackInfo.maxFrameRate) && (format.bitrate == -1 || format.bitrate <= this.trackInfo.maxBitrate);
        this.withinMinLimits = widthWithinLimit;
        // Same rule against trackInfo's minimums: every known value must be at or above them.
        boolean heightWithinLimit = exceedsConstraints && (format.width == -1 || format.width >= this.trackInfo.minWidth) && (format.height == -1 || format.height >= this.trackInfo.minHeight) && (format.frameRate == -1f || format.frameRate >= this.trackInfo.minFrameRate) && (format.bitrate == -1 || format.bitrate >= this.trackInfo.minBitrate);
        this.withinMaxLimits = heightWithinLimit;
        this.formatSupported = RankUtils.hasSupport(formatSupport, false);
        this.bitrate = format.bitrate;
        // -1 when either side is unknown; 1920 by 1080 gives 2073600.
        this.pixelCount = (format.width == -1 || format.height == -1) ? -1 : format.width * format.height;

        int selectBasedOnValue;
        int roleFlags = format.roleFlags;
        int preferredRoleFlags = this.trackInfo.preferredRoleFlags;
        int score;
        // Counts role bits shared with the preference; an exact non-zero match gets
        // Integer.MAX_VALUE so it outranks any partial overlap. Flags 3 against 1 give 1, and
        // flags 0 give 0.
        if (roleFlags == 0 || roleFlags != preferredRoleFlags) {
            score = Integer.bitCount(roleFlags & preferredRoleFlags);
        } else {
            score = Integer.MAX_VALUE;
        }
        this.bitCountScore = score;
        // True when no role flags are set or bit 0 is set.
        this.hasFrameRate = roleFlags == 0 || (roleFlags & 1) != 0;
        int index = 0;
        while (true) {
            // Ends as the position of the MIME type in preferredMimeTypes, or Integer.MAX_VALUE
            // when it is null or not listed.
            if (index >= this.trackInfo.preferredMimeTypes.size()) {
                selectBasedOnValue = Integer.MAX_VALUE;
                break;
            } else if (format.sampleMimeType != null && format.sampleMimeType.equals(this.trackInfo.preferredMimeTypes.get(index))) {
                selectBasedOnValue = index;
                break;
            } else {
                index++;
            }
        }
        this.preferredIndex = selectBasedOnValue;
        // Needs value 128 set and 256 clear within mask 0x180: 0x80 gives true, 0x180 gives false.
        this.hdrSupported = (formatSupport & 0x180) == 128;
        this.secureSupported = (formatSupport & 64) == 64;
        int level;
        // A null MIME type becomes the empty string so the switch cannot throw; known codecs rank
        // 5 down to 1, others 0.
        switch (format.sampleMimeType != null ? format.sampleMimeType : "") {
            case "video/dolby-vision":
                level = 5;
                break;
            case "video/av01":
                level = 4;
                break;
            case "video/hevc":
                level = 3;
                break;
            case "video/x-vnd.on2.vp9":
                level = 2;
                break;
            case "video/avc":
                level = 1;
                break;
            default:
                level = 0;
                break;
        }
        this.codecLevel = level;
        // 0 when role bit 16384 is set, when support fails under flagR, or when withinMinLimits is
        // false and flagG is off; 2 when plain support holds, both limit flags are true, bitrate
        // is known, neither force option is set and formatSupport shares a bit with the adaptive
        // mask; otherwise 1.
        this.supportLevel = (format.roleFlags & 16384) != 0 || !RankUtils.hasSupport(formatSupport, this.trackInfo.flagR) || (!this.withinMinLimits && !this.trackInfo.flagG) ? 0 : (RankUtils.hasSupport(formatSupport, false) && this.withinMaxLimits && this.withinMinLimits && format.bitrate != -1 && !this.trackInfo.forceLowestBitrate && !this.trackInfo.forceHighestSupportedBitrate && ((requiredAdaptiveSupport & formatSupport) != 0) ? 2 : 1);
    }

    public static int compareCandidates(VideoCandidate videoCandidate1, VideoCandidate videoCandidate2) {
        // The first differing field decides and a positive result means the first candidate ranks
        // higher: false sorts below true, a larger bitCountScore ranks higher, and preferredIndex
        // is reversed so a lower index ranks higher.
        ComparisonChain compositeComparator = ComparisonChain.start().compareFalseFirst(videoCandidate1.formatSupported, videoCandidate2.formatSupported).compare(videoCandidate1.bitCountScore, videoCandidate2.bitCountScore).compareFalseFirst(videoCandidate1.hasFrameRate, videoCandidate2.hasFrameRate).compareFalseFirst(videoCandidate1.withinMinLimits, videoCandidate2.withinMinLimits).compareFalseFirst(videoCandidate1.withinMaxLimits, videoCandidate2.withinMaxLimits).compare(videoCandidate1.preferredIndex, videoCandidate2.preferredIndex, Ordering.natural().reverse()).compareFalseFirst(videoCandidate1.hdrSupported, videoCandidate2.hdrSupported).compareFalseFirst(videoCandidate1.secureSupported, videoCandidate2.secureSupported);
        // The codec-rank tie-break is added only when the first argument has both bits set; the
        // second candidate's bits are not checked.
        if (videoCandidate1.hdrSupported && videoCandidate1.secureSupported) {
            compositeComparator = compositeComparator.compare(videoCandidate1.codecLevel, videoCandidate2.codecLevel);
        }
        return compositeComparator.result();
    }

    @Override
    public final int getSupportLevel() {
        return this.supportLevel;
    }

    @Override
    public final boolean isSeamlessCompatible(BaseSortable baseSortable) {
        VideoCandidate videoCandidate = (VideoCandidate) baseSortable;
        // A differing MIME type rules out compatibility unless tunnelingAvailable is true.
        if (!this.tunnelingAvailable && !Util.areEqual(this.format.sampleMimeType, videoCandidate.format.sampleMimeType)) {
            return false;
        }
        // flagJ skips the HDR and secure bit checks.
        if (this.trackInfo.flagJ) {
            return true;
        }
        if (this.hdrSupported != videoCandidate.hdrSupported || this.secureSupported != videoCandidate.secureSupported) {
            return false;
        }
        return true;
    }
}
