/*
 * Abstract base for delegates that holds state shared by the whole process: a serial executor,
 * night-mode and locale values, and a set of weak references to live delegates, guarded by its own
 * lock. isAutoStoreLocalesEnabled reads a manifest metadata flag once and caches it.
 * removeActivityDelegate prunes the weak-reference set. Subclasses supply the lifecycle, content
 * and title methods.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppLocalesMetadataHolderService;

import java.lang.ref.WeakReference;

public abstract class AppLocalesDelegate {
    public static final SerialExecutor sLocalesManager = new SerialExecutor(new ThreadExecutor());
    public static int sDefaultNightMode = -100;
    public static LocaleListCompat sRequestedLocales = null;
    public static LocaleListCompat sStoredLocales = null;
    /**
     * Null means the flag has not been read yet. isAutoStoreLocalesEnabled sets it once and reuses
     * it afterwards.
     */
    public static Boolean sAutoStoreLocales = null;
    public static boolean sLocalesSyncPending = false;
    public static final CompactSet sActivityDelegates = new CompactSet(0);
    public static final Object sActivityDelegatesLock = new Object();
    public static final Object sStorageLock = new Object();

    public static boolean isAutoStoreLocalesEnabled(Context context) {
        if (sAutoStoreLocales == null) {
            try {
                int i = AppLocalesMetadataHolderService.f;
                // The flags passed to getServiceInfo are 128 OR'd with
                // PackageFlags.disabledComponentsFlag() on API 24 and above, and the fixed value
                // 640 below that.
                int i2 = Build.VERSION.SDK_INT >= 24 ? PackageFlags.disabledComponentsFlag() | 128 : 640;
                ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(new ComponentName(context, AppLocalesMetadataHolderService.class), i2);
                Bundle bundle = serviceInfo.metaData;
                // A service with no metadata bundle counts as false, as does a missing service
                // below. That result is cached too, so later calls never retry the lookup.
                if (bundle != null) {
                    sAutoStoreLocales = bundle.getBoolean("autoStoreLocales");
                } else {
                    sAutoStoreLocales = Boolean.FALSE;
                }
            } catch (PackageManager.NameNotFoundException e) {
                sAutoStoreLocales = Boolean.FALSE;
            }
        }
        return sAutoStoreLocales.booleanValue();
    }

    public static void removeActivityDelegate(AppCompatDelegateImpl appCompatDelegateImpl) {
        synchronized (sActivityDelegatesLock) {
            CompactSet delegates = sActivityDelegates;
            delegates.getClass();
            CompactSetIterator iterator = new CompactSetIterator(delegates);
            while (iterator.hasNext()) {
                AppLocalesDelegate appLocalesDelegate = (AppLocalesDelegate) ((WeakReference) iterator.next()).get();
                // Removes the given delegate and any entry whose referent has been collected, so
                // stale references are pruned on every call. Removal goes through the iterator,
                // which lets the set shrink during the loop.
                if (appLocalesDelegate == appCompatDelegateImpl || appLocalesDelegate == null) {
                    iterator.remove();
                }
            }
        }
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean requestFeature(int i);

    public abstract void setContentView(View view);

    public abstract void setContentViewWithParams(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void setTheme(int i);

    public abstract void setTitle(CharSequence charSequence);
}
