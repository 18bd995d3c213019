package unnamed;

import android.media.MediaCodecInfo;

/** One decoder or encoder that can handle a MIME type, with what it supports. */
public final class CodecInfo {
    public final String name;
    public final String mimeType;
    public final String codecMimeType;
    public final MediaCodecInfo.CodecCapabilities capabilities;
    public final boolean adaptive;
    public final boolean tunneling;
    public final boolean secure;
    public final boolean hardwareAccelerated;
    public final boolean softwareOnly;
    public final boolean vendor;

    public CodecInfo(String name, String mimeType, String codecMimeType, MediaCodecInfo.CodecCapabilities capabilities,
                     boolean adaptive, boolean tunneling, boolean secure, boolean hardwareAccelerated,
                     boolean softwareOnly, boolean vendor) {
        this.name = name;
        this.mimeType = mimeType;
        this.codecMimeType = codecMimeType;
        this.capabilities = capabilities;
        this.adaptive = adaptive;
        this.tunneling = tunneling;
        this.secure = secure;
        this.hardwareAccelerated = hardwareAccelerated;
        this.softwareOnly = softwareOnly;
        this.vendor = vendor;
    }

    /**
     * Whether the codec supports the profile and level named in format.codecs. A format without
     * codecs, or whose profile and level are not read here (only H.264 "avc1"/"avc3" strings
     * are), counts as supported. With checkPerformanceCapabilities false any level of a supported
     * profile is enough.
     */
    public boolean matches(ControlPayload format, boolean checkPerformanceCapabilities) {
        if (format.codecs == null || capabilities == null) {
            return true;
        }
        int[] profileAndLevel = avcProfileAndLevel(format.codecs);
        if (profileAndLevel == null) {
            return true;
        }
        for (MediaCodecInfo.CodecProfileLevel profileLevel : capabilities.profileLevels) {
            if (profileLevel.profile == profileAndLevel[0] && (profileLevel.level >= profileAndLevel[1] || !checkPerformanceCapabilities)) {
                return true;
            }
        }
        return false;
    }

    /** MediaCodecInfo profile and level constants for an "avc1.PPCCLL" string, or null. */
    public static int[] avcProfileAndLevel(String codecs) {
        String[] parts = codecs.trim().split("\\.");
        if (parts.length < 2 || !(parts[0].equals("avc1") || parts[0].equals("avc3")) || parts[1].length() != 6) {
            return null;
        }
        int profileIdc;
        int levelIdc;
        try {
            profileIdc = Integer.parseInt(parts[1].substring(0, 2), 16);
            levelIdc = Integer.parseInt(parts[1].substring(4), 16);
        } catch (NumberFormatException e) {
            return null;
        }
        int profile;
        switch (profileIdc) {
            case 66: profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline; break;
            case 77: profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain; break;
            case 88: profile = MediaCodecInfo.CodecProfileLevel.AVCProfileExtended; break;
            case 100: profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh; break;
            case 110: profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10; break;
            case 122: profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422; break;
            case 244: profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444; break;
            default: return null;
        }
        int level;
        switch (levelIdc) {
            case 10: level = MediaCodecInfo.CodecProfileLevel.AVCLevel1; break;
            case 11: level = MediaCodecInfo.CodecProfileLevel.AVCLevel11; break;
            case 12: level = MediaCodecInfo.CodecProfileLevel.AVCLevel12; break;
            case 13: level = MediaCodecInfo.CodecProfileLevel.AVCLevel13; break;
            case 20: level = MediaCodecInfo.CodecProfileLevel.AVCLevel2; break;
            case 21: level = MediaCodecInfo.CodecProfileLevel.AVCLevel21; break;
            case 22: level = MediaCodecInfo.CodecProfileLevel.AVCLevel22; break;
            case 30: level = MediaCodecInfo.CodecProfileLevel.AVCLevel3; break;
            case 31: level = MediaCodecInfo.CodecProfileLevel.AVCLevel31; break;
            case 32: level = MediaCodecInfo.CodecProfileLevel.AVCLevel32; break;
            case 40: level = MediaCodecInfo.CodecProfileLevel.AVCLevel4; break;
            case 41: level = MediaCodecInfo.CodecProfileLevel.AVCLevel41; break;
            case 42: level = MediaCodecInfo.CodecProfileLevel.AVCLevel42; break;
            case 50: level = MediaCodecInfo.CodecProfileLevel.AVCLevel5; break;
            case 51: level = MediaCodecInfo.CodecProfileLevel.AVCLevel51; break;
            case 52: level = MediaCodecInfo.CodecProfileLevel.AVCLevel52; break;
            default: return null;
        }
        return new int[]{profile, level};
    }

    @Override
    public final String toString() {
        return name;
    }
}
