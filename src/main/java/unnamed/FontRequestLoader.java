package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.Executor;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * Loads the emoji font named by a font request from its provider and hands the typeface and
 * metadata to the waiting callback. release drops the callback, so nothing is reported after it.
 */
public final class FontRequestLoader {
    /** Hears the loaded emoji data, or why loading failed. */
    public interface Callback {
        void onDataReady(DataResult data);

        void onError(Throwable error);
    }

    public final Context context;
    public final FontRequest request;
    public final Object cancelLock = new Object();
    public Callback callback;
    /** Runs the load; set by whoever starts it, under cancelLock. */
    public Executor executor;

    public FontRequestLoader(Context context, FontRequest request, Callback callback) {
        this.context = context.getApplicationContext();
        this.request = request;
        this.callback = callback;
    }

    /** The first font the provider returns; a non-OK status or no font throws. */
    public FontsContractCompat.FontInfo fetchFonts() throws PackageManager.NameNotFoundException {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    /**
     * Registers the callback and starts the load on the executor (FontLoaderTask kind 7), which
     * reports to the callback once.
     */
    public void load(Callback callback) {
        Executor runner;
        synchronized (cancelLock) {
            this.callback = callback;
            runner = this.executor;
        }
        runner.execute(new FontLoaderTask(this, (byte) 7));
    }

    public void release() {
        synchronized (cancelLock) {
            callback = null;
        }
    }
}
