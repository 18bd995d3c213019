/*
 * Proxy selector that connects every non-null URI directly, answering with a one-item NO_PROXY
 * list, and ignores connection failures.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    @Override
    public final List select(URI uri) {
        if (uri != null) {
            return ApiClientFactory.singletonList(Proxy.NO_PROXY);
        }
        // A null URI goes to ResponseConverter.throwIllegalArgument and gets no proxy list.
        ResponseConverter.throwIllegalArgument("uri must not be null");
        return null;
    }
}
