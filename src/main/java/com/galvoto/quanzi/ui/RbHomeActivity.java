/*
 * Lists posts either from the public feed, "rb/posts" with paging, a red or black type filter and
 * a merchant keyword, or from "rb/mine" when the "mine" extra is true, with the filter box and
 * card strip hidden. reload resets page and reachedEnd and asks loadPosts for page 1; the type
 * tabs, pull-to-refresh and each onResume after the first call it. Each response goes to a
 * LoadResultHandler given the refresh flag and the page number. Outside mine mode, onCreate also
 * requests "rb/home" once. onPause releases the scroll watcher bound in onResume, and onDestroy
 * removes any pendingRefresh from the main handler.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.HashMap;

import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.ClickAction;
import unnamed.SwitchRunnable;
import unnamed.ErrorLogger;
import unnamed.RbHomeCallback;
import unnamed.HttpClient;
import unnamed.InputWatcher;
import unnamed.LoadResultHandler;
import unnamed.ModelParserDispatch;
import unnamed.MultiTargetCallback;
import unnamed.MultiTypeAdapter;
import unnamed.RbHomeRunnable;
import unnamed.RbHomeVoteHandler;
import unnamed.ResourceUtils;
import unnamed.RunnableClickListener;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class RbHomeActivity extends BaseActivity {

    public static final int initialState = 0;
    /**
     * Read from the "mine" extra; when true it switches the endpoint, the title and the hidden
     * controls.
     */
    public boolean mineOnly;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyBox;
    public View filterBox;
    public ImageView emptyIcon;
    public TextView emptyTitle, emptyDesc, emptyAction;
    public TextView tabAll, tabRed, tabBlack;
    public EditText merchantInput;
    public HorizontalScrollView cardScroll;
    public LinearLayout cardStrip;

    public MultiTargetCallback scrollWatcher;

    /**
     * The empty string means all types; "red" and "black" are sent as the type parameter only when
     * non-empty.
     */
    public String typeFilter = "";
    /**
     * False until the first onResume, so that resume does not repeat the reload onCreate already
     * started.
     */
    public boolean resumed = false;
    public final HashMap cache = new HashMap();
    public MultiTypeAdapter adapter;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean isLoading = false;
    public boolean reachedEnd = false;
    public int page;

    public SwitchRunnable pendingRefresh;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rb_home);
        mineOnly = getIntent().getBooleanExtra("mine", false);

        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyIcon = findViewById(R.id.empty_icon);
        emptyTitle = findViewById(R.id.empty_title);
        emptyDesc = findViewById(R.id.empty_desc);
        emptyAction = findViewById(R.id.empty_action);
        filterBox = findViewById(R.id.filter_box);
        tabAll = findViewById(R.id.tab_all);
        tabRed = findViewById(R.id.tab_red);
        tabBlack = findViewById(R.id.tab_black);
        merchantInput = findViewById(R.id.input_merchant);
        cardScroll = findViewById(R.id.card_scroll);
        cardStrip = findViewById(R.id.card_strip);

        TextView titleView = findViewById(R.id.title);
        titleView.setText(mineOnly ? "我的爆料" : "红黑榜");
        findViewById(R.id.btn_mine).setVisibility(mineOnly ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_rank).setVisibility(mineOnly ? View.GONE : View.VISIBLE);
        if (mineOnly) {
            filterBox.setVisibility(View.GONE);
            cardScroll.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_rank).setOnClickListener(v ->
                startActivity(new Intent(this, RbMerchantsActivity.class)));
        // The button is visible only when mineOnly is false, so in practice this opens a new
        // mine-only list on top of the feed.
        findViewById(R.id.btn_mine).setOnClickListener(v -> {
            Intent intent = new Intent(this, RbHomeActivity.class);
            intent.putExtra("mine", !mineOnly);
            startActivity(intent);
        });
        findViewById(R.id.btn_publish).setOnClickListener(v -> openPublish());

        tabAll.setOnClickListener(v -> setTypeFilter(""));
        tabRed.setOnClickListener(v -> setTypeFilter("red"));
        tabBlack.setOnClickListener(v -> setTypeFilter("black"));
        // Index 0 highlights the "all" tab, matching the initial empty typeFilter.
        ErrorLogger.updateTabs(0, tabAll, tabRed, tabBlack);

        merchantInput.addTextChangedListener(new InputWatcher(this, (byte) 9));

        adapter = new MultiTypeAdapter(this, new RbHomeVoteHandler(this), new RbHomeVoteHandler(this));
        ViewUtils.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.setupList(recyclerView, true, true);
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 15));

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(this::reload);

        // reload runs first, then the extra "rb/home" request is made only for the public feed.
        reload();
        if (!mineOnly) {
            ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "rb/home", null,
                    new ModelParserDispatch((byte) 24), new RbHomeCallback(this));
        }
    }

    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Mine mode ignores pageNum and the filters. For example, page 2 with filter "red" and
     * merchant "abc" gives "rb/posts?page=2&limit=20&type=red&merchant=abc"; the merchant text is
     * trimmed and URL-encoded.
     */
    public final void loadPosts(int pageNum, boolean refresh) {
        String url;
        if (mineOnly) {
            url = "rb/mine";
        } else {
            StringBuilder sb = new StringBuilder("rb/posts?page=").append(pageNum).append("&limit=20");
            if (!typeFilter.isEmpty()) sb.append("&type=").append(typeFilter);
            String merchant = ViewUtils.getTrimmedText(merchantInput);
            if (!merchant.isEmpty()) sb.append("&merchant=").append(ViewUtils.urlEncode(merchant));
            url = sb.toString();
        }

        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", url, null,
                new ModelParserDispatch((byte) 25), new LoadResultHandler(this, refresh, pageNum, (byte) 11));
    }

    /**
     * page and reachedEnd are reset before the request, so later pages start again from 1 after
     * any reload.
     */
    public final void reload() {
        page = 1;
        reachedEnd = false;
        loadPosts(1, true);
    }

    public final void setTypeFilter(String type) {
        // Re-selecting the current tab does nothing, which avoids a redundant reload.
        if (typeFilter.equals(type)) return;
        typeFilter = type;
        // Maps "" to tab 0 and "red" to tab 1; any other value highlights tab 2.
        ErrorLogger.updateTabs(type.isEmpty() ? 0 : "red".equals(type) ? 1 : 2, tabAll, tabRed, tabBlack);
        reload();
    }

    /**
     * The alert icon gets the warning tint and primary title colour, and other icons get hint and
     * body colours. A null or empty desc hides the description. A null action hides the button and
     * clears its listener, while an empty string still shows it.
     */
    public final void showEmpty(int iconRes, String title, String desc, String action, Runnable onAction) {
        emptyIcon.setImageResource(iconRes);
        emptyIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(
                iconRes == R.drawable.ic_alert ? R.color.warning : R.color.text_hint)));
        emptyTitle.setText(title);
        emptyTitle.setTextColor(getResources().getColor(
                iconRes == R.drawable.ic_alert ? R.color.text_primary : R.color.text_body));
        if (desc == null || desc.isEmpty()) emptyDesc.setVisibility(View.GONE);
        else { emptyDesc.setVisibility(View.VISIBLE); emptyDesc.setText(desc); }
        if (action == null) {
            emptyAction.setVisibility(View.GONE);
            emptyAction.setOnClickListener(null);
        } else {
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setText(action);
            emptyAction.setOnClickListener(new RunnableClickListener(onAction, (byte) 12));
        }
        ViewUtils2.show(emptyBox);
    }

    public final void openPublish() {
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        startActivity(new Intent(this, CreateRbActivity.class));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume after the first reloads the list, so changes made on other screens show up
        // when the user returns.
        if (resumed) reload();
        resumed = true;
        // A new watcher is bound on every resume and released in onPause, so bindings don't pile
        // up across resume cycles.
        scrollWatcher = AvatarLoader.bind(recyclerView, this, new RbHomeRunnable(this, (byte) 0), "rb");
    }

    @Override
    public final void onPause() {
        super.onPause();
        AvatarLoader.release(scrollWatcher);
        // Cleared after release so a stale watcher is not released twice.
        scrollWatcher = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes a queued pendingRefresh so it cannot run after the activity is destroyed.
        if (pendingRefresh != null) handler.removeCallbacks(pendingRefresh);
    }
}
