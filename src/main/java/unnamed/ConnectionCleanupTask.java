/*
 * Runs one of three timed jobs, chosen by the kind byte, each returning a delay in nanoseconds.
 * Kind 0 pings the peer of a ConnectionHolder and closes the holder with an error if the write
 * fails. Kind 1 scans a connection pool and evicts its longest-idle connection once that
 * connection has been idle past the keep-alive time, or once more than five are idle. Other kinds
 * just run an Invokable.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConnectionCleanupTask extends TimedItem
{
    public final byte kind;
    /**
     * Holds a ConnectionHolder for kind 0, a DmConversationCallback for kind 1 and an Invokable
     * otherwise; the casts in computeSize rely on this pairing.
     */
    public final Object owner2;

    public ConnectionCleanupTask(final String s, final Object owner2, final byte kind) {
        super(s, true);
        this.kind = kind;
        this.owner2 = owner2;
    }

    public ConnectionCleanupTask(final DmConversationCallback owner2, final String s) {
        super(s, true);
        this.kind = 1;
        this.owner2 = owner2;
    }

    @Override
    public final long computeSize() {
        switch (kind) {
            case 0: {
                final ConnectionHolder connectionHolder = (ConnectionHolder) this.owner2;

                try {
                    connectionHolder.writer.ping(2, false, 0);
                }
                catch (IOException ex){
                    connectionHolder.closeWithError(2, 2, ex);
                }
                return -1L;
            }
            case 1: {
                final DmConversationCallback pool = (DmConversationCallback) owner2;

                int idleConnectionCount = 0;
                int inUseConnectionCount = 0;
                PooledConnection longestIdleConnection = null;
                long now = System.nanoTime();
                long longestIdleDurationNs = Long.MIN_VALUE;
                for (PooledConnection pooledConnection : (ConcurrentLinkedQueue<PooledConnection>) pool.connections) {
                    synchronized (pooledConnection) {
                        // A positive count from markAndCount marks the connection as in use, so
                        // only idle connections compete for the longest idle time.
                        if (pool.markAndCount(pooledConnection, now) > 0) {
                            inUseConnectionCount++;
                        } else {
                            idleConnectionCount++;
                            final long idleDurationNs = now - pooledConnection.idleAtNanos;
                            if (idleDurationNs > longestIdleDurationNs) {
                                longestIdleDurationNs = idleDurationNs;
                                longestIdleConnection = pooledConnection;
                            }
                        }
                    }
                }
                final long keepAliveNanos = pool.keepAliveNanos;
                if (longestIdleDurationNs < keepAliveNanos && idleConnectionCount <= 5) {
                    // nothing to evict yet: report the delay until the next check, or -1 for none
                    if (idleConnectionCount > 0) {
                        // For example, with a 300 s keep-alive and the oldest idle connection at
                        // 120 s, the next check is due in 180 s.
                        return keepAliveNanos - longestIdleDurationNs;
                    }
                    if (inUseConnectionCount > 0) {
                        return keepAliveNanos;
                    }
                    return -1;
                } else {
                    // The scan locked each connection only briefly, so the chosen one is checked
                    // again under its lock. If it has gained allocations, or its idle timestamp
                    // has moved since the scan, 0 is returned and the scan repeats at once.
                    synchronized (longestIdleConnection) {
                        if (!longestIdleConnection.allocations.isEmpty()) {
                            return 0L;
                        }
                        if (longestIdleConnection.idleAtNanos + longestIdleDurationNs == now) {
                            longestIdleConnection.noNewStreams = true;
                            ((ConcurrentLinkedQueue) pool.connections).remove(longestIdleConnection);
                        } else {
                            return 0L;
                        }
                    }
                    // The socket is closed after the lock is released, and the listener is told
                    // only when this removal leaves the pool empty.
                    Bytes.closeQuietly(longestIdleConnection.socket);
                    if (((ConcurrentLinkedQueue) pool.connections).isEmpty()) {
                        ((ConnectionListener) pool.listener).onPoolEmpty();
                    }
                    return 0L;
                }
            }
            default: {
                ((Invokable)this.owner2).run();
                return -1L;
            }
        }
    }
}
