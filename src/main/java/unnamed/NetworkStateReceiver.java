/*
 * Receives system broadcasts and routes each one, by the phase byte fixed at construction, to the
 * object held in target. Phase 0 just notifies a ReceiverHelper. Phase 1 builds DeviceCapabilities
 * from the intent and passes them to a CapabilitiesReceiver. Any other phase reads the active
 * connection from ConnectivityManager, turns its type and subtype into an integer code and reports
 * that code to a NetworkTypeTracker, on API 31+ sometimes through a telephony callback.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Broadcast receiver that hands each broadcast to one of several handlers, chosen by its kind byte. */
public final class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Cast to the type the phase expects on every broadcast, so a mismatched pair fails with
     * ClassCastException only when a broadcast arrives.
     */
    public final Object target;
    public final byte phase;

    public NetworkStateReceiver(Object target, byte phase) {
        this.phase = phase;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        byte phase = this.phase;
        Object target = this.target;
        switch (phase) {
            case 0:
                ((ReceiverHelper) target).onReceive();
                break;
            case 1:
                // The sticky broadcast replayed at registration is ignored; only later broadcasts
                // report new capabilities.
                if (!isInitialStickyBroadcast()) {
                    ((CapabilitiesReceiver) target).onNewCapabilities(DeviceCapabilities.fromIntent(context, intent));
                    break;
                }
                break;
            default:
                NetworkTypeTracker tracker = (NetworkTypeTracker) target;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Code 0 stays when there is no ConnectivityManager or reading it throws
                // SecurityException; a missing or disconnected network gives 1.
                int i = 0;
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            int type = activeNetworkInfo.getType();
                            // Types 0, 4 and 5 are the mobile connection types, so only they are
                            // refined by subtype; an unlisted subtype gives 6, for example subtype
                            // 16 falls to the default.
                            if (type == 0 || type == 4 || type == 5) {
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        i = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        i = 4;
                                        break;
                                    case 13:
                                        i = 5;
                                        break;
                                    case 18:
                                        i = 2;
                                        break;
                                    case 20:
                                        // Below API 29, subtype 20 leaves the code at its initial
                                        // 0.
                                        if (Util.SDK_INT >= 29) {
                                            i = 9;
                                        }
                                        break;
                                    default:
                                        i = 6;
                                        break;
                                }
                            } else if (type == 1) {
                                // For the other types, 1 gives 2, 6 gives 5, 9 gives 7 and every
                                // remaining type gives 8.
                                i = 2;
                            } else if (type == 6) {
                                i = 5;
                            } else if (type != 9) {
                                i = 8;
                            } else {
                                i = 7;
                            }
                        } else {
                            i = 1;
                        }
                    } catch (SecurityException unused) {
                        i = 0;
                    }
                }
                // On API 31+ a type-5 result goes through a telephony callback instead of being reported directly.
                if (Util.SDK_INT >= 31 && i == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        // A null TelephonyManager throws here, and like any RuntimeException
                        // during registration it lands in the catch, which reports 5 directly.
                        telephonyManager.getClass();
                        TelephonyDisplayCallback callback = new TelephonyDisplayCallback(tracker);
                        // The callback is handed the tracker and is unregistered straight after it
                        // is registered.
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
                        telephonyManager.unregisterTelephonyCallback(callback);
                    } catch (RuntimeException unused2) {
                        tracker.updateNetworkType(5);
                    }
                } else {
                    tracker.updateNetworkType(i);
                }
                break;
        }
    }
}
