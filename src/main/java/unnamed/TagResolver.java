package unnamed;

/**
 * The alternative codec MIME type a format can also be decoded as: E-AC-3 JOC as plain E-AC-3,
 * and Dolby Vision by its base layer (profiles 4 and 8 as H.265, 9 as H.264, 10 as AV1). Null when
 * there is none.
 */
public final class TagResolver {
    private TagResolver() {
    }

    public static String resolve(ControlPayload format) {
        if ("audio/eac3-joc".equals(format.sampleMimeType)) {
            return "audio/eac3";
        }
        if ("video/dolby-vision".equals(format.sampleMimeType) && format.codecs != null) {
            // A Dolby Vision codec string reads like "dvhe.08.01": type, profile, level.
            String[] parts = format.codecs.trim().split("\\.");
            if (parts.length >= 2) {
                int profile;
                try {
                    profile = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    return null;
                }
                if (profile == 4 || profile == 8) {
                    return "video/hevc";
                }
                if (profile == 9) {
                    return "video/avc";
                }
                if (profile == 10) {
                    return "video/av01";
                }
            }
        }
        return null;
    }
}
