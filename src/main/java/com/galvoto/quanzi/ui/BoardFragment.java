/*
 * Shows a list of boards in two modes: all boards, or the boards the signed-in user follows. The
 * list has pull-to-refresh, home entry shortcuts and two top tabs. onCreateView wires the views,
 * then calls renderTabs and load. switchMode flips mineMode, restyles the tabs, clears the list
 * and loads again. Each load takes a new loadSeq number and passes it, with this fragment, to a
 * callback object. Those shared callback classes reach the fragment's private fields and helpers
 * through the static accessors at the bottom. onFollow and onOpen are public entry points for row
 * actions, and the adapter is built with this fragment.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Board;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

import unnamed.AnimationUtil;
import unnamed.ApiClientFactory;
import unnamed.AppUpdateHelper;
import unnamed.BoardListAdapter;
import unnamed.BoardsCallback;
import unnamed.FollowCallback;
import unnamed.Item;
import unnamed.JsonUtil;
import unnamed.ModerationBadgeCache;
import unnamed.ResourceUtils;
import unnamed.ResponseCallback;
import unnamed.ResponseConverter;
import unnamed.ResultDispatcher;
import unnamed.SessionManager;
import unnamed.ToastUtil;
import unnamed.ViewUtils2;

public class BoardFragment extends Fragment {
    private SwipeRefreshLayout refresh;
    private TextView empty;
    private BoardListAdapter adapter;

    private TextView tabAll;
    private TextView tabMine;
    private LinearLayout tabMineBox;
    private View tabAllLine;
    private View tabMineLine;

    /**
     * False selects the all-boards tab and true selects the followed-boards tab. It starts false,
     * so the first load fetches all boards.
     */
    private boolean mineMode = false;
    /**
     * Increases by one on every load call, so the most recent load always has the highest number.
     * The value is captured as seq and handed to the callback, and getLoadSeq exposes the current
     * value so the two can be compared.
     */
    private int loadSeq = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_board, container, false);
        refresh = v.findViewById(R.id.refresh);
        empty = v.findViewById(R.id.empty);
        RecyclerView rv = v.findViewById(R.id.recycler);
        adapter = new BoardListAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        ResourceUtils.applySystemBarPadding(rv, true, true);
        // 刷新箭头使用主题色
        refresh.setColorSchemeResources(R.color.brand);
        // Each swipe runs load again with a fresh sequence number for the current mode.
        refresh.setOnRefreshListener(this::load);

        // 功能入口
        LinearLayout entryRow = v.findViewById(R.id.entry_row);
        // Only the filtered entries are added, and each one becomes a view appended to entryRow.
        List<Item> tabEntries = AppUpdateHelper.filterAvailableEntries(requireContext(), AppUpdateHelper.tabEntries);
        for (Item e : tabEntries) AppUpdateHelper.addHomeEntry(requireContext(), entryRow, e);

        // 顶部横向 Tab
        tabAll = v.findViewById(R.id.tab_all);
        tabMine = v.findViewById(R.id.tab_mine);
        tabMineBox = v.findViewById(R.id.tab_mine_box);
        tabAllLine = v.findViewById(R.id.tab_all_line);
        tabMineLine = v.findViewById(R.id.tab_mine_line);

        // 有 tab_all_box 时点击区域扩展到整个容器
        View tabAllBox = v.findViewById(R.id.tab_all_box);
        if (tabAllBox != null) {
            tabAllBox.setOnClickListener(view -> switchMode(false));
            AnimationUtil.attachPressEffect(tabAllBox);
        } else {
            tabAll.setOnClickListener(view -> switchMode(false));
            AnimationUtil.attachPressEffect(tabAll);
        }

        // 整个「我的板块」区都可点击
        tabMineBox.setOnClickListener(view -> switchMode(true));
        AnimationUtil.attachPressEffect(tabMineBox);

        // 状态栏 spacer：没有 inset 时回退到 24dp
        View statusSpacer = v.findViewById(R.id.status_spacer);
        if (statusSpacer != null) {
            // This is 24dp in pixels. For example, a density of 2.75 gives round(66.0) = 66 px.
            final int fallbackPx = Math.round(getResources().getDisplayMetrics().density * 24f);
            ViewCompat.setOnApplyWindowInsetsListener(statusSpacer, (view, insets) -> {
                // A top inset of 0 uses the 24dp fallback instead, so the spacer never collapses
                // to zero height.
                int top = insets.getInsets(7).top;
                setSpacerHeight(view, top > 0 ? top : fallbackPx);
                return insets;
            });
            // Asks for insets to be dispatched so the listener above runs for this view.
            ViewCompat.requestApplyInsets(statusSpacer);
        }

        // The tabs are styled before the first load, so they match mineMode from the start.
        renderTabs();
        load();
        return v;
    }

    /**
     * Writes the height only when it differs from the current value, which avoids a new layout
     * pass on every inset callback. A view without layout params is left untouched.
     */
    private static void setSpacerHeight(View view, int px) {
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height != px) {
            lp.height = px;
            view.setLayoutParams(lp);
        }
    }

    /** 切换「全部」/「我的」板块。 */
    private void switchMode(boolean targetMine) {
        // Tapping the tab that is already active does nothing and does not reload.
        if (mineMode == targetMine) return;
        mineMode = targetMine;
        renderTabs();
        // The old mode's rows and empty message are cleared before the new load, so they don't
        // stay on screen while the request runs.
        adapter.setItems(null);
        ViewUtils2.hide(empty);
        load();
    }

    /** 同步两个 tab 的样式（激活/未激活）和「我的」tab 的不透明度。 */
    private void renderTabs() {
        // Returns when the views are not built yet or the fragment is detached, because the
        // styling needs both.
        if (tabAll == null || getContext() == null) return;
        int activeColor = R.color.brand;
        int idleColor = R.color.text_secondary;
        tabAll.setTextColor(ResourceUtils.getColor(getContext(), mineMode ? idleColor : activeColor));
        tabAll.setTypeface(null, mineMode ? Typeface.NORMAL : Typeface.BOLD);
        tabMine.setTextColor(ResourceUtils.getColor(getContext(), mineMode ? activeColor : idleColor));
        tabMine.setTypeface(null, mineMode ? Typeface.BOLD : Typeface.NORMAL);

        if (tabAllLine != null) tabAllLine.setVisibility(mineMode ? View.INVISIBLE : View.VISIBLE);
        if (tabMineLine != null) tabMineLine.setVisibility(mineMode ? View.VISIBLE : View.INVISIBLE);

        // When logged out, the followed-boards tab is dimmed to 0.45 alpha but stays clickable.
        // Choosing it makes load show a sign-in message instead of sending a request.
        boolean ready = SessionManager.getInstance(getContext()).isLoggedIn();
        tabMineBox.setAlpha(ready ? 1f : 0.45f);
    }

    private void load() {
        if (getContext() == null) return;
        // The sequence number is bumped before any branch, so even the logged-out path makes older
        // pending results stale by number.
        final int seq = ++loadSeq;
        refresh.setRefreshing(true);
        if (mineMode) {
            // Logged out in followed mode: stops the spinner, clears the list and shows a fixed
            // message in the empty view without calling the server.
            if (!SessionManager.getInstance(getContext()).isLoggedIn()) {
                refresh.setRefreshing(false);
                adapter.setItems(null);
                ViewUtils2.setText(empty, "\u767b\u5f55\u540e\u53ef\u4ee5\u5173\u6ce8\u677f\u5757\n"
                        + "\u5173\u6ce8\u7684\u677f\u5757\u4f1a\u51fa\u73b0\u5728\u8fd9\u91cc");
                ViewUtils2.show(empty);
                return;
            }
            // The followed-boards request passes a second message that the callback can show when
            // the user follows nothing.
            ApiClientFactory.get(getContext()).request("GET", "boards/mine", null,
                    new ResponseConverter((byte) 16),
                    boardsCallback("\u8fd8\u6ca1\u6709\u5173\u6ce8\u4efb\u4f55\u677f\u5757\n"
                                    + "\u70b9\u677f\u5757\u53f3\u4fa7\u7684\u300c\u5173\u6ce8\u300d\u8ba2\u9605",
                            seq));
            return;
        }
        // In all-boards mode, up to 100 boards are fetched and parsed inline with Board.list,
        // which is the same parsing that parseBoards does.
        ApiClientFactory.get(getContext()).request("GET",
                "boards?limit=100", null,
                data -> Board.list(JsonUtil.asArray(data)),
                new ResultDispatcher(this, seq, (byte) 0));
    }

    private ResponseCallback boardsCallback(String emptyMsg, int seq) {
        return new BoardsCallback(this, seq, emptyMsg, (byte) 1);
    }

    private void toast(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    /**
     * Keeps only boards whose parentId is 0 or negative. For example, parentIds [0, 5, -1] keep
     * the first and third boards. A null list gives an empty list instead of null.
     */
    private List<Board> topLevelOnly(List<Board> list) {
        List<Board> roots = new ArrayList<Board>();
        if (list == null) return roots;
        for (Board board : list) {
            if (board.parentId <= 0L) roots.add(board);
        }
        return roots;
    }

    public void onFollow(Board b, boolean follow) {
        // Returns if the fragment is detached, because every step below needs a context.
        if (getContext() == null) return;
        if (!SessionManager.getInstance(getContext()).isLoggedIn()) {
            // For a logged-out user, the board's pending state is dropped from the adapter and the
            // login screen opens; no request is sent.
            adapter.removePending(b.id);
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // Following sends POST with an empty JSON body, and unfollowing sends DELETE with no body,
        // both to boards/{id}/follow.
        String method = follow ? "POST" : "DELETE";
        JSONObject body = follow ? new JSONObject() : null;
        String path = "boards/" + b.id + "/follow";
        ApiClientFactory.get(getContext()).request(
                method, path, body,
                data -> {
                    JSONObject json = JsonUtil.asObject(data);
                    // If the reply has neither key, the requested state is taken as the result. If
                    // either key is true, the board counts as followed, using the same rule as
                    // parseFollowedFlag.
                    if (!json.has("followed") && !json.has("is_followed")) {
                        return follow;
                    }
                    return JsonUtil.optBool("followed", json) || JsonUtil.optBool("is_followed", json);
                },
                new FollowCallback((byte) 1, this, b, follow));
    }

    public void onOpen(Board b) {
        // The board's id and name go to BoardPostsActivity as the board_id and title extras.
        Intent i = new Intent(getContext(), BoardPostsActivity.class);
        i.putExtra("board_id", b.id);
        i.putExtra("title", b.name);
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only if rows are already shown. The first load comes from
        // onCreateView, so an empty list is not reloaded here.
        if (adapter != null && adapter.items.size() > 0) load();
        // 角标静默刷新
        refreshModerationBadge();
    }

    // 版主角标：刷新后写回 ModerationBadgeCache，并通知 adapter 与 MainActivity 更新。

    private void refreshModerationBadge() {
        // Badge refresh is skipped when detached or logged out. The cache is refreshed otherwise,
        // and refreshBadge runs when that finishes.
        if (getContext() == null) return;
        if (!SessionManager.getInstance(getContext()).isLoggedIn()) return;
        ModerationBadgeCache.refresh(getContext(), () -> refreshBadge());
    }

    private void refreshBadge() {
        // The refresh completes later, so the fragment may have been removed or its views never
        // built; in that case nothing is saved or redrawn.
        if (!isAdded() || adapter == null) return;
        ModerationBadgeCache.save(getContext());
        // Every row is redrawn so the adapter picks up the new badge state, and MainActivity, when
        // it is the host, updates its own badge.
        adapter.notifyDataSetChanged();
        FragmentActivity act = getActivity();
        if (act instanceof MainActivity) {
            ((MainActivity) act).updateBoardBadge();
        }
    }

    // ===== Accessors for the shared callback classes =====

    public static int getLoadSeq(BoardFragment fragment) {
        // Together with the accessors below, this opens private state and helpers to the callback
        // classes that get this fragment in their constructors.
        return fragment.loadSeq;
    }

    public static SwipeRefreshLayout getRefresh(BoardFragment fragment) {
        return fragment.refresh;
    }

    public static BoardListAdapter getAdapter(BoardFragment fragment) {
        return fragment.adapter;
    }

    public static TextView getEmpty(BoardFragment fragment) {
        return fragment.empty;
    }

    public static List<Board> filterTopLevel(BoardFragment fragment, List<Board> list) {
        return fragment.topLevelOnly(list);
    }

    public static void showToast(BoardFragment fragment, String msg) {
        fragment.toast(msg);
    }

    public static void reload(BoardFragment fragment) {
        fragment.load();
    }

    public static void refreshBadge(BoardFragment fragment) {
        fragment.refreshBadge();
    }

    /** Parses the boards list of a response. */
    public static List<Board> parseBoards(Object data) {
        return Board.list(JsonUtil.asArray(data));
    }

    /**
     * Reads the follow state of a follow/unfollow reply: either key being true counts as
     * followed; a reply with neither key keeps the requested state.
     */
    public static boolean parseFollowedFlag(boolean follow, Object data) {
        JSONObject json = JsonUtil.asObject(data);
        // For example, {"followed":false,"is_followed":true} gives true. A reply of {} with follow
        // false gives false.
        if (!json.has("followed") && !json.has("is_followed")) {
            return follow;
        }
        return JsonUtil.optBool("followed", json) || JsonUtil.optBool("is_followed", json);
    }
}
