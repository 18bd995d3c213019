/*
 * Stateless static helpers around platform APIs: the default locale for formatting, a LocaleList
 * equality test, a zero MediaCodec crypto pattern, and a blocking shutdown of an ExecutorService.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class CompatUtils {

    public static Locale getFormatLocale() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    public static boolean localeListEquals(Object objA, LocaleList localeList) {
        // Calls equals on localeList, so localeList must be non-null while objA may be anything,
        // including null.
        return localeList.equals(objA);
    }

    public static MediaCodec.CryptoInfo.Pattern createEmptyCryptoPattern() {
        // Zero blocks to encrypt and zero to skip.
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static void shutdownAndAwait(ExecutorService executor) {
        // The common pool is left running on newer API levels.
        if (Build.VERSION.SDK_INT > 23 && executor == ForkJoinPool.commonPool()) {
            return;
        }
        boolean interrupted = executor.isTerminated();
        if (interrupted) {
            return;
        }
        // Rejects new tasks, then waits in one-day steps until termination; the first interrupt
        // escalates to shutdownNow, and later ones are ignored.
        executor.shutdown();
        boolean interrupted2 = false;
        while (!interrupted) {
            try {
                interrupted = executor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted2) {
                    executor.shutdownNow();
                    interrupted2 = true;
                }
            }
        }
        // The interrupt swallowed while waiting is restored so callers can still see it.
        if (interrupted2) {
            Thread.currentThread().interrupt();
        }
    }
}
