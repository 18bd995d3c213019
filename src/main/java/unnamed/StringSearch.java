package unnamed;

/** Character searches in strings. */
public final class StringSearch {

    private StringSearch() {
    }

    /** True when chars holds c. */
    public static boolean containsChar(String chars, char c) {
        return chars.indexOf(c) >= 0;
    }

    /**
     * Index of the first c at or after startIndex, or -1. Bit 4 of flags set means an exact
     * (case-sensitive) match, which is what every caller asks for; without it case is ignored.
     */
    public static int indexOf(String text, char c, int startIndex, int flags) {
        if ((flags & 4) != 0) {
            return text.indexOf(c, Math.max(startIndex, 0));
        }
        char lower = Character.toLowerCase(c);
        char upper = Character.toUpperCase(c);
        for (int i = Math.max(startIndex, 0); i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == lower || ch == upper) return i;
        }
        return -1;
    }
}
