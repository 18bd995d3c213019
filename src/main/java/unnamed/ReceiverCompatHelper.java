/*
 * Static wrappers around Context calls that register broadcast receivers and start foreground
 * services.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public abstract class ReceiverCompatHelper {

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String receiverPermission, Handler schedulerHandler, int flags) {
        // When flag bit 4 is set and no permission is given, the receiver is registered with
        // ResourceUtils.defaultPermission and no flags. Otherwise only bit 1 of flags is passed
        // on; for example, flags 5 with a permission gives 1.
        if ((flags & 4) != 0 && receiverPermission == null) {
            String defaultPermission = ResourceUtils.defaultPermission(context);
            return context.registerReceiver(broadcastReceiver, intentFilter, defaultPermission, schedulerHandler);
        } else {
            return context.registerReceiver(broadcastReceiver, intentFilter, receiverPermission, schedulerHandler, flags & 1);
        }
    }

    public static ComponentName startForegroundServiceCompat(Context context, Intent service) {
        // Context.startForegroundService exists only from API 26 onward.
        return context.startForegroundService(service);
    }
}
