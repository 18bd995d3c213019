/*
 * Version-neutral locale list: the factories wrap a platform LocaleList on API 24 and above and
 * use a base implementation below that. Equality, hashing and text output all go to the wrapped
 * impl.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built during class initialisation through forLocales, so it follows the same API-level
     * choice as other instances.
     */
    public static final LocaleListCompat EMPTY = forLocales(new Locale[0]);
    public final LocaleListImpl impl;

    public LocaleListCompat(LocaleListImpl localeListImpl) {
        this.impl = localeListImpl;
    }

    public static LocaleListCompat forLocales(Locale... locales) {
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = LocaleListHelper.create(locales);
            return new LocaleListCompat(new LocaleListPlatformImpl(localeList));
        }
        return new LocaleListCompat(new LocaleListBaseImpl(locales));
    }

    public static LocaleListCompat forLanguageTags(String tags) {
        if (tags != null && !tags.isEmpty()) {
            // Limit -1 keeps trailing empty pieces, so "en-US,fr" gives two entries and "en," also
            // gives two; each is parsed by LocaleUtils2.toLocale.
            String[] split = tags.split(",", -1);
            int length = split.length;
            Locale[] locales = new Locale[length];
            for (int i = 0; i < length; i++) {
                locales[i] = LocaleUtils2.toLocale(split[i]);
            }
            return forLocales(locales);
        }
        // Null and empty input share the EMPTY instance.
        return EMPTY;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LocaleListCompat) {
            return this.impl.equals(((LocaleListCompat) obj).impl);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }
}
