/*
 * Plugs the OpenJSSE security provider into OkHttp as a Platform, so TLS contexts and the trust
 * manager both come from that provider. hasOpenJsse records whether the OpenJSSE class is on the
 * classpath without initialising it, and should be checked before this class is constructed. TLS
 * extensions are left unconfigured, and no negotiated protocol is reported.
 */
package unnamed;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

import org.openjsse.net.ssl.OpenJSSE;

public final class OpenJsseProvider extends Platform {
    public static final boolean hasOpenJsse;
    public final Provider provider;

    static {
        boolean z = false;
        try {
            // The false argument loads the class without running its static initialiser; a missing
            // class leaves the flag false.
            Class.forName("org.openjsse.net.ssl.OpenJSSE", false, JsonUtils.class.getClassLoader());
            z = true;
        } catch (ClassNotFoundException unused) {
        }
        hasOpenJsse = z;
    }

    public OpenJsseProvider() {
        // Throws NoClassDefFoundError when OpenJSSE is absent.
        this.provider = (Provider) (Object) new OpenJSSE();
    }

    @Override // okhttp3.internal.platform.Platform
    public final void configureTlsExtensions(SSLSocket sslSocket, String str, List list) {
    }

    @Override // okhttp3.internal.platform.Platform
    public final SSLContext newSSLContext() {
        try {
            // TLSv1.3 is requested from this provider only; if the provider lacks it, the
            // NoSuchAlgorithmException escapes unchecked.
            SSLContext sSLContext = SSLContext.getInstance("TLSv1.3", this.provider);
            sSLContext.getClass();
            return sSLContext;
        } catch (NoSuchAlgorithmException e) {
            // sneakyThrow is declared to return RuntimeException so callers can write throw, which
            // tells the compiler the method ends here.
            throw sneakyThrow(e);
        }
    }

    @Override // okhttp3.internal.platform.Platform
    public final X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), this.provider);
            // A null KeyStore makes the factory use its default trust store.
            instance.init((KeyStore) null);
            TrustManager[] trustManagers = instance.getTrustManagers();
            trustManagers.getClass();
            // Exactly one X509TrustManager is accepted; any other count or type throws
            // IllegalStateException listing what came back.
            if (trustManagers.length == 1) {
                TrustManager trustManager = trustManagers[0];
                if (trustManager instanceof X509TrustManager) {
                    trustManager.getClass();
                    return (X509TrustManager) trustManager;
                }
            }
            String arrays = Arrays.toString(trustManagers);
            arrays.getClass();
            throw new IllegalStateException("Unexpected default trust managers: ".concat(arrays).toString());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // okhttp3.internal.platform.Platform
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        return null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
