/*
 * Routes RecyclerView scroll callbacks to many screens; the kind byte fixed at construction picks
 * both the behavior and the type that target is cast to. Most onScrolled kinds page lists: on a
 * downward scroll near the end they set a guard on the target and fetch the next page, either
 * through the target's own loader or by building a GET request here. Other kinds pause and resync
 * a banner, record feed exposure, drive a custom scrollbar, track whether the home feed is at the
 * top, and snap a wheel picker to its centered row. A kind with no case in a callback does nothing
 * there.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.ui.BannerStrip;
import com.galvoto.quanzi.ui.CarpoolListActivity;
import com.galvoto.quanzi.ui.DatingListActivity;
import com.galvoto.quanzi.ui.FavorListActivity;
import com.galvoto.quanzi.ui.FeedPageView;
import com.galvoto.quanzi.ui.HomeFragment;
import com.galvoto.quanzi.ui.LikesActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.MemoryListActivity;
import com.galvoto.quanzi.ui.MineListActivity;
import com.galvoto.quanzi.ui.MyRecordsActivity;
import com.galvoto.quanzi.ui.NoticeActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;
import com.galvoto.quanzi.ui.RbMerchantsActivity;
import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.ui.ShopListActivity;
import com.galvoto.quanzi.ui.SupplyListActivity;
import com.galvoto.quanzi.ui.TreeholeListActivity;
import com.galvoto.quanzi.util.WheelView;

import java.util.ArrayList;

/**
 * If target is not the type its kind casts to, the first callback that reaches that kind throws
 * ClassCastException.
 */
public final class ScrollHandler extends RecyclerView.OnScrollListener {
    /**
     * Kinds 0 and 5 act only on state changes, kinds 13 and 21 act in both callbacks, and the rest
     * act only in onScrolled.
     */
    public final byte kind;
    public final Object target;

    public ScrollHandler(Object target, byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        switch (kind) {
            case 0:
                // Dragging pauses auto-scroll, the settling state is ignored, and the idle state
                // resyncs the page before auto-scroll restarts.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ((BannerStrip) target).stopAutoScroll();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    BannerStrip banner2 = (BannerStrip) target;
                    LinearLayoutManager lm = banner2.layoutManager;

                    int activeLive = lm.findFirstCompletelyVisibleItemPosition();
                    // Falls back to the first partly visible position when no child is fully
                    // visible. If both give a negative position the page is left unchanged, but
                    // auto-scroll still restarts.
                    if (activeLive < 0) {
                        activeLive = lm.findFirstVisibleItemPosition();
                    }
                    if (activeLive >= 0) {
                        banner2.currentPage = activeLive;
                        banner2.updateDots();
                    }
                    banner2.startAutoScroll();
                }
                break;

            case 5:
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Runs only once the list comes to rest and passes a new list copied from the
                // adapter's posts. A missing adapter or an empty list records nothing.
                FeedPageView feedPage = (FeedPageView) target;
                PostListAdapter active = feedPage.adapter;
                if (active != null && !active.posts.isEmpty()) {
                    feedPage.trackExposure(new ArrayList<>(active.posts));
                }
                break;

            case 13:
                // Kind 13 also asks for more on every downward scroll in onScrolled; here it asks
                // again once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((PagedListLoader) target).loadMoreIfNeeded();
                }
                break;

            case 21:
                WheelView wheel = (WheelView) target;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager lm = wheel.layoutManager;
                    // A zero height means no layout yet, so no child can be measured against the
                    // middle.
                    if (wheel.getHeight() != 0) {
                        int childCenter;
                        int smallest = Integer.MAX_VALUE;

                        // Snap the child closest to the vertical middle into place.
                        int center = wheel.getHeight() / 2;
                        View bestChild = null;
                        // Only a strictly smaller distance replaces the best child, so ties keep
                        // the earlier one. Example: height 300 gives center 150, and a child
                        // spanning 100 to 160 has center 130 and distance 20.
                        for (int i = 0; i < lm.getChildCount(); i++) {
                            View child2 = lm.getChildAt(i);
                            int childCenterY = (child2.getTop() + child2.getBottom()) / 2;
                            int delta = Math.abs(childCenterY - center);
                            if (delta < smallest) {
                                smallest = delta;
                                bestChild = child2;
                            }
                        }

                        if (bestChild != null) {
                            childCenter = (bestChild.getTop() + bestChild.getBottom()) / 2;
                            // Signed distance from the middle: in the example above, 130 - 150 =
                            // -20 is passed to smoothScrollBy.
                            int delta = childCenter - center;
                            if (delta != 0) {
                                wheel.smoothScrollBy(0, delta);
                            }
                            wheel.updateItemStyles();
                            // childCenter is reused here to hold the adapter position of the
                            // snapped child.
                            childCenter = lm.getPosition(bestChild);
                            // Skipped while pendingScroll is set. Otherwise selectedIndex and the
                            // listener change only when the position differs, so settling on the
                            // same row again stays silent.
                            if (!wheel.pendingScroll && childCenter != wheel.selectedIndex) {
                                wheel.selectedIndex = childCenter;
                                OnSelectedListener listener = wheel.changeListener;
                                if (listener != null) {
                                    listener.onSelected(childCenter);
                                }
                            }
                        }
                    }
                } else {
                    // While dragging or settling, only the row styles are refreshed.
                    wheel.updateItemStyles();
                }
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        switch (kind) {
            case 1:
                // Paging kinds react only to downward scrolls, once the last visible position is within
                // three items of the list size. Each sets its guard flag before loading, so later
                // scroll events skip while the flag stays set.
                if (dy > 0) {
                    CarpoolListActivity cpActivity = (CarpoolListActivity) target;
                    if (!cpActivity.reachedEnd && cpActivity.hasMore && rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                        // Example: with 20 items, the next page loads once position 17 or later is
                        // visible. The page field itself is not changed here.
                        if (lm2.findLastVisibleItemPosition() >= cpActivity.adapter.items.size() - 3) {
                            cpActivity.reachedEnd = true;
                            cpActivity.loadPage(cpActivity.page + 1, false);
                        }
                    }
                }
                break;

            case 2:
                if (dy > 0) {
                    LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                    // Only positions are compared; no flag is read or set here, and a null layout
                    // manager skips the check.
                    if (lm2 != null && lm2.findLastVisibleItemPosition() >= ((ArrayList) ((DatingListActivity) target).adapter.items).size() - 3) {
                        ((DatingListActivity) target).loadProfiles(false);
                    }
                }
                break;

            case 3:
                // Recomputes scrollbar visibility and thumb geometry on every scroll event, in
                // either direction.
                ScrollBarHelper scrollbar = (ScrollBarHelper) target;
                int hOffset = rv.computeHorizontalScrollOffset();
                int vOffset = rv.computeVerticalScrollOffset();
                int minLen = scrollbar.minTrack;
                int rangeY = scrollbar.recyclerView.computeVerticalScrollRange();
                int verticalTrack = scrollbar.verticalTrack;
                // An axis shows only when its content range exceeds its track and the track is at
                // least minTrack long. Ranges come from the helper's own recyclerView, offsets
                // from rv.
                scrollbar.verticalVisible = rangeY - verticalTrack > 0 && verticalTrack >= minLen;
                int rangeX = scrollbar.recyclerView.computeHorizontalScrollRange();
                int horizontalTrack = scrollbar.horizontalTrack;
                scrollbar.horizontalVisible = rangeX - horizontalTrack > 0 && horizontalTrack >= minLen;
                if (!scrollbar.verticalVisible && !scrollbar.horizontalVisible) {
                    // State 0 is set when neither axis shows, and setState is skipped if it is
                    // already 0.
                    if (scrollbar.state != 0) {
                        scrollbar.setState(0);
                    }
                } else {
                    if (scrollbar.verticalVisible) {
                        float track = verticalTrack;
                        // Example: track 400, range 1600 and offset 600 give (200 + 600) * 400 /
                        // 1600 = 200 for the offset and min(400, 160000 / 1600) = 100 for the
                        // length.
                        scrollbar.verticalThumbOffset = (int) ((track / 2.0f + vOffset) * track / rangeY);
                        scrollbar.verticalThumbLength = Math.min(verticalTrack, verticalTrack * verticalTrack / rangeY);
                    }
                    if (scrollbar.horizontalVisible) {
                        float track = horizontalTrack;
                        scrollbar.horizontalThumbOffset = (int) ((track / 2.0f + hOffset) * track / rangeX);
                        scrollbar.horizontalThumbLength = Math.min(horizontalTrack, horizontalTrack * horizontalTrack / rangeX);
                    }
                    // Only states 0 and 1 are moved to 1; any other state is left as it is.
                    if (scrollbar.state == 0 || scrollbar.state == 1) {
                        scrollbar.setState(1);
                    }
                }
                break;

            case 4:
                if (dy > 0) {
                    FavorListActivity favorActivity = (FavorListActivity) target;
                    if (!favorActivity.loading && favorActivity.hasMore && rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                        if (lm2.findLastVisibleItemPosition() >= favorActivity.adapter.items.size() - 3) {
                            favorActivity.loading = true;
                            favorActivity.loadPage(favorActivity.page + 1, false);
                        }
                    }
                }
                break;

            case 6:
                // True when the list cannot scroll any further up.
                boolean atTop = !rv.canScrollVertically(-1);
                HomeFragment host = (HomeFragment) target;
                // The top bar is updated on every event, while the stored at-top flag and the
                // new-posts tip change only when the state flips.
                HomeFragment.liftTopBarFor(host, atTop);
                if (atTop != HomeFragment.isFeedAtTop(host)) {
                    HomeFragment.setFeedAtTop(host, atTop);
                    // Reaching the top with pending new posts clears the count before the tip is
                    // rendered.
                    if (atTop && HomeFragment.getPendingNew(host) > 0) {
                        HomeFragment.clearPendingNew(host);
                        HomeFragment.dispatchRenderNewPostsTip(host);
                    }
                }
                break;

            case 7:
                if (dy > 0) {
                    RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();

                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                        // Counts items from the RecyclerView's adapter rather than from an item
                        // list.
                        int totalItems = rv.getAdapter().getItemCount();

                        if (lastVisible >= totalItems - 3) {
                            LikesActivity activity = (LikesActivity) target;

                            // Requires isRefreshing clear and isLoading set, and sets isRefreshing
                            // before sending, so further events skip until it is cleared.
                            if (!activity.isRefreshing && activity.isLoading) {
                                activity.isRefreshing = true;
                                // The page field is not advanced here; the requested page travels
                                // to the ResultDispatcher together with kind 11.
                                final int page = activity.page + 1;
                                HttpClient client = ApiClientFactory.getClient(activity);

                                ((ApiClient) client).request(
                                        "GET",
                                        ViewUtils.concatInt("likes/mine?limit=50&page=", page),
                                        null,
                                        new ResponseParser((byte) 22),
                                        new ResultDispatcher(activity, page, (byte) 11)
                                );
                            }
                        }
                    }
                }
                break;

            case 8:
                if (dy > 0) {
                    LoudspeakerListActivity lsActivity = (LoudspeakerListActivity) target;
                    // Needs loading set and noMore clear. noMore is set before the load, so later
                    // events skip.
                    if (!lsActivity.noMore && lsActivity.loading && rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                        if (lm2.findLastVisibleItemPosition() >= ((ArrayList) lsActivity.adapter.items).size() - 3) {
                            lsActivity.noMore = true;
                            lsActivity.loadPage(lsActivity.page + 1, false);
                        }
                    }
                }
                break;

            case 9:
                if (dy > 0) {
                    MemoryListActivity memoryActivity = (MemoryListActivity) target;
                    // Never pages while mine is set; otherwise endReached is the guard.
                    if (!memoryActivity.endReached && memoryActivity.loading && !memoryActivity.mine && rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                        if (lm2.findLastVisibleItemPosition() >= memoryActivity.listAdapter.items.size() - 3) {
                            memoryActivity.endReached = true;
                            memoryActivity.loadPage(memoryActivity.page + 1, false);
                        }
                    }
                }
                break;

            case 10:
                if (dy > 0) {
                    MineListActivity mineActivity = (MineListActivity) target;
                    // paging is the guard here, and loading must be set before a request is made.
                    if (!mineActivity.paging && mineActivity.loading && rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                        if (lm2.findLastVisibleItemPosition() >= mineActivity.adapter.items.size() - 3) {
                            mineActivity.paging = true;
                            mineActivity.loadPage(mineActivity.page + 1, false);
                        }
                    }
                }
                break;

            case 11:
                if (dy > 0) {
                    LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                    // As with kind 2, only positions are compared and repeat handling is left to
                    // loadData.
                    if (lm2 != null && lm2.findLastVisibleItemPosition() >= ((ArrayList) ((MyRecordsActivity) target).recordAdapter.items).size() - 3) {
                        ((MyRecordsActivity) target).loadData(false);
                    }
                }
                break;

            case 12:
                if (dy > 0) {
                    NoticeActivity noticeActivity = (NoticeActivity) target;
                    // The feedback tab never pages from here.
                    if (!"feedback".equals(noticeActivity.currentTab)) {
                        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                            int totalItems = rv.getAdapter().getItemCount();
                            if (lastVisible >= totalItems - 3) {
                                // A request needs a logged-in session, loading clear and
                                // loadingMore set. loading is set before sending, and the
                                // requested page goes to the dispatcher with kind 14.
                                if (SessionManager.getInstance(noticeActivity).isLoggedIn() && !noticeActivity.loading && noticeActivity.loadingMore) {
                                    noticeActivity.loading = true;
                                    final int page = noticeActivity.page + 1;
                                    HttpClient client = ApiClientFactory.getClient(noticeActivity);
                                    ((ApiClient) client).request(
                                            "GET",
                                            ViewUtils.concatInt("notifications?limit=50&page=", page),
                                            null,
                                            new ResponseParser2((byte) 5),
                                            new ResultDispatcher(noticeActivity, page, (byte) 14)
                                    );
                                }
                            }
                        }
                    }
                }
                break;

            case 13:
                // Called on every downward scroll; loadMoreIfNeeded decides whether to fetch.
                if (dy > 0) {
                    ((PagedListLoader) target).loadMoreIfNeeded();
                }
                break;

            case 14:
                if (dy > 0) {
                    RadarHomeActivity radarActivity = (RadarHomeActivity) target;
                    if (!radarActivity.isLoading && radarActivity.isLoadingMore && rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                        // Holds the last visible position, which is compared with the item count
                        // of whichever adapter isMapMode selects.
                        int first = lm2.findLastVisibleItemPosition();
                        int total = radarActivity.isMapMode ? radarActivity.mapAdapter.items.size() : radarActivity.radarAdapter.items.size();
                        if (first >= total - 3) {
                            radarActivity.isLoading = true;
                            // currentPage + 1 is requested only after isLoading is set.
                            radarActivity.loadPage(radarActivity.currentPage + 1, false);
                        }
                    }
                }
                break;

            case 15:
                if (dy > 0) {
                    RbHomeActivity rbActivity = (RbHomeActivity) target;
                    // mineOnly turns paging off; reachedEnd is the guard set before loadPosts.
                    if (!rbActivity.reachedEnd && rbActivity.isLoading && !rbActivity.mineOnly && rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                        if (lm2.findLastVisibleItemPosition() >= ((ArrayList) rbActivity.adapter.items).size() - 3) {
                            rbActivity.reachedEnd = true;
                            rbActivity.loadPosts(rbActivity.page + 1, false);
                        }
                    }
                }
                break;

            case 16:
                if (dy > 0) {
                    RbMerchantsActivity rbActivity2 = (RbMerchantsActivity) target;
                    // Compares against the adapter's item count. loading is set first, so
                    // repeated events don't request again while it stays set.
                    if (!rbActivity2.loading && !rbActivity2.reachedEnd && rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                        if (lm2.findLastVisibleItemPosition() >= rbActivity2.adapter.getItemCount() - 3) {
                            rbActivity2.loading = true;
                            rbActivity2.loadMerchants(rbActivity2.page + 1, false);
                        }
                    }
                }
                break;

            case 17:
                if (dy > 0) {
                    RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                        int totalItems = rv.getAdapter().getItemCount();

                        if (lastVisible >= totalItems - 3) {
                            SearchActivity activity = (SearchActivity) target;
                            String[][] typeLabels = SearchActivity.SEARCH_TYPES;
                            String query = activity.lastKeyword;
                            // All must hold: a non-empty last keyword, loadingMore and noMore both
                            // clear, and the adapter not loading.
                            if (query != null && !query.isEmpty() && !activity.loadingMore && !activity.noMore && !activity.adapter.isLoading) {
                                activity.loadingMore = true;
                                int page = activity.page + 1;
                                // requestId is captured together with the page so the callback
                                // receives both.
                                int requestId = activity.requestId;
                                HttpClient client = ApiClientFactory.getClient(activity);
                                // Example: page 2 builds search?limit=30&page=2, then the text
                                // from typeParam, then &keyword= and the encoded keyword.
                                String url = new StringBuilder()
                                        .append("search?limit=30&page=")
                                        .append(page)
                                        .append(activity.typeParam())
                                        .append("&keyword=")
                                        .append(ViewUtils.urlEncode(query))
                                        .toString();
                                HuffmanNode node = new HuffmanNode(activity, requestId, page, (byte) 6);
                                ((ApiClient) client).request("GET", url, null, new ResponseParser4((byte) 6), node);
                            }
                        }
                    }
                }
                break;

            case 18:
                if (dy > 0) {
                    RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                        int totalItems = rv.getAdapter().getItemCount();
                        if (lastVisible >= totalItems - 3) {
                            ShopListActivity shopActivity = (ShopListActivity) target;
                            // Scope 2 never pages. Scope 0 pages without a session; any other
                            // scope needs a logged-in user.
                            if (shopActivity.scope != 2) {
                                if (!shopActivity.refreshing && shopActivity.loadingMore && (shopActivity.scope == 0 || SessionManager.getInstance(shopActivity).isLoggedIn())) {
                                    shopActivity.refreshing = true;
                                    final int requestSeq = shopActivity.requestSeq;
                                    final int page = shopActivity.currentPage + 1;
                                    StringBuilder relativeUrl = new StringBuilder();
                                    // Scope 1 uses the following list with no filters. Other
                                    // scopes add keyword and category when non-empty, and add sort
                                    // unless it is latest.
                                    if (shopActivity.scope == 1) {
                                        relativeUrl.append("shops/following?limit=20");
                                    } else {
                                        relativeUrl.append("shops?limit=20");
                                        String keyword = shopActivity.keyword;
                                        if (!TextUtils.isEmpty(keyword)) {
                                            relativeUrl.append("&keyword=");
                                            relativeUrl.append(ViewUtils.urlEncode(keyword));
                                        }
                                        String category = shopActivity.category;
                                        if (!TextUtils.isEmpty(category)) {
                                            relativeUrl.append("&category=");
                                            relativeUrl.append(ViewUtils.urlEncode(category));
                                        }
                                        String sort = shopActivity.sortOrder;
                                        if (!"latest".equals(sort)) {
                                            relativeUrl.append("&sort=");
                                            relativeUrl.append(sort);
                                        }
                                    }
                                    // Example: empty keyword and category, sort price and next
                                    // page 3 give shops?limit=20&sort=price&page=3.
                                    relativeUrl.append("&page=").append(page);
                                    HttpClient client = ApiClientFactory.getClient(shopActivity);
                                    String url = relativeUrl.toString();

                                    // requestSeq and the page go to the callback with kind 7,
                                    // while the parser uses kind 23.
                                    HuffmanNode node = new HuffmanNode(shopActivity, requestSeq, page, (byte) 7);

                                    ((ApiClient) client).request("GET", url, null, new ResponseParser4((byte) 23), node);
                                }
                            }
                        }
                    }
                }
                break;

            case 19:
                if (dy > 0) {
                    SupplyListActivity supplyActivity = (SupplyListActivity) target;
                    // Needs hasMore clear, pending set and mine clear; hasMore is set before
                    // loadPage.
                    if (!supplyActivity.hasMore && supplyActivity.pending && !supplyActivity.mine && rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                        if (lm2.findLastVisibleItemPosition() >= supplyActivity.adapter.items.size() - 3) {
                            supplyActivity.hasMore = true;
                            supplyActivity.loadPage(supplyActivity.page + 1, false);
                        }
                    }
                }
                break;

            case 20:
                if (dy > 0) {
                    TreeholeListActivity treeActivity = (TreeholeListActivity) target;
                    // Loads only while reachedEnd is set and loading is clear.
                    if (!treeActivity.loading && treeActivity.reachedEnd && rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm2 = (LinearLayoutManager) rv.getLayoutManager();
                        if (lm2.findLastVisibleItemPosition() >= treeActivity.adapter.items.size() - 3) {
                            treeActivity.loading = true;
                            // currentPage + 1 is requested only after loading is set.
                            treeActivity.loadPage(treeActivity.currentPage + 1, false);
                        }
                    }
                }
                break;

            case 21:
                WheelView wheel = (WheelView) target;
                // Every scroll event restyles the rows; snapping waits for the idle state.
                wheel.updateItemStyles();
                break;
        }
    }
}
