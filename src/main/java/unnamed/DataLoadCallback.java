/*
 * Completes a load started through LoaderState. On success it builds a MetadataProcessor from the
 * result, marks the owning TextFormatter as loaded and hands the waiting callbacks to its handler.
 * On failure it passes the error to the formatter.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class DataLoadCallback extends BaseCallback {
    public final LoaderState holder;

    public DataLoadCallback(LoaderState loaderState) {
        this.holder = loaderState;
    }

    @Override
    public final void onDataReady(DataResult dataResult) {
        LoaderState loaderState = this.holder;
        loaderState.metadata = dataResult;
        TextFormatter textFormatter = loaderState.owner;
        // The helper depends on the platform: Api34Helper on SDK 34 and up, CompatHelper
        // otherwise.
        loaderState.request = new MetadataProcessor(loaderState.metadata, textFormatter.processorSettings, textFormatter.processorOptions, Build.VERSION.SDK_INT >= 34 ? Api34Helper.createDefault() : CompatHelper.createDefault());
        TextFormatter loadedOwner = loaderState.owner;
        ArrayList arrayList = new ArrayList();
        ((ReadWriteLock) loadedOwner.lock).writeLock().lock();
        try {
            loadedOwner.loadState = 1;
            arrayList.addAll(loadedOwner.pendingCallbacks);
            loadedOwner.pendingCallbacks.clear();
        } finally {
            ((ReadWriteLock) loadedOwner.lock).writeLock().unlock();
        }
        loadedOwner.handler.post(new CallbackDispatcher(arrayList, loadedOwner.loadState, null));
    }

    @Override
    public final void onError(Throwable error) {
        this.holder.owner.onLoadFailed(error);
    }
}
