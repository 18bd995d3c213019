/*
 * Lists carpools page by page, filtered by origin, destination and an optional date. reload resets
 * paging and asks loadPage for page 1. loadPage builds the query from the trimmed inputs and
 * dateFilter, then hands the response to CarpoolResultCallback together with the values it used.
 * Resume reloads only when rows are already shown, and an exposure tracker lives from each resume
 * until the next pause. showEmptyState and updateDateLabel only update views from their arguments
 * or from dateFilter.
 */
package com.galvoto.quanzi.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;

import unnamed.ApiClientFactory;
import unnamed.AvatarLoader;
import unnamed.CarpoolActionRunnable;
import unnamed.CarpoolResultCallback;
import unnamed.HttpClient;
import unnamed.InputWatcher;
import unnamed.ActionRunnable;
import unnamed.ResourceUtils;
import unnamed.MultiTargetCallback;
import unnamed.OrderListAdapter;
import unnamed.ResponseConverter;
import unnamed.RunnableClickListener;
import unnamed.CarpoolListClickListener;
import unnamed.CarpoolListCallback;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;
import unnamed.ScrollHandler;

public class CarpoolListActivity extends BaseActivity {

    public static final int lastRequestId = 0;

    public static final int DEFAULT_FLAG = 0;

    public int page;
    public boolean loading;
    public boolean reachedEnd;
    /** Cleared once a page comes back shorter than 20 rows. */
    public boolean hasMore = true;
    /**
     * Empty means no date filter: loadPage then leaves out the date parameter, and updateDateLabel
     * shows the unrestricted label and hides the clear button.
     */
    public String dateFilter = "";

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    
    public EditText originInput;
    public EditText destinationInput;
    public TextView dateInput;
    public TextView clearDateButton;

    public View emptyBox;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptyDesc;
    public TextView emptyAction;

    public OrderListAdapter adapter;

    public MultiTargetCallback exposureTracker;
    /**
     * Created once per activity; onDestroy removes any pending post of this instance from
     * recyclerView.
     */
    public final ActionRunnable refreshRunnable = new ActionRunnable(this, (byte) 3);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_list);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        originInput = (EditText) findViewById(R.id.input_origin);
        destinationInput = (EditText) findViewById(R.id.input_destination);
        dateInput = (TextView) findViewById(R.id.input_date);
        clearDateButton = (TextView) findViewById(R.id.btn_clear_date);

        dateInput.setOnClickListener(new CarpoolListClickListener(this, (byte) 0));

        clearDateButton.setOnClickListener(new CarpoolListClickListener(this, (byte) 1));

        emptyBox = findViewById(R.id.empty_box);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyTitle = (TextView) findViewById(R.id.empty_title);
        emptyDesc = (TextView) findViewById(R.id.empty_desc);
        emptyAction = (TextView) findViewById(R.id.empty_action);

        findViewById(R.id.btn_back).setOnClickListener(new CarpoolListClickListener(this, (byte) 2));

        findViewById(R.id.btn_mine).setOnClickListener(new CarpoolListClickListener(this, (byte) 3));

        findViewById(R.id.btn_publish).setOnClickListener(new CarpoolListClickListener(this, (byte) 4));

        adapter = new OrderListAdapter(new CarpoolListCallback(this));
        ViewUtils.setLinearLayoutManager(recyclerView, 1);
        recyclerView.setAdapter(adapter);
        ResourceUtils.configure(recyclerView, true, true);
        recyclerView.addOnScrollListener(new ScrollHandler(this, (byte) 1));

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new CarpoolListCallback(this));

        // One watcher instance is shared by both inputs, so an edit in either goes to the same
        // handler.
        InputWatcher filterWatcher = new InputWatcher(this, (byte) 1);
        originInput.addTextChangedListener(filterWatcher);
        destinationInput.addTextChangedListener(filterWatcher);

        reload();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With no rows yet, resume leaves loading to onCreate's reload; with rows, returning to
        // the screen fetches page 1 again.
        if (adapter.items.size() > 0) {
            reload();
        }
        // A new tracker is made on every resume and is cancelled and cleared in onPause, so at
        // most one exists while the screen is in front.
        exposureTracker = AvatarLoader.load(recyclerView, this, new CarpoolActionRunnable(this, (byte) 0), "carpool");
    }

    @Override
    public final void onPause() {
        super.onPause();
        AvatarLoader.cancel(exposureTracker);
        exposureTracker = null;
    }

    @Override
    public final void onDestroy() {
        // Pending posts of refreshRunnable are removed before teardown so it does not run against
        // a destroyed activity.
        if (recyclerView != null) {
            recyclerView.removeCallbacks(refreshRunnable);
        }
        super.onDestroy();
    }

    /**
     * Resets paging to the first page and clears reachedEnd before requesting, so a list that had
     * hit its end can page again.
     */
    public final void reload() {
        page = 1;
        reachedEnd = false;
        loadPage(1, true);
    }

    public final void loadPage(int targetPage, boolean fromReload) {
        String origin = ViewUtils.getTrimmedText(originInput);
        String destination = ViewUtils.getTrimmedText(destinationInput);

        StringBuilder prefix = new StringBuilder();
        // The base query carries the page number and a fixed page size of 20; with page 2 and only
        // an origin set, the path is that base followed by "&origin=" and the encoded origin.
        prefix.append(ViewUtils.concatWithInt(targetPage, "carpools?page=", "&limit=20"));
        
        if (!origin.isEmpty()) {
            prefix.append("&origin=").append(ViewUtils.urlEncode(origin));
        }
        if (!destination.isEmpty()) {
            prefix.append("&destination=").append(ViewUtils.urlEncode(destination));
        }
        if (!dateFilter.isEmpty()) {
            // The date is appended exactly as stored, without the URL encoding used for the two
            // text inputs.
            prefix.append("&date=").append(dateFilter);
        }
        
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", prefix.toString(), null, new ResponseConverter((byte) 3), new CarpoolResultCallback(this, fromReload, targetPage, origin, destination));
    }

    public final void showEmptyState(int iconResId, String title, String description, String actionText, Runnable onAction) {
        emptyIcon.setImageResource(iconResId);
        // The alert icon is the only case that switches to the warning tint and the primary title
        // colour; every other icon gets the hint tint and the body colour.
        boolean warning = (iconResId == R.drawable.ic_alert);
        emptyIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(
                warning ? R.color.warning : R.color.text_hint)));
        emptyTitle.setText(title);
        emptyTitle.setTextColor(getResources().getColor(warning ? R.color.text_primary : R.color.text_body));
        // A null or empty description hides the line entirely.
        if (description == null || description.isEmpty()) {
            emptyDesc.setVisibility(View.GONE);
        } else {
            emptyDesc.setVisibility(View.VISIBLE);
            emptyDesc.setText(description);
        }
        // Only a null actionText hides the action and drops its listener; any other text, even an
        // empty one, shows it wired to onAction.
        if (actionText == null) {
            emptyAction.setVisibility(View.GONE);
            emptyAction.setOnClickListener(null);
        } else {
            emptyAction.setVisibility(View.VISIBLE);
            emptyAction.setText(actionText);
            emptyAction.setOnClickListener(new RunnableClickListener(onAction, (byte) 0));
        }
        ViewUtils2.relayout(emptyBox);
    }

    /**
     * 日期框回显所选出发日期；有日期时显示【清除】按钮，用于取消按日期过滤
     */
    public final void updateDateLabel() {
        // Guards calls made before onCreate has bound the date view.
        if (dateInput == null) return;
        boolean filtering = !dateFilter.isEmpty();
        if (filtering) {
            String display = dateFilter;
            // A value with exactly three dash-separated parts is shown as month and day, each
            // parsed as an integer so a part like "05" shows as 5; any other value is shown
            // unchanged.
            String[] parts = dateFilter.split("-");
            if (parts.length == 3) {
                display = Integer.parseInt(parts[1]) + "月"
                        + Integer.parseInt(parts[2]) + "日";
            }
            dateInput.setText("出发日期：" + display);
            dateInput.setTextColor(getResources().getColor(R.color.text_primary));
        } else {
            dateInput.setText("出发日期：不限（点一下选）");
            dateInput.setTextColor(getResources().getColor(R.color.text_hint));
        }
        // The clear button is visible only while a date filter is set.
        clearDateButton.setVisibility(filtering ? View.VISIBLE : View.GONE);
    }
}
