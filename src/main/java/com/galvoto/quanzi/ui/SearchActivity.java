/*
 * Runs a search screen that switches between a suggestion panel (hot-word rows and history chips)
 * and a result panel built on a RecyclerView adapter. onCreate binds the views and sends the
 * hot-word and history requests, and it attaches a text watcher with a 300 ms delay to the input.
 * search increments requestId and passes that sequence number to both its delayed loading task and
 * its result callback; it then sends the GET request. showResults fills the adapter or the empty
 * state, and the empty state takes its related words from hotWords, which renderHotWords fills.
 * clearSearch and onDestroy both call cancelPendingTasks, which removes the delayed tasks queued
 * on mainHandler.
 */
package com.galvoto.quanzi.ui;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.AnimationUtil;
import unnamed.AvatarLoader;
import unnamed.ActivityClickListener;
import unnamed.DrmProvider;
import unnamed.DelayedLoadingRunnable;
import unnamed.DialogHost;
import unnamed.HistoryLayoutRunnable;
import unnamed.HistoryRenderCallback;
import unnamed.HttpClient;
import unnamed.ListenerHolder;
import unnamed.ResourceUtils;
import unnamed.ResponseParser4;
import unnamed.ResultCallback2;
import unnamed.ScrollHandler;
import unnamed.SearchClickListener;
import unnamed.SearchResultAdapter;
import unnamed.SearchResultCallback;
import unnamed.SearchSubmitListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchUpdateTask;
import unnamed.SessionManager;
import unnamed.SwitchRunnable;
import unnamed.TipBar;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 搜索。两个状态：① 还没搜 → 展示热搜 + 搜索历史；② 输入/提交 → 展示搜索结果。
 *
 * 输入框用 300ms 防抖自动搜，回车/点"搜索"立即提交。
 *
 * 对齐后端：
 *   GET  search/hot?days=7           → 热搜（失败渲染提示文案）
 *   GET  search/history?limit=10     → 搜索历史（需登录；未登录只用本机历史）
 *   GET  search?limit=30&page=1[&types=]&keyword=    → 搜索结果，types 取当前类型页签
 */
public class SearchActivity extends BaseActivity {

    public EditText searchInput;
    public View suggestPanel;
    public View resultPanel;

    public LinearLayout historyBox;
    public LinearLayout hotBox;
    /**
     * Badge colours for ranks 1 to 3, indexed by the zero-based row position in renderHotWords.
     * Rows at index 3 and above use a fixed grey instead, so this array needs at least three
     * entries.
     */
    public static final int[] RANK_COLORS = {0xFFFF5A5F, 0xFFFF8A3D, 0xFFFFB300};

    public View emptyBox;
    public TextView emptyTitle, emptyHint;
    public LinearLayout emptyWords;
    public TextView btnClearHistory;
    public TextView btnExpandHistory ;
    /**
     * Defaults to false, so the history section opens collapsed to the chips that fit in two rows.
     */
    public boolean historyExpanded ;

    public RecyclerView resultList;

    public SearchResultAdapter adapter;
    /**
     * Holds the words from the last successful hot-word load. renderHotWords clears it on every
     * call, so after a failed or empty load showRelatedWords has nothing to offer.
     */
    public final ArrayList<String> hotWords = new ArrayList<>();
    /**
     * Trimmed keyword of the current search, or empty after clearSearch. renderHotWords reads it
     * to decide whether a late hot-word load should refresh the empty state.
     */
    public String lastKeyword = "";
    /**
     * Both delayed tasks are posted on this main-looper handler, which is why cancelPendingTasks
     * can remove them through it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 新搜索时延迟投递的加载态任务
    private static final long LOADING_DELAY = 220L;
    /**
     * Set only when search posts a delayed loading task. Keeping the reference lets
     * cancelPendingTasks remove the task before it runs.
     */
    public DelayedLoadingRunnable loadingRunnable;

    public SearchTextWatcher inputWatcher;
    public SearchUpdateTask suggestRunnable;
    // 请求计数——快速连改关键词时只认最后一次的结果。
    public int requestId;
    public int page = 1;
    public boolean loadingMore;
    public boolean noMore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchInput = findViewById(R.id.input_keyword);
        suggestPanel = findViewById(R.id.suggest_panel);
        resultPanel = findViewById(R.id.result_panel);
        // typeRow must be looked up before renderTypeTabs runs, because that method returns at
        // once when typeRow is null.
        typeRow = findViewById(R.id.type_row);
        renderTypeTabs();
        
        historyBox = findViewById(R.id.history_box);
        hotBox = findViewById(R.id.hot_box);
        emptyBox = findViewById(R.id.empty_box);
        emptyTitle = findViewById(R.id.empty_title);
        emptyHint = findViewById(R.id.empty_hint);
        emptyWords = findViewById(R.id.empty_words);
        btnClearHistory = findViewById(R.id.btn_clear_history);

        resultList = findViewById(R.id.recycler);
        adapter = new SearchResultAdapter(this);
        ViewUtils.setupLinear(resultList, 1);
        resultList.setAdapter(adapter);
        resultList.addOnScrollListener(new ScrollHandler(this, (byte) 17));
        ResourceUtils.configureList(resultList, true, false);

        findViewById(R.id.btn_back).setOnClickListener(new ActivityClickListener(this, (byte) 0));
        // 输入防抖 300ms 后自动搜；清空即回历史。
        inputWatcher = SearchTextWatcher.bind(searchInput, null, 300L, new DrmProvider(this, (byte) 15));
        findViewById(R.id.btn_search).setOnClickListener(new ActivityClickListener(this, (byte) 2));
        findViewById(R.id.btn_ai).setOnClickListener(new ActivityClickListener(this, (byte) 3));
        AvatarLoader.bindAiAvatar(findViewById(R.id.ai_avatar));
        searchInput.setOnEditorActionListener(new SearchSubmitListener(this, (byte) 10));

        btnClearHistory.setOnClickListener(new ActivityClickListener(this, (byte) 4));

        getOnBackPressedDispatcher().addCallback(this, new ListenerHolder(this, (byte) 6));

        ApiClient api = ApiClientFactory.get(this);
        ((HttpClient) api).request("GET", "search/hot?days=7", null, new ResponseParser4((byte) 9), new ResultCallback2(this, (byte) 12));
        // Draws the local history right away, and also fetches server history when the user is
        // logged in.
        loadHistory();

        searchInput.requestFocus();
        searchInput.postDelayed(new SwitchRunnable(this, (byte) 6), 120L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pending delayed tasks are removed so none of them runs after the activity is destroyed.
        // The watcher is unbound only if bind returned one.
        cancelPendingTasks();
        if (inputWatcher != null) inputWatcher.unbind();
    }

    /** 待执行的延时任务收口取消——页面销毁 / 新搜索 / 清空搜索时调用 */
    public final void cancelPendingTasks() {
        if (loadingRunnable != null) {
            // Each task is removed from the handler and its field set to null. A second call is
            // therefore a no-op, and a null field means no task is pending.
            mainHandler.removeCallbacks(loadingRunnable); loadingRunnable = null;
        }
        if (suggestRunnable != null) {
            mainHandler.removeCallbacks(suggestRunnable); suggestRunnable = null;
        }
    }

    /**
     * Rebuilds the history box from the local list on every call. For signed-in users only, it
     * then requests up to 10 server entries, passing the local list to the response callback.
     */
    public final void loadHistory() {
        final ArrayList<String> historyList = ResourceUtils.loadLocalHistory(this); // 本机历史
        renderHistory(historyList);
        HistoryRenderCallback onHistory = new HistoryRenderCallback(this, historyList, (byte) 1);
        // 已登录才拉服务端历史；未登录只用本机历史。
        if (!SessionManager.getInstance(this).isLoggedIn()) return;

        ApiClient api = ApiClientFactory.get(this);
        ((HttpClient) api).request("GET", "search/history?limit=10", null, new ResponseParser4((byte) 11), new DialogHost(onHistory, this, (byte) 2));
    }

    public final void renderHistory(ArrayList<String> words) {
        // The clear button appears only when there is at least one word.
        btnClearHistory.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        // The expand button is looked up lazily on the first render, and every later use is
        // null-checked.
        if (btnExpandHistory == null) btnExpandHistory = findViewById(R.id.btn_expand_history);
        historyBox.removeAllViews();
        if (words.isEmpty()) {
            if (btnExpandHistory != null) btnExpandHistory.setVisibility(View.GONE);
            historyBox.addView(createHintView("还没有搜索记录，搜过的词会出现在这里"));
            return;
        }
        // 先把所有词做成 chip，再按是否展开决定显示几行——收起时算"前 2 行排得下几个"，超出的折成"展开"。
        ArrayList<View> chips = new ArrayList<>();
        for (String keyword : words) {
            TextView chip = new TextView(this);
            chip.setText(keyword);
            chip.setTextSize(14); chip.setSingleLine(true); chip.setEllipsize(TextUtils.TruncateAt.END);
            chip.setMaxWidth(dp(200)); chip.setPadding(dp(12), dp(7), dp(12), dp(7));
            chip.setBackgroundResource(R.drawable.bg_input);
            chip.setTextColor(getResources().getColor(R.color.text_primary));
            final String searchTerm = keyword;
            chip.setOnClickListener(new SearchClickListener(this, searchTerm, (byte) 0));
            AnimationUtil.applyPressEffect(chip);
            chips.add(chip);
        }
        // Expanded shows every chip. Collapsed shows only the count that fits in two rows at the
        // current width.
        int shown = historyExpanded ? chips.size() : countFittingChips(chips);
        layoutChipsInRows(historyBox, chips, shown);
        // 收起且容器还没量出宽度 → 布局完成后按真实宽度重排一次。
        if (!historyExpanded && historyBox.getWidth() <= 0) {
            historyBox.post(new HistoryLayoutRunnable(this, chips, shown));
        }
        // Example: 10 words of which 7 fit in two rows gives shown = 7 and overflow = true, so the
        // button reads "展开".
        boolean overflow = shown < chips.size();
        if (btnExpandHistory != null) {
            // The button stays visible while expanded even without overflow, so the "收起" label can
            // always be reached. The listener is reassigned on every render.
            btnExpandHistory.setVisibility(overflow || historyExpanded ? View.VISIBLE : View.GONE);
            btnExpandHistory.setText(historyExpanded ? "收起" : "展开");
            btnExpandHistory.setOnClickListener(new ActivityClickListener(this, (byte) 1));
        }
    }

    /** 按容器实宽算"前 2 行最多装得下几个 chip"——不够 2 行就全展示（不出"展开"）。 */
    public final int countFittingChips(ArrayList<View> chips) {
        // Width falls back in this order: historyBox, then suggestPanel, then screen width minus
        // dp(32).
        int width = historyBox.getWidth();
        if (width <= 0 && suggestPanel != null) width = suggestPanel.getWidth();
        if (width <= 0) width = getResources().getDisplayMetrics().widthPixels - dp(32);
        // When no width can be found at all, every chip is shown.
        if (width <= 0) return chips.size();
        int gap = dp(8);
        // Traced with width 300, gap 8 and five chips of 100 each. used goes 100, then 208. The
        // third chip would reach 316, so row 2 starts with used = 100, then 208. The fifth chip
        // would open row 3, so the method returns 4. A chip wider than the whole row still takes a
        // row by itself, because wrapping requires used > 0.
        int row = 1, used = 0;
        for (int i = 0; i < chips.size(); i++) {
            View chip = chips.get(i);
            chip.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int need = chip.getMeasuredWidth() + (used == 0 ? 0 : gap);
            if (used > 0 && used + need > width) {
                row++; used = chip.getMeasuredWidth();
                if (row > 2) return i;   // 第 3 行起的不展示 → 需要"展开"
            } else used += need;
        }
        return chips.size();
    }

    /** 把前 count 个 chip 按容器宽度逐行摆放，chip 间与行间各留 dp(8)。 */
    public final void layoutChipsInRows(LinearLayout box, ArrayList<View> chips, int count) {
        int width = box.getWidth();
        if (width <= 0 && suggestPanel != null) width = suggestPanel.getWidth();
        if (width <= 0) width = getResources().getDisplayMetrics().widthPixels - dp(32);
        int gap = dp(8), rowGap = dp(8);
        LinearLayout currentRow = null;
        int rowUsed = 0;
        for (int i = 0; i < Math.min(count, chips.size()); i++) {
            View chip = chips.get(i);
            chip.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int w = chip.getMeasuredWidth();
            // A new row starts for the first chip, or when adding gap plus this chip's width would
            // exceed the width.
            if (currentRow == null || (rowUsed > 0 && rowUsed + gap + w > width)) {
                currentRow = new LinearLayout(this);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get the dp(8) top margin.
                if (box.getChildCount() > 0) rowLp.topMargin = rowGap;
                box.addView(currentRow, rowLp);
                rowUsed = 0;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (rowUsed > 0) lp.setMarginStart(gap);
            currentRow.addView(chip, lp);
            // The first chip in a row adds no gap, which matches its zero start margin.
            rowUsed += (rowUsed > 0 ? gap : 0) + w;
        }
    }

    /**
     * A null list means the request failed and an empty list means there are no hot words; each
     * case shows its own hint. hotWords is cleared first so that neither case leaves stale related
     * words behind.
     */
    public final void renderHotWords(List<String> words) {
        hotBox.removeAllViews();
        hotWords.clear();
        if (words == null) {
            hotBox.addView(createHintView("热搜加载失败，检查网络后重进"));
            return;
        }
        if (words.isEmpty()) {
            hotBox.addView(createHintView("暂时还没有热搜"));
            return;
        }
        hotWords.addAll(words);
        // 整行一个 clickable LinearLayout：排名徽章 + 关键词。
        for (int i = 0; i < words.size(); i++) {
            String keyword = words.get(i);

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundResource(R.drawable.bg_input);
            row.setPadding(dp(12), dp(9), dp(12), dp(9));
            row.setClickable(true); row.setFocusable(true);

            // 前 3 名用暖色徽章；后面的淡色但保留数字，扫读一致。
            if (i >= 0) {
                TextView rankBadge = new TextView(this);
                rankBadge.setText(String.valueOf(i + 1));
                rankBadge.setTextSize(10); rankBadge.setTextColor(0xFFFFFFFF);
                rankBadge.setGravity(Gravity.CENTER); rankBadge.setTypeface(null, Typeface.BOLD);
                GradientDrawable dot = new GradientDrawable();
                // For example, i = 0 uses the first rank colour and i = 3 uses the grey.
                dot.setColor(i < 3 ? RANK_COLORS[i] : 0xFFB9C2CE); dot.setCornerRadius(dp(9));
                rankBadge.setBackground(dot);
                LinearLayout.LayoutParams badgeLp = new LinearLayout.LayoutParams(dp(18), dp(18));
                badgeLp.setMarginEnd(dp(10));
                row.addView(rankBadge, badgeLp);
            }

            TextView word = new TextView(this);
            word.setText(keyword);
            word.setTextColor(getResources().getColor(R.color.text_primary));
            word.setTextSize(14); word.setMaxLines(1); word.setEllipsize(TextUtils.TruncateAt.END);
            // Zero width with weight 1 lets the word fill the space left after the badge, so long
            // words are ellipsized instead of pushing the row wider.
            row.addView(word, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = dp(8);
            row.setLayoutParams(lp);
            final String searchHot = keyword;
            row.setOnClickListener(new SearchClickListener(this, searchHot, (byte) 2));
            AnimationUtil.applyPressEffect(row);
            hotBox.addView(row);
        }

        // 如果当前已经搜过 0 结果，但热搜刚加载好——顺手刷一下空态"大家都在搜"。
        if (emptyBox != null && emptyBox.getVisibility() == View.VISIBLE
                && emptyWords.getChildCount() == 0 && !lastKeyword.isEmpty()) {
            // Runs only when the empty state is showing with no related words yet and a keyword is
            // active.
            showRelatedWords(lastKeyword);
        }
    }

    /** 提示文案 chip——"还没有搜索记录"/"暂时还没有热搜"这种纯 hint 文本，两个 box 共用。 */
    public final TextView createHintView(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.text_hint));
        tv.setTextSize(12);
        tv.setPadding(0, dp(4), 0, dp(4));
        return tv;
    }

    // ---------- 内部 ----------
    /** 类型页签：{types 参数值, 显示名}，空值 = 全部。 */
    public static final String[][] SEARCH_TYPES = {
            {"", "全部"}, {"post", "帖子"}, {"user", "用户"},
            {"product", "商品"}, {"confession", "表白"}, {"shop", "店铺"}, {"tag", "话题"},{"board","板块"}
    };

    public String typeFilter = "";                  // 空 = 全部（不带 types 参数）
    public LinearLayout typeRow;

    /** 按当前 typeFilter 重画类型页签高亮。 */
    public final void renderTypeTabs() {
        if (typeRow == null) return;
        typeRow.removeAllViews();
        // The density is cast to int here, unlike dp(). On a 2.75 density screen d is 2, so
        // horizontal padding is 28 px where dp(14) would give 39.
        final int d = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; i < SEARCH_TYPES.length; i++) {
            final String key = SEARCH_TYPES[i][0];
            String label = SEARCH_TYPES[i][1];
            // The empty key of "全部" matches the default empty typeFilter, so that tab is
            // highlighted at first.
            boolean on = key.equals(typeFilter);

            TextView tab = new TextView(this);
            tab.setText(label);
            tab.setTextSize(14);
            int padH = 14 * d, padV = 7 * d;
            tab.setPadding(padH, padV, padH, padV);
            tab.setBackgroundResource(on ? R.drawable.bg_type_on : R.drawable.bg_action_pill);
            tab.setTextColor(ResourceUtils.getColorCompat(this,
                    on ? R.color.brand : R.color.text_secondary));
            // Each tab's listener is given its types key.
            tab.setOnClickListener(new SearchClickListener(this, key, (byte) 3));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (typeRow.getChildCount() > 0) lp.setMarginStart(8 * d);
            typeRow.addView(tab, lp);
        }
    }

    public final void clearSearch() {
        // Any callback still holding the old sequence number no longer matches requestId.
        requestId++;          // 作废在途请求
        lastKeyword = "";
        // Pending tasks are removed before the adapter is reset, so a queued loading task cannot
        // run after the reset.
        cancelPendingTasks();
        adapter.setLoading(false);
        adapter.setItems(Collections.emptyList());
        clearResults();
        // Returns to the suggestion panel and reloads history, so any words added while searching
        // appear.
        switchPanel(suggestPanel, resultPanel);
        loadHistory();
    }

    /** 回车 / 「搜索」按钮：立即提交并写入本机历史。 */
    public final void submitSearch() {
        // A blank input shows a tip and records nothing.
        String kw = searchInput.getText() == null ? "" : ViewUtils.trimmedText(searchInput);
        if (kw.isEmpty()) {
            TipBar.showTip(this, "请输入关键词");
            return;
        }
        // The keyword is stored locally and the history is redrawn before the watcher is flushed.
        ResourceUtils.addLocalHistory(this, kw);
        loadHistory();
        inputWatcher.flush(); // 立即搜（不等防抖）
    }
    /**
     * Entry point for every search. A null or blank key is handled as clearing the search rather
     * than as a request.
     */
    public final void search(String key) {
        key = key == null ? "" : key.trim();
        if (TextUtils.isEmpty(key)) {
            clearSearch();
            return;
        }
        lastKeyword = key;
        // Shows the result panel and hides the suggestions. The fade-in plays only if the panel
        // was hidden.
        switchPanel(resultPanel, suggestPanel);
        clearResults();
        // 新一轮搜索——请求计数加一，旧请求的结果据此作废。
        final int seq = ++requestId;
        cancelPendingTasks();
        clearResults();
        // A loading task is posted LOADING_DELAY (220 ms) later, and only when no items are shown
        // and the adapter is not already loading. The task carries seq, so it is tied to this
        // request.
        if (adapter.items.isEmpty() && !adapter.isLoading) {
            loadingRunnable = new DelayedLoadingRunnable(this, seq, (byte) 5);
            mainHandler.postDelayed(loadingRunnable, LOADING_DELAY);
        }
        ApiClient api = ApiClientFactory.get(this);
        // Example: with typeFilter "user" the path is "search?limit=30&page=1&types=user&keyword="
        // followed by the encoded key. With the "全部" tab selected the types part is left out.
        String path = "search?limit=30&page=1" + typeParam() + "&keyword=" + ViewUtils.urlEncode(key);
        ((HttpClient) api).request("GET", path, null, new ResponseParser4((byte) 7), new SearchResultCallback(this, seq, key, (byte) 9));
    }

    /** 类型过滤拼到请求 URL——全部 → 不带 types。 */
    public final String typeParam() {
        // The filter value is URL-encoded before it is appended.
        return typeFilter.isEmpty() ? "" : "&types=" + ViewUtils.urlEncode(typeFilter);
    }

    /**
     * Replaces the adapter's items completely; a null list is treated the same as an empty one.
     */
    public final void showResults(List groups, String keyword) {
        if (groups != null && !groups.isEmpty()) {
            // remainingAnimations is set to 10 only when there are results.
            adapter.remainingAnimations = Math.max(0, 10);
        }
        adapter.items.clear();
        if (groups != null) adapter.items.addAll(groups);
        adapter.isLoading = false;
        adapter.notifyDataSetChanged();
        // 新一轮结果——回到第一条
        if (resultList != null) resultList.scrollToPosition(0);
        if (adapter.items.isEmpty()) {
            ViewUtils2.show(emptyBox);
            // Keywords longer than 12 characters are cut. A 15-character keyword shows its first
            // 12 characters followed by "…".
            emptyTitle.setText("没有找到「" +
                    (keyword == null ? "" : (keyword.length() <= 12 ? keyword : keyword.substring(0, 12) + "…")) +
                    "」");
            emptyHint.setText("换个短一点或更常见的关键词试试");
            showRelatedWords(keyword);
        } else {
            // When there are results, the empty box is hidden and any related-word chips are
            // removed.
            clearResults();
        }
    }

    public final void clearResults() {
        // The null checks let this run even if the empty-state views were not found.
        if (emptyBox != null) ViewUtils2.hide(emptyBox);
        if (emptyWords != null) emptyWords.removeAllViews();

    }

    /**
     * 空态下从热搜词里挑最多 6 个（跳过空词和当前关键词）作为相关词 chip 展示。
     */
    public final void showRelatedWords(String keyword) {
        emptyWords.removeAllViews();
        ArrayList<String> related = new ArrayList<>();
        for (String word : hotWords) {
            // Words that are null or only whitespace are skipped.
            if (word == null || word.trim().isEmpty()) continue;
            // The current keyword is skipped regardless of letter case. For example, "Cat" is
            // dropped when searching "cat".
            if (word.equalsIgnoreCase(keyword)) continue;
            related.add(word);
            if (related.size() >= 6) break;
        }
        // With nothing left, not even the "大家都在搜" label is added.
        if (related.isEmpty()) return;

        TextView label = new TextView(this);
        label.setText("大家都在搜");
        label.setTextSize(12);
        label.setTextColor(getResources().getColor(R.color.text_hint));
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyWords.addView(label, labelLp);

        // 构建 chip 视图列表
        ArrayList<View> chips = new ArrayList<>();
        for (final String word : related) {
            TextView chip = new TextView(this);
            chip.setText(word);
            chip.setTextSize(14);
            chip.setSingleLine(true);
            chip.setEllipsize(TextUtils.TruncateAt.END);
            chip.setMaxWidth(dp(180));
            chip.setPadding(dp(12), dp(7), dp(12), dp(7));
            chip.setBackgroundResource(R.drawable.bg_type_on);
            chip.setTextColor(ResourceUtils.getColorCompat(this, R.color.accent_chip_text));
            // Each chip's listener is given its own word.
            chip.setOnClickListener(new SearchClickListener(this, word, (byte) 1));
            chips.add(chip);
        }

        // 用 LinearLayout vertical 容器装多行，chip 用 dp(8) margin 铺行。
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rowsLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowsLp.topMargin = dp(10);
        emptyWords.addView(rows, rowsLp);

        // 可用宽 = emptyBox 宽 - 左右 padding；还没量出宽度时退回屏幕宽；算不出宽就不摆 chip。
        int maxW = 0;
        if (emptyBox != null) {
            // Example: an emptyBox 1000 px wide with 40 px padding on each side gives maxW = 920.
            maxW = emptyBox.getWidth() - emptyBox.getPaddingStart() - emptyBox.getPaddingEnd();
            if (maxW <= 0) {
                maxW = getResources().getDisplayMetrics().widthPixels
                        - emptyBox.getPaddingStart() - emptyBox.getPaddingEnd();
            }
        }

        if (maxW > 0) {
            // 手动摆 chip——保留 dp(8) 横向间距，行内居中。行间用 margin 隔开（只在首行后加顶部 margin）。
            int gap = dp(8), rowGap = dp(8);
            LinearLayout currentRow = null;
            int rowUsed = 0;
            for (View chip : chips) {
                chip.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int w = chip.getMeasuredWidth();
                // Wrapping follows the same rule as layoutChipsInRows, except that each row is
                // centred.
                if (currentRow == null || (rowUsed > 0 && rowUsed + gap + w > maxW)) {
                    currentRow = new LinearLayout(this);
                    currentRow.setOrientation(LinearLayout.HORIZONTAL);
                    currentRow.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (rows.getChildCount() > 0) rowLp.topMargin = rowGap;
                    rows.addView(currentRow, rowLp);
                    rowUsed = 0;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (rowUsed > 0) lp.setMarginStart(gap);
                currentRow.addView(chip, lp);
                rowUsed += (rowUsed > 0 ? gap : 0) + w;
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. At density 1.5, dp(7) is 10.5 + 0.5 =
     * 11.
     */
    public final int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density + 0.5f); }

    /** 统一 panel 开关：点亮一个、熄灭另一个。 */
    public static void  switchPanel(View on, View off) {
        if (off != null && off.getVisibility() == View.VISIBLE) off.setVisibility(View.GONE);
        if (on  != null && on.getVisibility() != View.VISIBLE) {
            on.setVisibility(View.VISIBLE);AnimationUtil.fadeIn(on);
        }
    }
}
