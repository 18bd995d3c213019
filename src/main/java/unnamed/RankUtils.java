package unnamed;

import android.text.TextUtils;

/** Scores of a track against the selection options (media3's DefaultTrackSelector helpers). */
public final class RankUtils {
    private RankUtils() {
    }

    /**
     * Whether the renderer handles the format (support level 4, the low three bits), or, when
     * allowExceeding is set, handles it beyond its capabilities (level 3).
     */
    public static boolean hasSupport(int formatSupport, boolean allowExceeding) {
        int support = formatSupport & 7;
        return support == 4 || (allowExceeding && support == 3);
    }

    /** The language, or null when it is empty or "und" (undetermined). */
    public static String normalizeName(String language) {
        if (TextUtils.isEmpty(language) || TextUtils.equals(language, "und")) {
            return null;
        }
        return language;
    }

    /**
     * How well the format's language matches the given one: 4 equal, 3 one a prefix of the other,
     * 2 same main language (before the first '-'), 0 no match. When either language is unknown,
     * 1 if allowUndetermined and the format's language is the unknown one, else 0.
     */
    public static int matchScore(ControlPayload format, String language, boolean allowUndetermined) {
        if (!TextUtils.isEmpty(language) && language.equals(format.language)) {
            return 4;
        }
        String query = normalizeName(language);
        String formatLanguage = normalizeName(format.language);
        if (formatLanguage == null || query == null) {
            return (allowUndetermined && formatLanguage == null) ? 1 : 0;
        }
        if (formatLanguage.startsWith(query) || query.startsWith(formatLanguage)) {
            return 3;
        }
        String formatMainLanguage = formatLanguage.split("-", 2)[0];
        String queryMainLanguage = query.split("-", 2)[0];
        return formatMainLanguage.equals(queryMainLanguage) ? 2 : 0;
    }
}
