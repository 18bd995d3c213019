/*
 * Loads a RecyclerView's data page by page. refresh resets the counters and requests page 1.
 * Scrolling calls loadMoreIfNeeded, which fetches the next page once the list can't scroll further
 * down. A footer adapter concatenated after the host's adapter shows the load state. Each request
 * passes the current generation to its callback; refresh and detach increment it, so later
 * requests carry a different number.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;

public final class PagedListLoader {
    public final Context context;
    public final RecyclerView recyclerView;
    public PageUrlProvider urlProvider;
    public ModelConverterSource listener;
    public ItemsCallback stateListener;
    public KeyExtractor loadingListener;
    public ResponseCallback errorHandler;
    public SwipeRefreshLayout swipeRefresh;

    public ConcatAdapter loadMoreAdapter;
    public FooterHolder footer;

    public int pageSize = 20;
    public int requestCount;
    public boolean detached;
    public boolean loading;
    public boolean hasMore = true;
    public boolean enabled;
    public int currentPage;
    public int state = 0;
    public int generation;

    public final ScrollHandler scrollListener = new ScrollHandler(this, (byte) 13);
    public final HashSet seenItems = new HashSet<>();

    public PagedListLoader(Context context, RecyclerView recyclerView) {
        this.context = context.getApplicationContext();
        this.recyclerView = recyclerView;
        if (recyclerView == null) {
            // A null list marks the loader detached, so refresh, loadNextPage and loadMoreIfNeeded
            // return at once.
            detached = true;
        }
    }

    public final void attachAdapter() {
        RecyclerView rv = recyclerView;
        if (rv == null) return;
        RecyclerView.Adapter base = rv.getAdapter();
        if (base == null) return;
        // An adapter that is already a ConcatAdapter returns here, so no second footer or scroll
        // listener is added.
        if (base instanceof ConcatAdapter) return;

        FooterHolder holder = footer = new FooterHolder(this);
        rv.setAdapter(loadMoreAdapter = new ConcatAdapter(ConcatAdapter.Config.DEFAULT, base, holder));
        rv.addOnScrollListener(scrollListener);
    }

    public final void detach() {
        detached = true;
        try {
            recyclerView.removeOnScrollListener(scrollListener);
        } catch (Throwable ignored) {
        }
        // Incrementing generation leaves any request still in flight holding an older number.
        generation++;
        loading = false;
    }

    public final void resetPageSize() {
        // Always sets 20, since min(20, 100) is 20.
        pageSize = Math.min(20, 100);
    }

    public final void loadNextPage() {
        if (detached) return;
        final int gen = ++generation;
        // Page 0 means a fresh load; any later page is an append, and for an append a
        // still-running pull-to-refresh spinner is stopped.
        boolean isAppend = currentPage > 0;
        loading = true;
        setState(1);

        if (isAppend && swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        final int targetPage = currentPage + 1;
        String url;
        try {
            url = urlProvider.buildUrl(targetPage, pageSize);
        } catch (Throwable ignored) {
            loading = false;
            setState(3);
            return;
        }

        HttpClient http = ApiClientFactory.get(context);
        PagedListLoader self = this;
        DrmProvider responseCallback = new DrmProvider(self, (byte) 6);
        ResultCallback3 pageCallback = new ResultCallback3();
        pageCallback.target = self;
        // The callback gets the generation, the target page and the append flag; currentPage
        // itself is not advanced here.
        pageCallback.offset = gen;
        pageCallback.index = targetPage;
        pageCallback.flag = isAppend;
        http.request(
                "GET",
                url,
                null,
                responseCallback,
                pageCallback);
    }

    public final void loadMoreIfNeeded() {
        if (detached || loading || !hasMore || !enabled) return;
        if (state == 3) return;
        // Direction 1 is downward, so loading waits until the list reaches its bottom.
        if (recyclerView.canScrollVertically(1)) return;
        loadNextPage();
    }


    public final void refresh() {
        if (detached) return;
        if (urlProvider == null || listener == null || stateListener == null) return;
        // The adapter is wrapped lazily on the first refresh, so the host's adapter must be set
        // before then.
        if (loadMoreAdapter == null) attachAdapter();

        generation++;
        currentPage = 0;
        hasMore = true;
        loading = false;
        enabled = true;
        requestCount = 0;
        seenItems.clear();
        setState(0);

        try {
            recyclerView.scrollToPosition(0);
        } catch (Throwable ignored) {
        }
        loadNextPage();
    }


    public final void setState(int s) {
        // With requestCount 0, a requested state 1 is stored as 0; e.g. refresh followed by
        // loadNextPage keeps the footer hidden on the first load.
        if (requestCount == 0 && s == 1) {
            s = 0;
        }
        state = s;
        FooterHolder f = footer;
        if (f == null) return;

        int prevState = f.state;

        // The footer item exists for any non-zero state: a move between zero and non-zero inserts
        // or removes position 0, and a move between two non-zero states only rebinds it.
        if (prevState == s) return;
        boolean wasVisible = prevState != 0;
        boolean nowVisible = s != 0;
        f.state = s;
        if (!wasVisible && nowVisible) f.notifyItemInserted(0); // show
        else if (wasVisible && !nowVisible) f.notifyItemRemoved(0); // hide
        else if (wasVisible) f.notifyItemChanged(0); // update label
    }
}
