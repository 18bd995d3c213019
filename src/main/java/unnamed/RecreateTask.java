/*
 * Recreates an activity in one of two ways chosen by kind. Kind 0 does nothing for a finishing
 * activity and calls recreate() directly on API 28 and above. Below 28 it tries a relaunch through
 * RelaunchReflection's reflected fields and methods: it registers lifecycle callbacks and posts
 * register and cleanup runnables to that class's handler. It falls back to recreate() whenever a
 * piece is missing or a step throws. Any other kind recreates a live activity while ResourceUtils
 * holds an override theme, and sets the shared recreateScheduled flag so that later tasks skip
 * while it stays set.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class RecreateTask implements Runnable {
    public final byte kind;
    public final Activity activity;

    public RecreateTask(Activity self, byte type) {
        this.kind = type;
        this.activity = self;
    }

    @Override
    public final void run() {
        byte type = this.kind;
        Activity act = this.activity;
        switch (type) {
            default: {
                // The activity must be live and an override theme must be set. The flag is raised
                // before recreate(), so any task that runs afterwards sees it.
                if (!act.isFinishing() && !act.isDestroyed() && ResourceUtils.overrideTheme != null) {
                    boolean recreateScheduled = ResourceUtils.recreateScheduled;
                    if (!recreateScheduled) {
                        ResourceUtils.recreateScheduled = true;
                        act.recreate();
                    }
                }
                return;
            }
            case 0: {
                if (!act.isFinishing()) {
                    Handler handler = RelaunchReflection.handler;
                    Method transact = RelaunchReflection.transactMethod;
                    int apiLevel = Build.VERSION.SDK_INT;
                    boolean api28Plus = apiLevel >= 28;
                    if (api28Plus) {
                        act.recreate();
                    } else {
                        // On API 26 and 27 the reflected relaunch method is required. For example,
                        // API 27 with transact null goes straight to the fallback recreate(),
                        // while API 25 with transact null continues, because those levels never
                        // call it.
                        boolean api26_27 = apiLevel == 26 || apiLevel == 27;
                        boolean transactMissing = api26_27 && transact == null;
                        if (!transactMissing) {
                            Method stopWithReason = RelaunchReflection.performStopWithReason;
                            // At least one of the two reflected stop methods must exist; otherwise
                            // the fallback recreate() runs.
                            boolean hasToken = stopWithReason != null || RelaunchReflection.performStop != null;
                            boolean canTry = hasToken;
                            if (canTry) {
                                try {
                                    Field tokenField = RelaunchReflection.tokenField;
                                    // Token and thread are read from the activity by reflection.
                                    // If either is null, control leaves the try and reaches the
                                    // fallback recreate() at the end.
                                    Object token = tokenField.get(act);
                                    if (token != null) {
                                        Field threadField = RelaunchReflection.threadField;
                                        Object thread = threadField.get(act);
                                        if (thread != null) {
                                            Application app = act.getApplication();
                                            RecreateLifecycleCallbacks cb = new RecreateLifecycleCallbacks(act);
                                            // The callbacks are registered before the relaunch,
                                            // and the phase-1 runnable carrying the token is
                                            // queued on the handler ahead of it.
                                            app.registerActivityLifecycleCallbacks(cb);
                                            byte registerPhase = (byte) 1;
                                            Runnable registerTask = new DeferredActionRunnable(registerPhase, cb, token, false);
                                            handler.post(registerTask);
                                            boolean apiOlder = api26_27;
                                            try {
                                                if (apiOlder) {
                                                    // relaunch through the reflected method on the activity's thread object
                                                    int flags = 0;
                                                    // The array has nine entries for the reflected call:
                                                    // the token, flags 0 and false for each boolean
                                                    // slot, with null in the rest.
                                                    Object[] args = new Object[9];
                                                    args[0] = token;
                                                    args[1] = null;
                                                    args[2] = null;
                                                    args[3] = flags;
                                                    boolean no = false;
                                                    args[4] = no;
                                                    args[5] = null;
                                                    args[6] = null;
                                                    args[7] = no;
                                                    args[8] = no;
                                                    // If invoke throws, the finally still posts the
                                                    // cleanup runnable. The outer catch then swallows
                                                    // the error, and the fallback recreate() runs.
                                                    transact.invoke(thread, args);
                                                } else {
                                                    // Below API 26 the callbacks and both runnables are
                                                    // still set up, but the relaunch itself is a plain
                                                    // recreate().
                                                    act.recreate();
                                                }
                                            } finally {
                                                byte cleanupPhase = (byte) 2;
                                                boolean idleFlag = false;
                                                Runnable cleanupTask = new DeferredActionRunnable(cleanupPhase, app, cb, idleFlag);
                                                // Posted in finally, so the cleanup runnable with
                                                // the application and callbacks is queued whether or
                                                // not the relaunch throws.
                                                handler.post(cleanupTask);
                                            }
                                            // Returning here skips the fallback recreate() after
                                            // the relaunch path has run.
                                            return;
                                        }
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                        act.recreate();
                    }
                }
                return;
            }
        }
    }
}
