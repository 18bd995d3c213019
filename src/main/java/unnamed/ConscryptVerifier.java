package unnamed;

import org.conscrypt.ConscryptHostnameVerifier;

/**
 * 共享的 ConscryptHostnameVerifier 单例。
 */
public final class ConscryptVerifier implements ConscryptHostnameVerifier {
    /**
     * One shared instance is used everywhere. The class has no fields of its own.
     */
    public static final ConscryptVerifier INSTANCE = new ConscryptVerifier();
}
