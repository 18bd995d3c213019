/*
 * Adapts a platform android.os.LocaleList to LocaleListImpl; get, size, equality, hashing and text
 * all pass straight to the wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

/** A LocaleListImpl over the platform LocaleList (API 24 and above); all answers come from it. */
public final class LocaleListPlatformImpl implements LocaleListImpl {
    public final LocaleList localeList;

    public LocaleListPlatformImpl(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public int size() {
        return localeList.size();
    }

    @Override
    public boolean equals(Object other) {
        // Equality holds only between two wrappers of this class with equal platform lists, so a
        // LocaleListBaseImpl with the same locales never compares equal.
        return other instanceof LocaleListPlatformImpl && localeList.equals(((LocaleListPlatformImpl) other).localeList);
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }
}
