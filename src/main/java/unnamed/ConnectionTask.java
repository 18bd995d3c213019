/*
 * Task bound to a connection holder that does one of three frame actions, picked by kind. Kind 0
 * sends a ping with the flag true and the two ints, kind 1 drops streamId from the holder's
 * pending push requests, and any other kind sends a stream reset with errorCode. In kinds 0 and 2
 * an IOException from the frame writer closes the holder through closeWithError instead of
 * propagating. Every branch returns -1L.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionTask extends TimedItem {
    public final byte kind;
    public final ConnectionHolder connection;
    public final int streamId;
    public final int errorCode;

    public ConnectionTask(String name, ConnectionHolder connectionHolder, int streamId, int errorCode, byte kind) {
        super(name, true);
        this.kind = kind;
        this.connection = connectionHolder;
        this.streamId = streamId;
        this.errorCode = errorCode;
    }

    @Override
    public final long computeSize() {
        switch (this.kind) {
            case 0: {
                ConnectionHolder connectionHolder = this.connection;
                int streamId = this.streamId;
                int errorCode = this.errorCode;
                try {
                    // streamId and errorCode go to sendPing as its two int arguments; a failed
                    // write ends in closeWithError(2, 2, exception).
                    connectionHolder.frameWriter.sendPing(streamId, true, errorCode);
                } catch (IOException exception) {
                    connectionHolder.closeWithError(2, 2, exception);
                }
                return -1L;
            }
            case 1: {
                ConnectionHolder connectionHolder = this.connection;
                // getClass() acts as a null check, so a missing pushObserver throws
                // NullPointerException before any request is removed.
                connectionHolder.pushObserver.getClass();
                // a zero error code is rejected
                if (this.errorCode == 0) {
                    // throw null raises NullPointerException, so the pushRequests entry is kept.
                    throw null;
                }
                // Removal runs under the holder's monitor, so it can't interleave with other code
                // that locks the same holder.
                synchronized (connectionHolder) {
                    connectionHolder.pushRequests.remove(this.streamId);
                }
                return -1L;
            }
            default: {
                ConnectionHolder connectionHolder = this.connection;
                try {
                    int streamId = this.streamId;
                    int errorCode = this.errorCode;
                    // a zero error code is rejected
                    if (errorCode == 0) {
                        throw null;
                    }
                    // The zero check runs before rstStream, so no reset frame is written for a
                    // zero code.
                    connectionHolder.frameWriter.rstStream(streamId, errorCode);
                } catch (IOException exception) {
                    connectionHolder.closeWithError(2, 2, exception);
                }
                return -1L;
            }
        }
    }
}
