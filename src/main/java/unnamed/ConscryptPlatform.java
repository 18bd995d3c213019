/*
 * Supplies OkHttp's platform hooks backed by a Conscrypt security provider. TLS contexts and
 * socket factories come from that provider, the default trust manager is bound to a shared
 * hostname verifier, and ALPN protocols are set and read only on Conscrypt sockets. A static probe
 * records whether Conscrypt can be used, so callers can test conscryptAvailable before
 * constructing an instance, whose constructor calls Conscrypt directly.
 */
package unnamed;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;
import org.conscrypt.ConscryptHostnameVerifier;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;

public final class ConscryptPlatform extends Platform {
    /**
     * True only when the Conscrypt Version class loads, Conscrypt reports itself available and
     * ConscryptCheck agrees; a missing class leaves it false instead of failing this class's
     * initialization.
     */
    public static final boolean conscryptAvailable;
    public final Provider provider;

    static {
        boolean z = false;
        try {
            // Passing false loads the class without running its static initializer.
            Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptCheck.class.getClassLoader());
            if (Conscrypt.isAvailable() && ConscryptCheck.isSupported()) {
                z = true;
            }
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        conscryptAvailable = z;
    }

    public ConscryptPlatform() {
        Provider newProvider = Conscrypt.newProvider();
        newProvider.getClass();
        this.provider = newProvider;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sSLSocket, String str, List list) {
        if (Conscrypt.isConscrypt(sSLSocket)) {
            Conscrypt.setUseSessionTickets(sSLSocket, true);
            // Builds the offered list without HTTP_1_0; for example [HTTP_2, HTTP_1_1, HTTP_1_0]
            // becomes [HTTP_2, HTTP_1_1].
            ArrayList arrayList = new ArrayList();
            for (Object obj : list) {
                if (((Protocol) obj) != Protocol.HTTP_1_0) {
                    arrayList.add(obj);
                }
            }
            ArrayList arrayList2 = new ArrayList(ListUtils.copyOf(arrayList));
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                arrayList2.add(((Protocol) it.next()).toString());
            }
            Conscrypt.setApplicationProtocols(sSLSocket, (String[]) arrayList2.toArray(new String[0]));
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        if (Conscrypt.isConscrypt(sSLSocket)) {
            // Returns the protocol negotiated through ALPN; sockets from any other provider give
            // null.
            return Conscrypt.getApplicationProtocol(sSLSocket);
        }
        return null;
    }

    @Override
    public final SSLContext newSSLContext() {
        try {
            // The context always comes from this instance's own provider, not from the JVM's
            // installed provider list.
            return SSLContext.getInstance("TLS", this.provider);
        } catch (NoSuchAlgorithmException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final SSLSocketFactory newSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = newSSLContext();
            // Null key managers and random source leave those choices to the installed providers'
            // defaults; only the given trust manager is fixed.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initializes the factory with the system's default trusted
            // certificates.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // Exactly one X509TrustManager is accepted; any other result, such as two managers or
            // none, ends in an IllegalStateException listing what was returned.
            if (trustManagers.length == 1) {
                TrustManager trustManager = trustManagers[0];
                if (trustManager instanceof X509TrustManager) {
                    X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                    // Hostname checks on this manager go through the shared
                    // ConscryptVerifier.
                    Conscrypt.setHostnameVerifier(x509TrustManager, (ConscryptHostnameVerifier) ConscryptVerifier.INSTANCE);
                    return x509TrustManager;
                }
            }
            throw new IllegalStateException("Unexpected default trust managers: " + Arrays.toString(trustManagers));
        } catch (Throwable thrown) {
            // Checked exceptions from the factory and the IllegalStateException above both leave
            // through rethrow without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets callers write throw rethrow(e), which satisfies the compiler
        // while the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
