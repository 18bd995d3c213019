package unnamed;

import java.net.UnknownHostException;
import java.util.List;

/** Resolves a host name to its IP addresses (OkHttp's Dns). */
public interface HostLookup {
    /** The addresses of host, in the order to try them. */
    List lookupHosts(String host) throws UnknownHostException;
}
