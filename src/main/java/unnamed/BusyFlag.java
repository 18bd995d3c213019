/*
 * Synchronized busy flag: tryAcquire succeeds only while the flag is clear and sets it, and
 * release clears it again.
 */
package unnamed;

public final class BusyFlag {
    public boolean busy;

    public synchronized void release() {
        this.busy = false;
    }

    public synchronized boolean tryAcquire() {
        if (this.busy) {
            return false;
        }
        this.busy = true;
        notifyAll();
        return true;
    }
}
