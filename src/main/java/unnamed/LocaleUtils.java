/*
 * Static wrapper over Locale.getScript, returning the locale's script subtag.
 */
package unnamed;

import java.util.Locale;

public abstract class LocaleUtils {
    public static String getScript(Locale locale) {
        return locale.getScript();
    }
}
