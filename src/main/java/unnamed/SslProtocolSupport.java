package unnamed;

import java.util.List;
import javax.net.ssl.SSLSocket;

/**
 * Sets up ALPN on TLS sockets of one provider (OkHttp's SocketAdapter). The methods come in pairs
 * under two names; implementors override one of each pair and the other answers through it.
 */
public interface SslProtocolSupport {
    /** Whether the provider behind this adapter is usable at all. */
    default boolean isDefaultEnabled() {
        return true;
    }

    /** Whether this adapter handles the socket. */
    default boolean isSupported(SSLSocket sslSocket) {
        return isProtocolNegotiable(sslSocket);
    }

    default boolean isProtocolNegotiable(SSLSocket sslSocket) {
        return isSupported(sslSocket);
    }

    /** The protocol chosen by ALPN, or null. */
    default String getSelectedProtocol(SSLSocket sslSocket) {
        return getNegotiatedProtocol(sslSocket);
    }

    default String getNegotiatedProtocol(SSLSocket sslSocket) {
        return getSelectedProtocol(sslSocket);
    }

    /** Enables SNI for hostName and offers the protocols by ALPN. */
    default void configureProtocols(SSLSocket sslSocket, String hostName, List protocols) {
        setProtocols(sslSocket, hostName, protocols);
    }

    default void setProtocols(SSLSocket sslSocket, String hostName, List protocols) {
        configureProtocols(sslSocket, hostName, protocols);
    }
}
