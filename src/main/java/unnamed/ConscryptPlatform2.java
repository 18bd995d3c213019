/*
 * Adapts SSL sockets backed by Conscrypt for protocol negotiation. Each socket method first checks
 * that the socket is a Conscrypt socket, and otherwise does nothing or returns null.
 * configureProtocols turns on session tickets and hands the protocol list to Conscrypt as
 * application protocols, and getSelectedProtocol reads back the negotiated protocol. Whether the
 * adapter applies by default follows ConscryptPlatform.conscryptAvailable.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptPlatform2 implements SslProtocolSupport {
    public static final okhttp3.internal.platform.android.DeferredSocketAdapter.Factory conscryptHelper = okhttp3.internal.platform.android.ConscryptSocketAdapter.Companion.getFactory();

    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        return isSupported(sslSocket) ? Conscrypt.getApplicationProtocol(sslSocket) : null;
    }

    @Override
    public final boolean isDefaultEnabled() {
        boolean available = ConscryptPlatform.conscryptAvailable;
        return ConscryptPlatform.conscryptAvailable;
    }

    @Override
    public final void configureProtocols(SSLSocket sslSocket, String hostName, List protocols) {
        if (isSupported(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true);
            okhttp3.internal.platform.Platform.Companion constants = okhttp3.internal.platform.Platform.Companion;
            List protoNames = ListUtils.m(protocols);
            // toArray with an empty array lets the list allocate an array of the right size.
            Conscrypt.setApplicationProtocols(sslSocket, (String[]) protoNames.toArray(new String[0]));
        }
    }
}
