package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/**
 * API 31+: tells 4G from 5G NSA. Override network types 3 (NR_NSA), 4 (NR_NSA_MMWAVE) and
 * 5 (NR_ADVANCED) report 10, anything else 4G (5).
 */
public final class TelephonyDisplayCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkTypeTracker tracker;

    public TelephonyDisplayCallback(NetworkTypeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        int overrideType = displayInfo.getOverrideNetworkType();
        boolean is5gNsa = overrideType == 3 || overrideType == 4 || overrideType == 5;
        tracker.updateNetworkType(is5gNsa ? 10 : 5);
    }
}
