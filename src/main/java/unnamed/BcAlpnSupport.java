/*
 * Adapts a BouncyCastle JSSE socket to the SslProtocolSupport interface for ALPN. setProtocols
 * writes the given protocol list into the socket's BCSSLParameters, but only when
 * isProtocolNegotiable accepts the socket. getNegotiatedProtocol reads the agreed protocol back,
 * and isDefaultEnabled reports whether the BouncyCastle platform is supported.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.BouncyCastlePlatform;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

public final class BcAlpnSupport implements SslProtocolSupport {
    public static final BcAlpnSupportCompanion INSTANCE = new BcAlpnSupportCompanion();

    @Override
    public final void setProtocols(SSLSocket socket, String str, List list) {
        if (isProtocolNegotiable(socket)) {
            BCSSLSocket bcSocket = (BCSSLSocket) socket;
            BCSSLParameters params = bcSocket.getParameters();
            // The list is copied and turned into a String array because setApplicationProtocols
            // takes an array, not a List.
            String[] arr = (String[]) ListUtils.copyList(list).toArray(new String[0]);
            params.setApplicationProtocols(arr);
            // getParameters returns a parameter object, so the edited object must be set back on
            // the socket before the new protocols apply.
            bcSocket.setParameters(params);
        }
    }

    @Override
    public final boolean isProtocolNegotiable(SSLSocket sslSocket) {
        return false;
    }

    @Override
    public final String getNegotiatedProtocol(SSLSocket sslSocket) {
        String s = ((BCSSLSocket) sslSocket).getApplicationProtocol();
        // Null and the empty string both come back as null, so callers have a single value meaning
        // no protocol was agreed.
        return (s == null || s.equals("")) ? null : s;
    }

    @Override
    public final boolean isDefaultEnabled() {
        return BouncyCastlePlatform.Companion.isSupported();
    }
}
