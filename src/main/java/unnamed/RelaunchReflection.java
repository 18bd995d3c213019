/*
 * Resolves hidden framework members once, in the static initializer, when the class is first used,
 * and shares them as static finals. RecreateLifecycleCallbacks.queueOnStop reads the thread and
 * token fields and posts a stop runnable to handler. Each lookup catches any Throwable and yields
 * null instead of failing class loading, so a user must expect null. A null Field makes get throw,
 * and queueOnStop catches that and returns false.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The hidden framework members an activity relaunch goes through on older APIs (AppCompat's
 * ActivityRecreator), looked up once. Each is null when the lookup failed.
 */
public final class RelaunchReflection {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Activity.mMainThread, the activity's ActivityThread. */
    public static final Field threadField;
    /** Activity.mToken. */
    public static final Field tokenField;
    /** ActivityThread.performStopActivity(IBinder, boolean, String). */
    public static final Method performStopWithReason;
    /** ActivityThread.performStopActivity(IBinder, boolean), the older form. */
    public static final Method performStop;
    /** ActivityThread.requestRelaunchActivity, looked up only on API 26 and 27. */
    public static final Method transactMethod;

    static {
        // Stays null when ActivityThread can't be loaded, and method() then returns null for every
        // method lookup without trying.
        Class<?> threadClass = null;
        try {
            threadClass = Class.forName("android.app.ActivityThread");
        } catch (Throwable ignored) {
        }
        // Looked up with getDeclaredField on Activity itself, so only fields declared directly in
        // Activity are found.
        threadField = field("mMainThread");
        tokenField = field("mToken");
        // The two overloads are tried separately, so either, both or neither may be non-null on a
        // given platform.
        performStopWithReason = method(threadClass, "performStopActivity", IBinder.class, boolean.class, String.class);
        performStop = method(threadClass, "performStopActivity", IBinder.class, boolean.class);
        int sdk = Build.VERSION.SDK_INT;
        // On any other SDK level no lookup is made and the field is null.
        transactMethod = sdk == 26 || sdk == 27
                ? method(threadClass, "requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                        Configuration.class, Configuration.class, boolean.class, boolean.class)
                : null;
    }

    private RelaunchReflection() {
    }

    private static Field field(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(Class<?> owner, String name, Class<?>... types) {
        if (owner == null) {
            return null;
        }
        try {
            Method method = owner.getDeclaredMethod(name, types);
            // Needed because these members are not public, without it invoke would throw.
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
