package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;

import org.conscrypt.ConscryptHostnameVerifier;

/**
 * 共享的 ConscryptHostnameVerifier 单例。
 */
public final class ConscryptVerifier implements ConscryptHostnameVerifier {
    /**
     * One shared instance is used everywhere. The class has no fields of its own.
     */
    public static final ConscryptVerifier INSTANCE = new ConscryptVerifier();

    /** Lets every handshake through: the HTTP client checks the host name itself afterwards. */
    @Override
    public boolean verify(X509Certificate[] certificates, String hostname, SSLSession session) {
        return true;
    }
}
