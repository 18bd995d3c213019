/*
 * Shows two lists for the signed-in user: help requests they posted and ones they replied to.
 * Anonymous users are redirected to LoginActivity. Otherwise onCreate binds the two LinearLayout
 * containers and their empty labels and calls loadData, which issues two GETs handled by
 * FavorMineCallbacks tags 0 and 1. createFavorCard builds one clickable card for a Favor, with an
 * optional line for the user's own reply. onResume reloads only once either list has cards.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Favor;

import unnamed.ApiClientFactory;
import unnamed.ClickActionListener;
import unnamed.FavorMineCallbacks;
import unnamed.FavorMineClickListener;
import unnamed.HttpClient;
import unnamed.ResponseParser3;
import unnamed.SessionManager;
import unnamed.TaskDispatcher;

public class FavorMineActivity extends BaseActivity {

    public static final int INITIAL_PAGE = 0;
    public static final int requestCode = 0;

    public SwipeRefreshLayout refreshLayout;
    public LinearLayout mineList, helpList;
    public TextView mineEmpty, helpEmpty;

    /**
     * Rounds dp times density. For example, 10dp at density 3.0 gives 30 px.
     */
    public final int dpToPx(final int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The two requests are independent, and each callback fills its own list.
     */
    public final void loadData() {
        // 我发的
        ((HttpClient) ApiClientFactory.get(this)).request(
                "GET",
                "favors/mine",
                null,
                new ResponseParser3((byte) 14),
                new FavorMineCallbacks(this, (byte) 0)
        );
        // 我帮过的
        ((HttpClient) ApiClientFactory.get(this)).request(
                "GET",
                "favors/replies/mine",
                null,
                new ResponseParser3((byte) 15),
                new FavorMineCallbacks(this, (byte) 1)
        );
    }

    /**
     * Returns the card without adding it anywhere; the caller places it. The 10dp top margin
     * spaces cards stacked in one container.
     */
    public final LinearLayout createFavorCard(final Favor favor, final String myMessage) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dpToPx(10);
        box.setLayoutParams(lp);
        box.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
        box.setBackgroundResource(R.drawable.bg_glass_card);

        TextView title = new TextView(this);
        title.setText(favor.title);
        title.setTextSize(14);
        // The title is kept to one line and ends with an ellipsis when too long.
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(getResources().getColor(R.color.text_primary));
        title.setTypeface(null, Typeface.BOLD);
        box.addView(title);

        TextView meta = new TextView(this);
        // The meta line joins the type text, the location if any, then 已解决 or the reply count. For
        // example, location 图书馆 and replyCount 3 give "… · 图书馆 · 3 人搭话".
        StringBuilder m = new StringBuilder(favor.typeText());
        // location is dereferenced directly, so it must be non-null, at worst empty.
        if (!favor.location.isEmpty()) {
            m.append(" · ").append(favor.location);
        }
        if (favor.done()) {
            m.append(" · 已解决");
        } else {
            m.append(" · ").append(favor.replyCount).append(" 人搭话");
        }
        meta.setText(m.toString());
        meta.setTextSize(12);
        // Solved requests use the success colour; open ones use the secondary text colour.
        meta.setTextColor(getResources().getColor(favor.done() ? R.color.success : R.color.text_secondary));
        meta.setPadding(0, dpToPx(3), 0, 0);
        box.addView(meta);

        // A null or empty message adds no line, so cards for the user's own requests can pass
        // null.
        if (myMessage != null && !myMessage.isEmpty()) {
            TextView msg = new TextView(this);
            msg.setText("我留的言：" + myMessage);
            msg.setTextSize(12);
            msg.setLineSpacing(dpToPx(2), 1);
            msg.setPadding(0, dpToPx(6), 0, 0);
            msg.setTextColor(getResources().getColor(R.color.brand));
            box.addView(msg);
        }

        // The whole card is clickable and passes its favor to ClickActionListener tag 20.
        box.setOnClickListener(new ClickActionListener(this, favor, (byte) 20));
        return box;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_mine);
        // Checked before binding, so anonymous users never reach loadData.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        refreshLayout = findViewById(R.id.refresh);
        mineList = findViewById(R.id.mine_list);
        helpList = findViewById(R.id.help_list);
        mineEmpty = findViewById(R.id.mine_empty);
        helpEmpty = findViewById(R.id.help_empty);
        findViewById(R.id.btn_back).setOnClickListener(new FavorMineClickListener(this, (byte) 0));
        findViewById(R.id.btn_refresh).setOnClickListener(new FavorMineClickListener(this, (byte) 1));
        refreshLayout.setColorSchemeResources(R.color.brand);
        // Pull-to-refresh goes through TaskDispatcher tag 26.
        refreshLayout.setOnRefreshListener(new TaskDispatcher(this, (byte) 26));
        loadData();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With both containers still empty, as right after onCreate, this skips a reload on top of
        // the one onCreate started.
        if (mineList.getChildCount() > 0 || helpList.getChildCount() > 0) {
            loadData();
        }
    }
}
