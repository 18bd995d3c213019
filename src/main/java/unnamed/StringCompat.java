package unnamed;

import java.util.Locale;

/** String helpers that do not depend on the device's locale. */
public final class StringCompat {

    private StringCompat() {
    }

    /** Upper case by the rules of Locale.US, e.g. a country code "de" gives "DE"; null stays null. */
    public static String toUpperCase(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }
}
