package unnamed;

import android.os.LocaleList;

import java.util.Locale;

/** Platform LocaleList calls for API 24 and above. */
public final class LocaleListHelper {
    private LocaleListHelper() {
    }

    public static LocaleList create(Locale... locales) {
        return new LocaleList(locales);
    }
}
