/*
 * Does one of two background jobs for the settings screen, picked by the mode byte. Mode 0 clears
 * the app's caches through AppUpdateHelper and hands the returned count to the activity's UI
 * thread. Any other mode adds the byte sizes of every cache directory into one SizeCounter and
 * posts a readable size string to the UI thread the same way.
 */
package unnamed;

import android.content.Context;

import com.galvoto.quanzi.ui.SettingsActivity;

import java.io.File;
import java.util.Locale;

public final class CacheSizeTask implements Runnable
{
    /**
     * 0 clears the caches; every other value measures them.
     */
    public final byte mode;
    public final SettingsActivity activity;
    public final Context context;

    public CacheSizeTask(final SettingsActivity activity, final Context context, final byte b) {
        this.mode = b;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final SettingsActivity activity = this.activity;
        switch (mode) {
            case 0: {
                final int clearCaches = AppUpdateHelper.clearCaches(context);
                activity.runOnUiThread(new DelayedLoadingRunnable(activity, clearCaches, (byte)6));
                break;
            }
            default: {
                final SizeCounter sizeCounter = new SizeCounter();
                for (final File cacheDir : AppUpdateHelper.getCacheDirs(context)) {
                    AppUpdateHelper.accumulateSize(cacheDir, sizeCounter);
                }
                final long n = sizeCounter.total;
                String s;
                // A total of zero or less shows a fixed message instead of a size.
                if (n <= 0L) {
                    s = "已是最干净";
                } else {
                    if (n <= 0L) {
                        s = "0 B";
                    } else if (n < 1024L) {
                        s = n + " B";
                    } else {
                        // Each step divides by 1024 and stops at the first unit under 1024. For
                        // example, 1536 bytes gives 1.5, printed as "2 KB" because KB has no
                        // decimals, and 5242880 bytes gives "5.0 MB".
                        final double n2 = n / 1024.0;
                        if (n2 < 1024.0) {
                            s = String.format(Locale.US, "%.0f KB", n2);
                        } else {
                            final double n3 = n2 / 1024.0;
                            if (n3 < 1024.0) {
                                s = String.format(Locale.US, "%.1f MB", n3);
                            } else {
                                final double n4 = n3 / 1024.0;
                                s = String.format(Locale.US, "%.2f GB", n4);
                            }
                        }
                    }
                }
                activity.runOnUiThread(new DeferredUiAction(activity, s, (byte)3));
                break;
            }
        }
    }
}
