/*
 * Lists help requests in pages of 20, with type tabs and a keyword filter. refresh resets to page
 * 1 and calls loadPage in replace mode. loadPage builds the query from the current type and
 * trimmed keyword, and hands the response, target page and replace flag to LoadResultHandler.
 * selectType switches tabs and reloads, and showEmptyState fills the empty panel. The lifecycle
 * methods reload when the user returns, subscribe to "help" updates through AvatarLoader while
 * resumed, and drop a posted refresh when destroyed.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.ErrorLogger;
import unnamed.FavorListCallbacks;
import unnamed.FavorListClickListener;
import unnamed.FavorListTask;
import unnamed.FontLoaderTask;
import unnamed.HttpClient;
import unnamed.InputWatcher;
import unnamed.LoadResultHandler;
import unnamed.MultiTargetCallback;
import unnamed.OrderListAdapter;
import unnamed.ResourceUtils;
import unnamed.ResponseParser3;
import unnamed.RunnableClickListener;
import unnamed.ScrollHandler;
import unnamed.SessionManager;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class FavorListActivity extends BaseActivity {

    public static final int INITIAL_TAB = 0;
    public static final int requestCode = 0;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyBox;
    public ImageView emptyIcon;
    public TextView emptyTitle, emptyDesc, emptyAction;
    public TextView tabAll, tabPickup, tabBorrow, tabCarry;
    public EditText keywordInput;
    public OrderListAdapter adapter;

    /**
     * Runs on the main looper. onDestroy uses it to remove pendingRefresh so a posted refresh
     * cannot run after the activity is gone.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public FontLoaderTask pendingRefresh;
    /**
     * Exists only between onResume and onPause, which unsubscribes and clears it.
     */
    public MultiTargetCallback helpSubscription;
    /**
     * Empty means all types. loadPage then sends no type parameter.
     */
    public String type = "";
    /**
     * False until the first onResume, so the resume right after onCreate does not repeat
     * onCreate's refresh.
     */
    public boolean hasLoaded;

    public int page;
    public boolean hasMore;
    public boolean loading;

    /**
     * Example: targetPage 2, type "borrow", keyword " 雨伞 " gives
     * favors/posts?page=2&limit=20&type=borrow&keyword= plus the URL-encoded 雨伞. The keyword is
     * trimmed and encoded; the type is appended as is.
     */
    public final void loadPage(final int targetPage, final boolean replace) {
        StringBuilder path = new StringBuilder("favors/posts?page=").append(targetPage).append("&limit=20");
        String currentType = type;
        if (!currentType.isEmpty()) {
            path.append("&type=").append(currentType);
        }
        String currentKeyword = ViewUtils.getTrimmedText(keywordInput);
        if (!currentKeyword.isEmpty()) {
            path.append("&keyword=").append(ViewUtils.urlEncode(currentKeyword));
        }
        ((HttpClient) ApiClientFactory.get(this)).request(
                "GET",
                path.toString(),
                null,
                new ResponseParser3((byte) 13),
                new LoadResultHandler(this, replace, targetPage, (byte) 4)
        );
    }

    /**
     * Sets page back to 1 and clears loading before asking for page 1 in replace mode.
     */
    public final void refresh() {
        page = 1;
        loading = false;
        loadPage(1, true);
    }

    /**
     * Anonymous users go to LoginActivity instead of the publish screen.
     */
    public final void openPublish() {
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        startActivity(new Intent(this, CreateFavorActivity.class));
    }

    public final void selectType(String value) {
        // Tapping the tab that is already active does nothing, so there is no extra reload.
        if (type.equals(value)) {
            return;
        }
        type = value;
        // The tab index follows the type: pickup 1, borrow 2, carry 3. Anything else, including
        // "", highlights tab 0.
        int active = 0;
        if ("pickup".equals(value)) {
            active = 1;
        } else if ("borrow".equals(value)) {
            active = 2;
        } else if ("carry".equals(value)) {
            active = 3;
        }
        ErrorLogger.selectTab(active, tabAll, tabPickup, tabBorrow, tabCarry);
        refresh();
    }

    public final void showEmptyState(int iconRes, String title, String desc, String actionText, final Runnable action) {
        emptyIcon.setImageResource(iconRes);
        // Only the ic_alert icon gets the warning tint and the primary title colour. Every other
        // icon uses the hint tint and the body colour.
        boolean needInk = iconRes == R.drawable.ic_alert;
        emptyIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(needInk ? R.color.warning : R.color.text_hint)));
        emptyTitle.setText(title);
        emptyTitle.setTextColor(getResources().getColor(needInk ? R.color.text_primary : R.color.text_body));
        // A null or empty description hides its line.
        if (desc == null || desc.isEmpty()) {
            emptyDesc.setVisibility(View.GONE);
        } else {
            emptyDesc.setVisibility(View.VISIBLE);
            emptyDesc.setText(desc);
        }
        // Only null hides the button. An empty string still shows it. Hiding also clears the
        // listener so an old action cannot fire.
        if (actionText == null) {
            emptyAction.setVisibility(View.GONE);
            emptyAction.setOnClickListener(null);
        } else {
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setText(actionText);
            emptyAction.setOnClickListener(new RunnableClickListener(action, (byte) 6));
        }
        ViewUtils2.reveal(emptyBox);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_list);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyIcon = findViewById(R.id.empty_icon);
        emptyTitle = findViewById(R.id.empty_title);
        emptyDesc = findViewById(R.id.empty_desc);
        emptyAction = findViewById(R.id.empty_action);
        tabAll = findViewById(R.id.tab_all);
        tabPickup = findViewById(R.id.tab_pickup);
        tabBorrow = findViewById(R.id.tab_borrow);
        tabCarry = findViewById(R.id.tab_carry);
        keywordInput = findViewById(R.id.input_keyword);
        findViewById(R.id.btn_back).setOnClickListener(new FavorListClickListener(this, (byte) 0));
        findViewById(R.id.btn_mine).setOnClickListener(new FavorListClickListener(this, (byte) 1));
        findViewById(R.id.btn_publish).setOnClickListener(new FavorListClickListener(this, (byte) 2));
        tabAll.setOnClickListener(new FavorListClickListener(this, (byte) 3));
        tabPickup.setOnClickListener(new FavorListClickListener(this, (byte) 4));
        tabBorrow.setOnClickListener(new FavorListClickListener(this, (byte) 5));
        tabCarry.setOnClickListener(new FavorListClickListener(this, (byte) 6));
        // Tab 0 is highlighted at start to match the initial empty type.
        ErrorLogger.selectTab(0, tabAll, tabPickup, tabBorrow, tabCarry);
        keywordInput.addTextChangedListener(new InputWatcher(this, (byte) 6));
        adapter = new OrderListAdapter(new FavorListCallbacks(this));
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.configureRecyclerView(recyclerView, true, true);
        // ScrollHandler tag 4 watches list scrolling.
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 4));
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new FavorListCallbacks(this));
        // First load, before hasLoaded is set in onResume.
        refresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pendingRefresh != null) {
            handler.removeCallbacks(pendingRefresh);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipped on the first resume, since onCreate already loaded page 1.
        if (hasLoaded) {
            refresh();
        }
        hasLoaded = true;
        // Subscribes on every resume. The onPause pairing keeps at most one live subscription.
        helpSubscription = AvatarLoader.subscribe(
                recyclerView,
                this,
                new FavorListTask(this, (byte) 0),
                "help"
        );
    }

    @Override
    public final void onPause() {
        super.onPause();
        AvatarLoader.unsubscribe(helpSubscription);
        helpSubscription = null;
    }
}
