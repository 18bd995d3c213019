/*
 * Checks whether an SSLSocket is handled and builds a protocol-support adapter for it.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
    boolean isSupported(SSLSocket sSLSocket);

    SslProtocolSupport createAdapter(SSLSocket sSLSocket) throws NoSuchMethodException;
}
