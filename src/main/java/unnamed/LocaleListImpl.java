package unnamed;

import java.util.Locale;

/** What a LocaleListCompat wraps (androidx's LocaleListInterface): a list of locales. */
public interface LocaleListImpl {
    Locale get(int index);

    int size();
}
