/*
 * Compares locales for matching, keeping the two Android pseudo-locales apart from any real
 * locale.
 */
package unnamed;

import java.util.Locale;

public abstract class LocaleUtils2
{
    public static final Locale[] pseudoLocales;

    static {
        pseudoLocales = new Locale[] { new Locale("en", "XA"), new Locale("ar", "XB") };
    }

    public static Locale toLocale(final String languageTag) {
        return Locale.forLanguageTag(languageTag);
    }

    /**
     * Equal locales match. Otherwise the languages must agree and neither locale may be a
     * pseudo-locale. Then scripts decide if the first locale has a script, and if not, an empty
     * first country matches any country. The test is one-sided: "en" against "en-US" is true, but
     * "en-US" against "en" is false.
     */
    public static boolean isSameLocaleIgnoringPseudo(final Locale locale, final Locale locale2) {
        final boolean equals = locale.equals(locale2);
        final boolean matchesByDefault = false;
        if (equals) {
            return true;
        }
        if (!locale.getLanguage().equals(locale2.getLanguage())) {
            return false;
        }
        final Locale[] pseudoLocales = LocaleUtils2.pseudoLocales;
        for (int length = pseudoLocales.length, i = 0; i < length; ++i) {
            if (pseudoLocales[i].equals(locale)) {
                return false;
            }
        }
        final Locale[] pseudoLocales2 = LocaleUtils2.pseudoLocales;
        for (int length2 = pseudoLocales2.length, j = 0; j < length2; ++j) {
            if (pseudoLocales2[j].equals(locale2)) {
                return false;
            }
        }
        final String script = LocaleUtils.getScript(locale);
        if (script.isEmpty()) {
            final String country = locale.getCountry();
            boolean countryMatches = matchesByDefault;
            if (country.isEmpty()) {
                countryMatches = true;
            }
            return countryMatches || country.equals(locale2.getCountry());
        }
        return script.equals(LocaleUtils.getScript(locale2));
    }
}
