package unnamed;

/**
 * Repeating youth-mode heartbeat (kind 2): sends one heartbeat and, while the heartbeat is still
 * running, schedules the next one 45 s later.
 */
public final class TaskRunnable implements Runnable {
    public final byte kind;

    public TaskRunnable(byte kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!YouthModeManager.heartbeatRunning) {
            return;
        }
        YouthModeManager.sendHeartbeat();
        if (YouthModeManager.heartbeatRunning) {
            YouthModeManager.handler.postDelayed(this, 45000L);
        }
    }
}
