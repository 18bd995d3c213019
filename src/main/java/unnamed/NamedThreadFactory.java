/*
 * Builds threads that all carry the same configured name, with no counter added; mode 0 also
 * raises each one to priority 10, while other modes keep the priority Java copies from the
 * creating thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    // 0 creates threads with maximum priority
    public final byte mode;
    public final String name;

    public NamedThreadFactory(String str, byte b) {
        this.mode = b;
        this.name = str;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        byte b = this.mode;
        String str = this.name;
        switch (b) {
            case 0:
                Thread thread = new Thread(runnable, str);
                thread.setPriority(10);
                return thread;
            default:
                return new Thread(runnable, str);
        }
    }
}
