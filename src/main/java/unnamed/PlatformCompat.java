/*
 * Wraps calls that exist from Android 13 on: the class-typed getParcelableExtra and back-callback
 * registration.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class PlatformCompat {
    public static Object getChosenComponent(Intent intent) {
        Object parcelableExtra;
        parcelableExtra = intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT", ComponentName.class);
        return parcelableExtra;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback backCallback) {
        // 1000000 is PRIORITY_OVERLAY, so this callback is asked before callbacks at default
        // priority.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, backCallback);
    }
}
