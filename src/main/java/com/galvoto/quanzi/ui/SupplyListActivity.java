/*
 * Shows a list of supply posts from the server: either the user's own posts, when the "mine" extra
 * is true, or a public feed that can be narrowed by a kind tab and a keyword. onCreate binds views
 * and listeners, then calls reload, which resets paging and calls loadPage. loadPage builds the
 * request URL from mine, kind, the keyword box and the page number, and hands the response to a
 * LoadResultHandler together with that page and the reset flag. The public view also requests
 * supply/price-today once at creation. After the first resume, onResume reloads on every return,
 * and the handle it attaches is detached again by onPause.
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

import unnamed.RunnableClickListener;
import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.InputWatcher;
import unnamed.SwitchRunnable;
import unnamed.ResourceUtils;
import unnamed.ErrorLogger;
import unnamed.SessionManager;
import unnamed.MultiTargetCallback;
import unnamed.HttpClient;
import unnamed.ResultCallback2;
import unnamed.AvatarLoader;
import unnamed.SupplyListRunner;
import unnamed.LoadResultHandler;
import unnamed.ViewUtils;
import unnamed.SupplyListClickListener;
import unnamed.ViewUtils2;
import unnamed.OrderListAdapter;
import unnamed.SupplyRefreshListener;
import unnamed.ModelConverter;
import unnamed.ScrollHandler;

public class SupplyListActivity extends BaseActivity {

    /**
     * Tab index for the "all" tab, used at start-up; selectKind uses the same numbering.
     */
    public static final int ALL_TAB_INDEX = 0;

    /**
     * Tied to the main looper; onDestroy removes pendingTask from it, so a queued run cannot fire
     * after the activity is destroyed.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When true, the title text changes, the mine button and filter box are hidden, and loadPage
     * requests supply/mine with no page, kind or keyword.
     */
    public boolean mine;

    /**
     * The empty string means no kind filter; loadPage adds a kind parameter only when this is
     * non-empty.
     */
    public String kind = "";

    public int page;

    public boolean pending;

    /**
     * Cleared by reload before the first page is requested.
     */
    public boolean hasMore;

    /**
     * Stays false until the first onResume, so the resume right after onCreate does not repeat the
     * reload that onCreate already started.
     */
    public boolean resumedOnce;

    public SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    public OrderListAdapter adapter;

    public View emptyBox;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptyDesc;
    public TextView emptyAction;
    public TextView priceToday;
    public View filterBox;
    public TextView tabAll;
    public TextView tabProduce;
    public TextView tabLabor;
    public EditText inputKeyword;

    public SwitchRunnable pendingTask;

    /**
     * Non-null only between onResume and onPause; onPause detaches it and then clears the field.
     */
    public MultiTargetCallback refreshHandle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_list);

        // Defaults to false, so launching without the extra opens the public feed.
        mine = getIntent().getBooleanExtra("mine", false);

        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyIcon = findViewById(R.id.empty_icon);
        emptyTitle = findViewById(R.id.empty_title);
        emptyDesc = findViewById(R.id.empty_desc);
        emptyAction = findViewById(R.id.empty_action);
        priceToday = findViewById(R.id.price_today);
        filterBox = findViewById(R.id.filter_box);
        tabAll = findViewById(R.id.tab_all);
        tabProduce = findViewById(R.id.tab_produce);
        tabLabor = findViewById(R.id.tab_labor);
        inputKeyword = findViewById(R.id.input_keyword);

        ((TextView) findViewById(R.id.title)).setText(mine ? "我的供需" : "供需大集");
        findViewById(R.id.btn_mine).setVisibility(mine ? View.GONE : View.VISIBLE);
        // The filters are hidden because loadPage ignores kind and keyword in this mode.
        if (mine) {
            filterBox.setVisibility(View.GONE);
        }

        // One listener class serves all six buttons; the byte passed to each instance tells them
        // apart.
        findViewById(R.id.btn_back).setOnClickListener(new SupplyListClickListener(this, (byte) 0));
        findViewById(R.id.btn_mine).setOnClickListener(new SupplyListClickListener(this, (byte) 1));
        findViewById(R.id.btn_publish).setOnClickListener(new SupplyListClickListener(this, (byte) 2));
        tabAll.setOnClickListener(new SupplyListClickListener(this, (byte) 3));
        tabProduce.setOnClickListener(new SupplyListClickListener(this, (byte) 4));
        tabLabor.setOnClickListener(new SupplyListClickListener(this, (byte) 5));

        // Marks the "all" tab at start, which matches the initial empty kind.
        ErrorLogger.selectTab(ALL_TAB_INDEX, tabAll, tabProduce, tabLabor);

        inputKeyword.addTextChangedListener(new InputWatcher(this, (byte) 12));

        // The same listener type is also set below as the pull-to-refresh listener.
        adapter = new OrderListAdapter(new SupplyRefreshListener(this));
        ViewUtils.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        ResourceUtils.setupList(recyclerView, true, true);
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 19));

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new SupplyRefreshListener(this));

        reload();
        // Only the public view fetches today's price; reload has already sent the first list
        // request.
        if (!mine) {
            ((HttpClient) ApiClientFactory.get(this)).request("GET", "supply/price-today", null,
                    new ModelConverter((byte) 19),
                    new ResultCallback2(this, (byte) 24));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AvatarLoader.detach(refreshHandle);
        refreshHandle = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipped on the first resume because onCreate has just loaded page 1.
        if (resumedOnce) {
            reload();
        }
        resumedOnce = true;
        // The returned handle is kept so that onPause can detach it.
        refreshHandle = AvatarLoader.attach(recyclerView, this, new SupplyListRunner(this, (byte) 0), "supply");
    }

    /**
     * Resets page to 1 and hasMore to false, then passes reset as true, so the handler receives
     * the same flag it gets for a fresh list.
     */
    public final void reload() {
        page = 1;
        hasMore = false;
        loadPage(page, true);
    }

    /**
     * Example: public view, p=2, kind "produce", keyword "rice" gives
     * supply/posts?page=2&limit=20&kind=produce&keyword= followed by the encoded keyword. In mine
     * mode the URL is the same for every p.
     */
    public final void loadPage(final int p, final boolean reset) {
        ApiClient api = ApiClientFactory.get(this);
        String url;
        if (mine) {
            url = "supply/mine";
        } else {
            StringBuilder sb = new StringBuilder("supply/posts?page=").append(p).append("&limit=20");
            if (!kind.isEmpty()) {
                sb.append("&kind=").append(kind);
            }
            // Read when the request is built, so the current box content always applies; a box
            // that holds only spaces adds no keyword.
            String kw = ViewUtils.getTrimmedText(inputKeyword);
            if (!kw.isEmpty()) {
                sb.append("&keyword=").append(ViewUtils.urlEncode(kw));
            }
            url = sb.toString();
        }
        ((HttpClient) api).request("GET", url, null, new ModelConverter((byte) 20),
                new LoadResultHandler(this, reset, p, (byte) 12));
    }

    public final void openPublish() {
        // A guest is sent to login instead of the publish screen; nothing here reopens publishing
        // after login.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        startActivity(new Intent(this, CreateSupplyActivity.class));
    }

    public final void selectKind(String newKind) {
        // A tap on the kind that is already active does nothing, so the list is not fetched again.
        if (kind.equals(newKind)) {
            return;
        }
        kind = newKind;
        // Tab index: 0 = all, 1 = produce, 2 = labor
        ErrorLogger.selectTab(newKind.isEmpty() ? 0 : "produce".equals(newKind) ? 1 : 2, tabAll, tabProduce, tabLabor);
        reload();
    }

    /**
     * Fills the empty-state panel. The ic_alert icon switches the icon tint to warning and the
     * title colour to text_primary. A null or empty desc hides the description. A null action
     * hides the button and clears its listener, so an older onAction is not kept; onAction is used
     * only when action is non-null.
     */
    public final void showEmpty(int iconRes, String title, String desc, String action, Runnable onAction) {
        emptyIcon.setImageResource(iconRes);
        boolean alert = iconRes == R.drawable.ic_alert;
        emptyIcon.setImageTintList(ColorStateList.valueOf(getResources()
                .getColor(alert ? R.color.warning : R.color.text_hint)));
        emptyTitle.setText(title);
        emptyTitle.setTextColor(getResources()
                .getColor(alert ? R.color.text_primary : R.color.text_body));
        if (desc != null && !desc.isEmpty()) {
            emptyDesc.setVisibility(View.VISIBLE);
            emptyDesc.setText(desc);
        } else {
            emptyDesc.setVisibility(View.GONE);
        }
        if (action == null) {
            emptyAction.setVisibility(View.GONE);
            emptyAction.setOnClickListener(null);
        } else {
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setText(action);
            emptyAction.setOnClickListener(new RunnableClickListener(onAction, (byte) 15));
        }
        ViewUtils2.showView(emptyBox);
    }

}
