/*
 * Shows the signed-in user's own entries of one of two kinds, chosen by the "kind" extra: "radar"
 * selects the reviews endpoint and labels, and any other value selects the map alerts ones.
 * onCreate sends a signed-out user to login and closes; otherwise it binds views, wires the
 * buttons and calls loadMine, which the refresh button and pull-to-refresh also trigger. The
 * response goes to a callback built with this activity, and the card and text factory methods
 * build rows in code, sized through dp.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.ModelParserDispatch;
import unnamed.ResultCallback2;
import unnamed.SessionManager;

// 按 intent 的 kind 展示「我的评价」或「我发的路况」
public class RadarMineActivity extends BaseActivity {

    public static final int initialFlag = 0;
    /**
     * Starts as "map" and becomes "radar" only in onCreate; it picks the endpoint, the title and
     * the empty-state text.
     */
    public String kind = "map";

    public SwipeRefreshLayout refreshLayout;
    public LinearLayout listLayout;
    public TextView emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_mine);
        // kind 取不到或不是 radar 时, 一律按地图路况渲染
        if ("radar".equals(getIntent().getStringExtra("kind"))) kind = "radar";
        // The check runs after kind is read but before any view is bound, so a signed-out user
        // never sends a request; finish plus return stops the rest of setup.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        refreshLayout = findViewById(R.id.refresh);
        listLayout = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty);
        TextView title = findViewById(R.id.title);
        title.setText("radar".equals(kind) ? "我的评价" : "我发的路况");
        emptyView.setText("radar".equals(kind) ? "还没写过评价" : "还没报过路况");

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // The button and pull-to-refresh both call loadMine, so every reload goes through the same
        // request path.
        findViewById(R.id.btn_refresh).setOnClickListener(v -> loadMine());
        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(this::loadMine);
        // The first load runs at the end of onCreate, after the views and listeners it relies on
        // are set.
        loadMine();
    }

    // radar 拉自己的评价, 其余拉自己上报的路况; 结果由回调渲染到列表
    public final void loadMine() {
        // For example, kind "map" gives "map/alerts/mine" and kind "radar" gives "radar/mine".
        String primary = "radar".equals(kind) ? "radar/mine" : "map/alerts/mine";
        ((HttpClient) ApiClientFactory.getClient(this)).request("GET", primary, null,
                new ModelParserDispatch((byte) 18), new ResultCallback2(this, (byte) 9));
    }

    /**
     * Builds a full-width vertical card whose 10dp top margin spaces stacked cards; the ripple
     * drawable is set as foreground, over the glass background.
     */
    public final LinearLayout createCard() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(10);
        card.setLayoutParams(params);
        card.setPadding(dp(16), dp(14), dp(16), dp(14));
        card.setBackgroundResource(R.drawable.bg_glass_card);
        card.setForeground(getResources().getDrawable(R.drawable.ripple_glass_card));
        return card;
    }

    /**
     * Keeps the title to one bold line, cut with an ellipsis at the end, so long titles don't push
     * the card taller.
     */
    public final TextView createTitleText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(15);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(getResources().getColor(R.color.text_primary));
        view.setTypeface(null, android.graphics.Typeface.BOLD);
        return view;
    }

    /**
     * Limits body text to two ellipsized lines, with 3dp extra line spacing and 6dp top padding to
     * separate it from the title.
     */
    public final TextView createBodyText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(13);
        view.setMaxLines(2);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLineSpacing(dp(3), 1f);
        view.setTextColor(getResources().getColor(R.color.text_body));
        view.setPadding(0, dp(6), 0, 0);
        return view;
    }

    /**
     * warning true draws the tag in the warning colour; false uses the secondary text colour.
     */
    public final TextView createTagText(String text, boolean warning) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(12);
        view.setTextColor(getResources().getColor(warning ? R.color.warning : R.color.text_secondary));
        view.setPadding(0, dp(4), 0, 0);
        return view;
    }

    /**
     * Converts dp to pixels and rounds; for example, at density 2.75 dp(10) is 27.5, which rounds
     * to 28 px.
     */
    public final int dp(int value) { return Math.round(value * getResources().getDisplayMetrics().density); }
}
