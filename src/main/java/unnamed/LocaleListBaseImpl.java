package unnamed;

import java.util.Arrays;
import java.util.Locale;

/**
 * A LocaleListImpl over its own copy of a locale array (androidx's LocaleListCompatWrapper, used
 * below API 24). Equal lists hold equal locales in the same order.
 */
public final class LocaleListBaseImpl implements LocaleListImpl {
    public final Locale[] locales;

    public LocaleListBaseImpl(Locale[] locales) {
        this.locales = locales.clone();
    }

    @Override
    public Locale get(int index) {
        return index >= 0 && index < locales.length ? locales[index] : null;
    }

    @Override
    public int size() {
        return locales.length;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleListBaseImpl && Arrays.equals(locales, ((LocaleListBaseImpl) other).locales);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(locales);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < locales.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(locales[i]);
        }
        return sb.append(']').toString();
    }
}
