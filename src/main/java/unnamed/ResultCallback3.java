/*
 * Object with two uses. As a response callback, target is a PagedListLoader, offset the loader
 * generation the request was made in, index the page number, and flag is passed on to dispatch.
 * write instead treats target as a growable byte array and offset as its fill count, and copies
 * only while flag is set. Each callback ignores responses whose generation no longer matches the
 * loader. Otherwise it clears loading and the refresh spinner and updates paging state, and
 * onSuccess also filters, counts and either ends paging or posts the next load.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ResultCallback3 implements ResponseCallback {
    public static final byte[] START_CODE = {0, 0, 1};
    public int offset;
    public int index;
    public boolean flag;
    public Object target;

    @Override
    public void onError(String message) {
        int i = this.offset;
        PagedListLoader pagedListLoader = (PagedListLoader) this.target;
        // A response from an older generation is dropped with no state change, for example a
        // callback stamped 3 that arrives when the generation is 4.
        if (i == pagedListLoader.generation) {
            pagedListLoader.loading = false;
            SwipeRefreshLayout swipeRefreshLayout = pagedListLoader.swipeRefresh;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // The error state 3 is set before the outer handler is told, so that handler sees the
            // updated state.
            pagedListLoader.setState(3);
            ResponseCallback dataCallback = pagedListLoader.errorHandler;
            if (dataCallback != null) {
                dataCallback.onError(message);
            }
        }
    }

    public void write(byte[] data, int start, int end) {
        if (!this.flag) {
            return;
        }
        int length = end - start;
        byte[] buffer = (byte[]) this.target;
        if (buffer.length < this.offset + length) {
            // Grows to twice the needed length, so repeated small writes don't copy each time: a
            // 12-byte buffer holding 10 bytes that gets 6 more becomes 32 bytes.
            buffer = Arrays.copyOf(buffer, (this.offset + length) * 2);
            this.target = buffer;
        }
        System.arraycopy(data, start, buffer, this.offset, length);
        this.offset += length;
    }

    @Override
    public void onFailure(String message, ApiException apiException) {
        // Same generation check, cleanup and state 3 as onError, but forwards the ApiException as
        // well.
        int i = this.offset;
        PagedListLoader pagedListLoader = (PagedListLoader) this.target;
        if (i == pagedListLoader.generation) {
            pagedListLoader.loading = false;
            SwipeRefreshLayout swipeRefreshLayout = pagedListLoader.swipeRefresh;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            pagedListLoader.setState(3);
            ResponseCallback errorHandler = pagedListLoader.errorHandler;
            if (errorHandler != null) {
                errorHandler.onFailure(message, apiException);
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        List list = (List) result;
        int i = this.offset;
        PagedListLoader pagedListLoader = (PagedListLoader) this.target;
        if (i == pagedListLoader.generation) {
            pagedListLoader.loading = false;
            SwipeRefreshLayout swipeRefreshLayout = pagedListLoader.swipeRefresh;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // A null result is treated as an empty page.
            if (list == null) {
                list = Collections.emptyList();
            }
            int size = list.size();
            int fetched = size;
            // Filtering needs the listener's extractKey, so without a listener, null items and
            // duplicates pass through. seenItems lives on the loader, so a key kept on one page is
            // dropped on later pages.
            if (pagedListLoader.loadingListener != null && !list.isEmpty()) {
                // drop null items and items whose positive key was already seen
                ArrayList arrayList = new ArrayList(list.size());
                for (Object item : list) {
                    if (item != null) {
                        long extractKey = pagedListLoader.loadingListener.extractKey(item);
                        if (extractKey <= 0 || pagedListLoader.seenItems.add(extractKey)) {
                            arrayList.add(item);
                        }
                    }
                }
                list = arrayList;
                // From here size counts only the kept items; the pageSize check below uses the
                // fetched count, so dropped duplicates do not end paging.
                size = list.size();
            }
            // currentPage takes this request's page index, and requestCount adds up kept items
            // across pages.
            pagedListLoader.currentPage = this.index;
            pagedListLoader.requestCount += size;
            // A page with fewer than pageSize fetched items ends paging: pageSize 20 with 15
            // fetched disables it even if 3 of them were dropped.
            if (fetched < pagedListLoader.pageSize) {
                pagedListLoader.enabled = false;
            }
            // Paging also stops once page 100 is reached, whatever the page held.
            if (pagedListLoader.currentPage >= 100) {
                pagedListLoader.enabled = false;
            }
            try {
                // An exception from dispatch is only logged, so the state update below still runs.
                pagedListLoader.stateListener.dispatch(list, this.flag);
            } catch (Throwable th) {
                ErrorLogger.logError(th);
            }
            if (!pagedListLoader.enabled) {
                // With paging over, the state is 2 if any items were counted across all pages,
                // else 0.
                pagedListLoader.setState(pagedListLoader.requestCount != 0 ? 2 : 0);
                return;
            }
            pagedListLoader.setState(4);
            // In state 4, FontLoaderTask variant 23 is posted to the RecyclerView, so it runs
            // later on the view's thread rather than inside this callback.
            pagedListLoader.recyclerView.post(new FontLoaderTask(pagedListLoader, (byte) 23));
        }
    }
}
