/*
 * Shows the user's redeemed orders as a paged, pull-to-refresh list under a row of status chips,
 * and builds a detail sheet for a single order. onCreate wires the adapter, a PagedListLoader and
 * the swipe layout, builds one chip per STATUS_OPTIONS entry, and then starts the first load.
 * onDestroy detaches the loader. selectedStatus is the shared filter state that each chip's
 * highlight is compared against. showOrderDetail stacks label/value rows from addRow, addTextRow
 * and addSectionHeader into a vertical box, then hands the box to a sheet whose button depends on
 * the order status.
 */
package com.galvoto.quanzi.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Mall;

import java.util.Set;

import unnamed.ResourceUtils;
import unnamed.PagedListLoader;
import unnamed.ClickAction;
import unnamed.OrderStatusSets;
import unnamed.RequestDescriptor;
import unnamed.MallOrderListener;
import unnamed.MallOrdersFilterClickListener;
import unnamed.LongClickDispatcher;
import unnamed.MallOrderRunnableCheck;
import unnamed.CallbackTask;
import unnamed.ViewUtils;
import unnamed.MallOrderTextProvider;
import unnamed.AppUpdateHelper;
import unnamed.ViewUtils2;
import unnamed.MultiTypeAdapter;
import unnamed.ToastUtil;

/** 兑换订单列表，可按状态筛选。 */
public class MallOrdersActivity extends BaseActivity {

    /** 筛选项：{显示名, 状态值}，值为空表示全部 */
    public static final String[][] STATUS_OPTIONS = {
            {"全部", ""}, {"待发货", "pending"}, {"已发货", "shipped"},
            {"已完成", "completed"}, {"已取消", "cancelled"}
    };

    /**
     * Built in onCreate from a MallOrderTextProvider and a MallOrderListener, then attached to the
     * recycler before the loader is created.
     */
    public MultiTypeAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public LinearLayout statusRow;
    /**
     * Stays null until onCreate finishes wiring it, which is why the first refresh and onDestroy
     * both null-check it.
     */
    public PagedListLoader loader;
    /**
     * Compared with each chip's tag when chips are styled. The empty default equals the value of
     * the "全部" option, so that chip starts highlighted.
     */
    public String selectedStatus = "";     // 当前选中的状态筛选（空=全部）

    // 值非空时才添加，长按可复制
    public final void addRow(LinearLayout box, String label, String value) {
        // Null or empty values add nothing at all, not even the label, so optional fields leave no
        // blank line.
        if (value == null || value.isEmpty()) {
            return;
        }
        // Passing a non-null callback is what makes createRow give the value a framed background
        // and a long-press listener.
        box.addView(createRow(label, value, new CallbackTask(this, value, (byte) 25)));
    }

    /**
     * Unlike addRow, this never skips the row and never attaches long-press handling. An empty
     * value still shows its label.
     */
    public final void addTextRow(LinearLayout box, String label, String value) {
        box.addView(createRow(label, value, null));
    }

    /**
     * Section header: small bold secondary-colour text with 14dp above and 2dp below, so sections
     * are set apart from the rows before them.
     */
    public final void addSectionHeader(LinearLayout box, String label) {
        TextView header = new TextView(this);
        header.setText(label);
        header.setTextSize(12);
        header.setTypeface(null, Typeface.BOLD);
        header.setTextColor(ResourceUtils.getColor(this, R.color.text_secondary));
        LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sp.topMargin = dp(14);
        sp.bottomMargin = dp(2);
        box.addView(header, sp);
    }

    /**
     * Lays out a fixed 64dp label column and a value view with zero base width and weight 1, so
     * the value takes the remaining width and long text wraps instead of pushing the label.
     */
    public final LinearLayout createRow(String label, String value, CallbackTask longClickCallback) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(4), 0, dp(4));

        TextView key = new TextView(this);
        key.setText(label);
        key.setTextSize(12);
        key.setTextColor(ResourceUtils.getColor(this, R.color.text_secondary));
        row.addView(key, new LinearLayout.LayoutParams(dp(64), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView val = new TextView(this);
        val.setText(value);
        val.setTextSize(14);
        val.setLineSpacing(dp(2), 1.0f);
        val.setTextColor(ResourceUtils.getColor(this, R.color.text_primary));
        row.addView(val, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Only rows given a callback get the framed background, inner padding and long-press
        // listener, so interactive values look different from plain ones.
        if (longClickCallback != null) {
            val.setBackgroundResource(R.drawable.bg_board_rules);
            int padH = dp(6);
            val.setPadding(padH, dp(2), padH, dp(2));
            val.setOnLongClickListener(new LongClickDispatcher(longClickCallback, (byte) 1));
        }
        return row;
    }

    /**
     * Copies only when the clipboard service exists and the value is non-empty. Otherwise it does
     * nothing and shows no toast.
     */
    public final void copyToClipboard(String value) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cm != null && value != null && !value.isEmpty()) {
            cm.setPrimaryClip(ClipData.newPlainText("order", value));
            ToastUtil.showTip(this, "已复制");
        }
    }

    /**
     * Converts dp to pixels with rounding. For example, at density 2.75, dp(14) is round(38.5),
     * which gives 39.
     */
    public final int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    public final void showOrderDetail(final Mall.Order o) {
        // A null order returns before any view is built, so no sheet appears.
        if (o == null) {
            return;
        }
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);

        // Goes through addRow, so an empty order number drops the row and a present one can be
        // long-pressed.
        addRow(box, "订单号", o.orderNo);
        addTextRow(box, "状态", o.statusText());
        addTextRow(box, "商品", o.productTitle + " ×" + o.quantity);
        // Formats as the point total followed by " 积分". For example, 300 gives "300 积分".
        addTextRow(box, "消耗积分", ViewUtils.appendIntAndString(new StringBuilder(), o.totalPoints, " 积分"));
        addTextRow(box, "下单时间", o.createdAt);

        // The header depends on hasFulfillment, but the content block below also needs a non-empty
        // fulfillment string, so the header can appear without a block under it.
        if (o.hasFulfillment()) {
            addSectionHeader(box, "发放内容");
            final String set = o.fulfillment;
            if (set != null && !set.isEmpty()) {
                TextView v = new TextView(this);
                v.setText(set);
                v.setTextSize(15);
                v.setLineSpacing(dp(3), 1.0f);
                // Monospace and extra line spacing keep code-like fulfillment text aligned and
                // easy to read.
                v.setTypeface(Typeface.MONOSPACE);
                v.setTextColor(ResourceUtils.getColor(this, R.color.text_primary));
                v.setBackgroundResource(R.drawable.bg_board_rules);
                int p = dp(10);
                v.setPadding(p, p, p, p);
                // Tapping passes the fulfillment string to the listener with code 1. The hint
                // added next tells the user that a tap copies.
                v.setOnClickListener(new MallOrdersFilterClickListener(this, set, (byte) 1));
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vp.topMargin = dp(4);
                box.addView(v, vp);
                TextView hint = new TextView(this);
                hint.setText("点一下复制");
                hint.setTextSize(11);
                hint.setTextColor(ResourceUtils.getColor(this, R.color.text_hint));
                LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                hp.topMargin = dp(4);
                box.addView(hint, hp);
            }
        }

        if (o.hasReceiver()) {
            addSectionHeader(box, "收货信息");
            // These isEmpty calls have no null check, so receiver fields must be non-null whenever
            // hasReceiver returns true.
            if (!o.receiverName.isEmpty()) addTextRow(box, "收货人", o.receiverName);
            // The phone uses addRow, so it gets long-press handling, while name and address are
            // plain rows.
            if (!o.receiverPhone.isEmpty()) addRow(box, "手机号", o.receiverPhone);
            if (!o.receiverAddress.isEmpty()) addTextRow(box, "地址", o.receiverAddress);
        }

        // The section appears only for a non-empty tracking text, which is then shown through
        // addRow with long-press handling.
        if (!o.expressText().isEmpty()) {
            addSectionHeader(box, "物流");
            addRow(box, "运单", o.expressText());
        }

        // The time section appears when at least one of the three timestamps is non-empty, and
        // then only the non-empty ones get rows.
        if (!o.shippedAt.isEmpty() || !o.completedAt.isEmpty() || !o.cancelledAt.isEmpty()) {
            addSectionHeader(box, "时间");
            if (!o.shippedAt.isEmpty()) addTextRow(box, "发货", o.shippedAt);
            if (!o.completedAt.isEmpty()) addTextRow(box, "完成", o.completedAt);
            if (!o.cancelledAt.isEmpty()) addTextRow(box, "取消", o.cancelledAt);
        }

        Set statuses = OrderStatusSets.ALL;
        // The two flags choose the sheet's button label: pending gives "取消订单", shipped gives
        // "确认收货", and any other status gives "知道了". The pending flag is also passed as the sheet's
        // boolean argument.
        boolean p = "pending".equals(o.status);
        boolean s = "shipped".equals(o.status);
        // The action handler receives both flags, the built box and the order.
        AppUpdateHelper.showInputSheet(this, "订单详情", box, p ? "取消订单" : (s ? "确认收货" : "知道了"), p, new MallOrderRunnableCheck(this, p, s, box, o));
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_mall_orders);
        TextView title = findViewById(R.id.title);
        title.setText("兑换订单");
        // The shared header's action button has no use on this page and is hidden.
        findViewById(R.id.action).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        ViewUtils2.setEmptyText(emptyView, "还没有兑换过商品");
        statusRow = findViewById(R.id.status_row);
        HorizontalScrollView statusScroll = findViewById(R.id.status_scroll);
        RecyclerView recycler = findViewById(R.id.recycler);

        adapter = new MultiTypeAdapter(new MallOrderTextProvider(), new MallOrderListener(this));
        ViewUtils.setLinearLayoutManager(recycler, 1);
        recycler.setAdapter(adapter);
        // Applies inset padding to the list; the two true flags are passed as they stand.
        ResourceUtils.applyInsetPadding(recycler, true, true);

        // The loader gets its page size reset, the swipe layout, a URL provider, a request
        // descriptor and a state listener before attachAdapter. It is stored in the field only
        // after this wiring is done.
        PagedListLoader pagedLoader = new PagedListLoader(this, recycler);
        pagedLoader.resetPageSize();
        pagedLoader.swipeRefresh = refreshLayout;
        // Separate MallOrderListener instances serve as URL provider, state listener, adapter
        // listener and refresh listener, each wrapping this activity.
        pagedLoader.urlProvider = new MallOrderListener(this);
        pagedLoader.listener = new RequestDescriptor((byte) 13);
        pagedLoader.stateListener = new MallOrderListener(this);
        pagedLoader.attachAdapter();
        loader = pagedLoader;

        refreshLayout.setColorSchemeResources(R.color.brand);
        refreshLayout.setOnRefreshListener(new MallOrderListener(this));

        // The back button is handled by a ClickAction bound to this activity with code 13.
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 13));

        // 状态筛选项，tag 存状态值
        statusRow.removeAllViews();
        // One chip per option, in array order; the chip tag carries the status value.
        for (int i = 0; i < STATUS_OPTIONS.length; i++) {
            String name = STATUS_OPTIONS[i][0];
            String st = STATUS_OPTIONS[i][1];
            TextView chip = new TextView(this);
            chip.setText(name);
            chip.setTextSize(14);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(dp(14), dp(7), dp(14), dp(7));
            chip.setTag(st);
            // Chips are styled once here against selectedStatus. On first creation only the "全部"
            // chip matches the empty default.
            boolean on = st.equals(selectedStatus);
            chip.setBackgroundResource(on ? R.drawable.bg_type_on : R.drawable.bg_upload_slot);
            chip.setTextColor(ResourceUtils.getColor(this, on ? R.color.brand : R.color.text_secondary));
            chip.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
            // Each chip's listener is given that chip's status value with code 0.
            chip.setOnClickListener(new MallOrdersFilterClickListener(this, st, (byte) 0));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The start margin is added only from the second chip on, so the first chip sits flush
            // with the row's start edge.
            if (statusRow.getChildCount() > 0) {
                lp.setMarginStart(dp(8));
            }
            statusRow.addView(chip, lp);
        }

        // The first load runs only after the adapter, loader and chips are all in place.
        if (this.loader != null) this.loader.refresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaches the loader when the activity is destroyed; the null check covers a loader that
        // was never created.
        if (loader != null) {
            loader.detach();
        }
    }
}
