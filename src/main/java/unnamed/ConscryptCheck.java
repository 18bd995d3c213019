package unnamed;

import org.conscrypt.Conscrypt;

/** Whether the Conscrypt on the class path is new enough for ConscryptPlatform (2.1.0 or later). */
public final class ConscryptCheck {
    private ConscryptCheck() {
    }

    public static boolean isSupported() {
        Conscrypt.Version version = Conscrypt.version();
        if (version.major() != 2) return version.major() > 2;
        return version.minor() >= 1;
    }
}
