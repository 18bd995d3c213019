/*
 * Creates daemon threads, which do not keep the JVM from exiting, named by type: 0 gives
 * img-decode, 1 gives splash-warmup and any other value gives video-thumb.
 */
package unnamed;

import com.galvoto.quanzi.SplashActivity;

import java.util.concurrent.ThreadFactory;

public final class WorkerThreadFactory implements ThreadFactory {
    public final byte type;

    public WorkerThreadFactory(byte type) {
        this.type = type;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (type) {
            case 0: {
                // 低优先级 daemon 线程。
                Thread t = new Thread(r, "img-decode");
                t.setPriority(Thread.MIN_PRIORITY);
                t.setDaemon(true);
                return t;
            }
            case 1: {
                // Unlike the other two, this thread keeps the default priority.
                boolean force = SplashActivity.hasNavigated;
                Thread t = new Thread(r, "splash-warmup");
                t.setDaemon(true);
                return t;
            }
            default: {
                // 低优先级 daemon 线程。
                Thread t = new Thread(r, "video-thumb");
                t.setPriority(Thread.MIN_PRIORITY);
                t.setDaemon(true);
                return t;
            }
        }
    }
}
