package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.android.AndroidSocketAdapter;

/**
 * ALPN setup for sockets of the platform's OpenSSLSocketImpl class (and its subclasses), done by
 * OkHttp's AndroidSocketAdapter on that class.
 */
public final class OpenSslSocketAdapter implements SslProtocolSupport {
    public final AndroidSocketAdapter adapter;

    public OpenSslSocketAdapter(Class sslSocketClass) {
        this.adapter = new AndroidSocketAdapter(sslSocketClass);
    }

    @Override
    public boolean isDefaultEnabled() {
        return adapter.isSupported();
    }

    @Override
    public boolean isSupported(SSLSocket sslSocket) {
        return adapter.matchesSocket(sslSocket);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        return adapter.getSelectedProtocol(sslSocket);
    }

    @Override
    public void configureProtocols(SSLSocket sslSocket, String hostName, List protocols) {
        // The project's protocols are turned into OkHttp's by their names (HTTP/1.0 left out).
        List<okhttp3.Protocol> okProtocols = new ArrayList<>();
        for (Object name : ListUtils.m(protocols)) {
            try {
                okProtocols.add(okhttp3.Protocol.get(String.valueOf(name)));
            } catch (java.io.IOException ignored) {
                // A name OkHttp doesn't know is not offered.
            }
        }
        adapter.configureTlsExtensions(sslSocket, hostName, okProtocols);
    }
}
