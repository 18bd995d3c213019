package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptPlatform2 implements SslProtocolSupport {
    public static final rn conscryptHelper = new rn();

    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        // Gives null for sockets not created by Conscrypt.
        return isSupported(sslSocket) ? Conscrypt.getApplicationProtocol(sslSocket) : null;
    }

    @Override
    public final boolean isDefaultEnabled() {
        boolean available = qn.d;
        return qn.d;
    }

    @Override
    public final void configureProtocols(SSLSocket sslSocket, String hostName, List protocols) {
        // Non-Conscrypt sockets are left unchanged. Otherwise session tickets are enabled and the
        // ALPN protocol list is taken from ListUtils.m(protocols).
        if (isSupported(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true);
            ProtocolConstants constants = ProtocolConstants.a;
            List protoNames = ListUtils.m(protocols);
            Conscrypt.setApplicationProtocols(sslSocket, (String[]) protoNames.toArray(new String[0]));
        }
    }
}
