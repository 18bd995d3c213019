package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes the loaded emoji data, or the failure, on to the helper and then shuts the loading
 * executor down, whichever way the load ended.
 */
public final class FontLoadCallback implements FontRequestLoader.Callback {
    public final AppUpdateHelper helper;
    public final ThreadPoolExecutor executor;

    public FontLoadCallback(AppUpdateHelper helper, ThreadPoolExecutor executor) {
        this.helper = helper;
        this.executor = executor;
    }

    @Override
    public void onDataReady(DataResult data) {
        try {
            helper.onData(new ResultData(data, "font provider"));
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            helper.onError(error);
        } finally {
            executor.shutdown();
        }
    }
}
