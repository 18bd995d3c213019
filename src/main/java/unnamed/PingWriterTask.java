/*
 * Timeout task that tells its stream to close later and then requests a keep-alive ping on the
 * owning connection. It tracks pings and pongs under the connection's lock and queues at most one
 * outstanding ping.
 */
package unnamed;

import java.net.SocketTimeoutException;

/** 超时回调：通知流并在所属连接上安排一次 ping。 */
public final class PingWriterTask extends AbstractTask {
    public final StreamChannel writer;
    public PingWriterTask(StreamChannel writer) { this.writer = writer; }
    @Override public void execute() {
        writer.closeLater(9);
        ConnectionHolder c = writer.connection;
        synchronized (c) {
            // A ping sent earlier still has no pong, so no second one is queued.
            if (c.pongsReceived < c.pingsSent) return;
            c.pingsSent++;
            // The pong deadline is one second (10^9 ns) after this ping.
            c.pongDeadlineNs = System.nanoTime() + 1000000000L;
        }
        // Scheduled outside the lock with zero delay, under the name "<connectionName> ping".
        c.taskQueue.schedule(new ConnectionCleanupTask(StringUtils.appendTwoStrings(new StringBuilder(), c.connectionName, " ping"), c, (byte) 0), 0L);
    }

    public void throwIfTimedOut() throws SocketTimeoutException {
        if (hasTimedOut()) throw new SocketTimeoutException("timeout");
    }
}
