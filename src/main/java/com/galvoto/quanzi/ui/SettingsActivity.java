/*
 * Shows a settings list whose sections depend on login state. refreshSettings builds a fresh
 * section list and hands it to a SettingsAdapter. onCreate sets up the list, fills it once and
 * starts a cache-size task on a single-thread executor; when logged in, it also asks
 * YouthModeManager for the teen-mode status. onResume rebuilds the list and repeats that fetch.
 * refreshSettings reads cacheSizeText and teenModeState at build time, so a changed value shows
 * only after the next rebuild. onDestroy shuts the executor down.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import unnamed.BackClickListener;
import unnamed.CacheSizeTask;
import unnamed.ChannelInfo;
import unnamed.ErrorLogger;
import unnamed.LogoutAction;
import unnamed.MinorModeStatus;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.SettingsAdapter;
import unnamed.SettingsSection;
import unnamed.ViewUtils;
import unnamed.YouthModeManager;

public class SettingsActivity extends BaseActivity {
    public static final int STATE_NONE;
    /** Neutral defaults read by the dispatch classes; not used here. */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created in onCreate. refreshSettings dereferences it without a check, so it must only run
     * after onCreate has assigned it.
     */
    public SettingsAdapter adapter;
    /**
     * Placeholder text for the cache-clearing row. It is read each time refreshSettings runs.
     */
    public String cacheSizeText = "计算中…";
    /**
     * Null until a status is stored. While it is null, the teen-mode row is still shown with an
     * empty description.
     */
    public MinorModeStatus teenModeState;
    public EditText[] pinInputs;
    /**
     * One worker thread, so background tasks run off the main thread one at a time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    static {
        STATE_NONE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        TextView title = findViewById(R.id.title);
        title.setText("设置");
        findViewById(R.id.action).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this, (byte) 0));
        RecyclerView recycler = findViewById(R.id.recycler);
        // Clears the list background. Bottom padding with clipToPadding off lets the last row
        // scroll above a 24dp gap instead of being cut off.
        recycler.setBackgroundResource(0);
        recycler.setClipToPadding(false);
        recycler.setPadding(0, 0, 0, dpToPx(24));
        adapter = new SettingsAdapter(this, new LogoutAction(this));
        ViewUtils.setLinearLayoutManager(recycler, 1);
        recycler.setAdapter(adapter);
        ResourceUtils.applyListStyle(recycler, true, true);
        View refresh = findViewById(R.id.refresh);
        // The refresh view may be missing or of another type. When it is a SwipeRefreshLayout,
        // pull-to-refresh is turned off.
        if (refresh instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) refresh).setEnabled(false);
        }
        refreshSettings();
        Context appCtx = getApplicationContext();
        try {
            // execute throws RejectedExecutionException once the executor is shut down. That is
            // ignored, and the list keeps showing cacheSizeText as it is.
            executor.execute(new CacheSizeTask(this, appCtx, (byte) 1));
        } catch (RejectedExecutionException ignored) {}
        // Teen-mode status is fetched only for a logged-in session, since only that branch of
        // refreshSettings reads it.
        if (SessionManager.getInstance(this).isLoggedIn()) {
            LogoutAction action = new LogoutAction(this);
            YouthModeManager.fetchStatus(this, action);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running task and drops any queued ones.
        executor.shutdownNow();
    }

    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds a row with an empty description and tone_teal stored in count. The plain navigation
     * rows in refreshSettings use it.
     */
    public static ChannelInfo createItem(String title, int icon) {
        ChannelInfo item = new ChannelInfo(icon, title, "", true, false);
        // count holds a color resource id here, not a number.
        item.count = R.color.tone_teal;
        return item;
    }

    /**
     * Returns null when reading the crash log throws, or when it yields null or blank text. For
     * example, "  " trims to empty and returns null. Callers add the row only when the result is
     * non-null.
     */
    public static ChannelInfo buildCrashItem() {
        String crash;
        try {
            crash = ErrorLogger.readLastCrash();
        } catch (Throwable ignored) {
            return null;
        }
        if (crash != null && !crash.trim().isEmpty()) {
            ChannelInfo item = new ChannelInfo(R.drawable.ic_alert, "崩溃记录", "上次闪退的堆栈，可复制反馈", true, false);
            item.count = R.color.tone_teal;
            return item;
        }
        return null;
    }

    /**
     * Builds a new expanded section with the same three rows on every call. Both login branches
     * append it last.
     */
    public static SettingsSection buildLegalSection() {
        SettingsSection section = new SettingsSection("法律条款");
        section.expanded = true;
        ChannelInfo privacyItem = new ChannelInfo(R.drawable.ic_lock, "隐私政策", "", true, false);
        privacyItem.count = R.color.tone_teal;
        section.addItem(privacyItem);
        ChannelInfo agreementItem = new ChannelInfo(R.drawable.ic_doc, "用户协议", "", true, false);
        agreementItem.count = R.color.tone_teal;
        section.addItem(agreementItem);
        ChannelInfo sharingItem = new ChannelInfo(R.drawable.ic_flag, "第三方信息共享清单", "", true, false);
        sharingItem.count = R.color.tone_teal;
        section.addItem(sharingItem);
        return section;
    }

    /**
     * The row's selected flag mirrors dark_mode in the theme preferences, which defaults to false
     * when unset.
     */
    public final ChannelInfo buildDarkModeItem() {
        ChannelInfo item = new ChannelInfo(R.drawable.ic_moon, "深色模式", "", true, false);
        item.count = R.color.tone_teal;
        boolean darkMode = getApplicationContext()
                .getSharedPreferences("theme", MODE_PRIVATE)
                .getBoolean("dark_mode", false);
        LogoutAction action = new LogoutAction(this);
        item.selected = darkMode;
        item.listener = action;
        return item;
    }

    /** 4 位数字密码输入框。 */
    public final EditText buildPinInput(String hint) {
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setBackgroundResource(R.drawable.bg_input);
        input.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12));
        input.setTextColor(ResourceUtils.resolveColor(this, R.color.text_primary));
        input.setHintTextColor(ResourceUtils.resolveColor(this, R.color.text_hint));
        input.setTextSize(18);
        // The number-password variation masks the digits as they are typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // LengthFilter rejects any character past the fourth.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        input.setGravity(Gravity.CENTER);
        return input;
    }

    /**
     * Builds a single-line masked text field with at least 46dp height, styled like the PIN input
     * but with direct color lookups.
     */
    public final EditText buildPasswordInput(String hint) {
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setTextSize(14);
        input.setSingleLine(true);
        input.setBackgroundResource(R.drawable.bg_input);
        input.setMinHeight(dpToPx(46));
        input.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12));
        input.setTextColor(getResources().getColor(R.color.text_primary));
        input.setHintTextColor(getResources().getColor(R.color.text_hint));
        return input;
    }

    /**
     * Formats the version as "v" plus versionName plus the versionCode in brackets. For example,
     * name 2.3.1 with code 45 gives "v2.3.1 (45)". If the package lookup throws, the text is "未知".
     */
    public final ChannelInfo buildVersionItem() {
        String versionText = "未知";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText = "v" + pi.versionName + " (" + pi.versionCode + ")";
        } catch (Exception ignored) {}
        ChannelInfo item = new ChannelInfo(R.drawable.ic_doc, "版本", versionText, false, false);
        item.count = R.color.tone_teal;
        return item;
    }

    /**
     * Builds the whole list again on each call and swaps it into the adapter. Logged out, the
     * sections are start, about, storage, help, display and legal. Logged in, they are account,
     * display, notification, content, security, about, help, storage and legal.
     */
    public final void refreshSettings() {
        boolean loggedIn = SessionManager.getInstance(this).isLoggedIn();
        // Only SettingsSection objects are added. The list replaces the adapter's previous items
        // outright.
        ArrayList items = new ArrayList<>();
        if (!loggedIn) {
            SettingsSection startSection = new SettingsSection("开始使用");
            startSection.expanded = true;
            startSection.addItem(createItem("登录 / 注册", R.drawable.ic_person));
            items.add(startSection);
            SettingsSection aboutSection = new SettingsSection("关于");
            aboutSection.expanded = true;
            aboutSection.addItem(buildVersionItem());
            ChannelInfo updateItem = new ChannelInfo(R.drawable.ic_refresh, "检查更新", "", true, false);
            updateItem.count = R.color.tone_teal;
            aboutSection.addItem(updateItem);
            ChannelInfo crashItem = buildCrashItem();
            // The crash row appears only when buildCrashItem found crash text.
            if (crashItem != null) aboutSection.addItem(crashItem);
            items.add(aboutSection);
            SettingsSection storageSection = new SettingsSection("存储");
            storageSection.expanded = true;
            // The description is whatever cacheSizeText holds at this moment.
            ChannelInfo cacheItem = new ChannelInfo(R.drawable.ic_trash, "清理缓存", cacheSizeText, true, false);
            cacheItem.count = R.color.tone_teal;
            storageSection.addItem(cacheItem);
            items.add(storageSection);
            SettingsSection helpSection = new SettingsSection("帮助");
            helpSection.expanded = true;
            ChannelInfo feedbackItem = new ChannelInfo(R.drawable.ic_edit, "反馈与帮助", "", true, false);
            feedbackItem.count = R.color.tone_teal;
            helpSection.addItem(feedbackItem);
            items.add(helpSection);
            SettingsSection displaySection = new SettingsSection("显示");
            displaySection.expanded = true;
            displaySection.addItem(buildDarkModeItem());
            items.add(displaySection);
            items.add(buildLegalSection());
            // The early return keeps the logged-in sections from being appended too.
            SettingsAdapter currentAdapter = adapter;
            currentAdapter.items = items;
            currentAdapter.rebuild();
            return;
        }
        SettingsSection accountSection = new SettingsSection("账号");
        accountSection.expanded = true;
        accountSection.addItem(createItem("编辑资料", R.drawable.ic_edit));
        accountSection.addItem(createItem("官方认证", R.drawable.ic_checklist));
        accountSection.addItem(createItem("我的私信", R.drawable.ic_mail));
        items.add(accountSection);
        SettingsSection displaySection = new SettingsSection("显示");
        displaySection.expanded = true;
        displaySection.addItem(buildDarkModeItem());
        items.add(displaySection);
        SettingsSection notifySection = new SettingsSection("通知");
        notifySection.expanded = true;
        notifySection.addItem(createItem("通知设置", R.drawable.ic_mail));
        items.add(notifySection);
        SettingsSection contentSection = new SettingsSection("内容");
        contentSection.expanded = true;
        contentSection.addItem(createItem("草稿箱", R.drawable.ic_doc));
        items.add(contentSection);
        SettingsSection securitySection = new SettingsSection("安全");
        securitySection.expanded = true;
        securitySection.addItem(createItem("账号与安全", R.drawable.ic_person));
        securitySection.addItem(createItem("修改密码", R.drawable.ic_lock));
        securitySection.addItem(createItem("隐私设置", R.drawable.ic_flag));
        // A local copy of the field is used for the checks below.
        MinorModeStatus state = teenModeState;
        ChannelInfo teenItem = null;
        // 状态未取到时也显示；取到后仅在可用或已开启时显示
        if (state == null || state.available || state.active) {
            String teenDesc = "";
            // Order of checks: an unknown status gives empty text, and an inactive one gives
            // "未开启". An active, locked status gives the night-rest text when the reason is "night"
            // and the used-up text otherwise. An active, unlocked status with minutesLeft of 25
            // gives "剩 25 分钟", and with zero or fewer minutes it gives "已开启".
            if (state == null) {
                teenDesc = "";
            } else if (!state.active) {
                teenDesc = "未开启";
            } else if (state.locked) {
                // Calling equals on the literal means a null lockReason falls through to the
                // used-up text.
                teenDesc = "night".equals(state.lockReason) ? "夜间休息中" : "今日已用完";
            } else if (state.minutesLeft > 0) {
                teenDesc = "剩 " + state.minutesLeft + " 分钟";
            } else {
                teenDesc = "已开启";
            }
            // The teal tone is used only when a status is known and active; otherwise the row uses
            // the secondary text color.
            int color = teenModeState != null && teenModeState.active
                    ? R.color.tone_teal
                    : R.color.text_secondary;
            teenItem = new ChannelInfo(R.drawable.ic_flag, "青少年模式", teenDesc, true, false);
            teenItem.count = color;
        }
        // teenItem is null only when a known status has both available and active false, so the
        // row is left out.
        if (teenItem != null) {
            securitySection.addItem(teenItem);
        }
        securitySection.addItem(createItem("黑名单", R.drawable.ic_mute));
        securitySection.addItem(createItem("不感兴趣的内容", R.drawable.ic_flag));
        // This is the only row built here with the final flag set to true, and it keeps the
        // default count.
        securitySection.addItem(new ChannelInfo(R.drawable.ic_alert, "注销账户", "", true, true));
        items.add(securitySection);
        SettingsSection aboutSection = new SettingsSection("关于");
        aboutSection.expanded = true;
        aboutSection.addItem(buildVersionItem());
        ChannelInfo updateItem = new ChannelInfo(R.drawable.ic_refresh, "检查更新", "", true, false);
        updateItem.count = R.color.tone_teal;
        aboutSection.addItem(updateItem);
        ChannelInfo crashItem = buildCrashItem();
        if (crashItem != null) aboutSection.addItem(crashItem);
        items.add(aboutSection);
        SettingsSection helpSection = new SettingsSection("帮助");
        helpSection.expanded = true;
        ChannelInfo helpCenterItem = new ChannelInfo(R.drawable.ic_bookmark, "帮助中心", "", true, false);
        helpCenterItem.count = R.color.tone_teal;
        helpSection.addItem(helpCenterItem);
        ChannelInfo feedbackItem = new ChannelInfo(R.drawable.ic_edit, "反馈与帮助", "", true, false);
        feedbackItem.count = R.color.tone_teal;
        helpSection.addItem(feedbackItem);
        items.add(helpSection);
        SettingsSection cacheSection = new SettingsSection("存储");
        cacheSection.expanded = true;
        ChannelInfo cacheItem = new ChannelInfo(R.drawable.ic_trash, "清理缓存", cacheSizeText, true, false);
        cacheItem.count = R.color.tone_teal;
        cacheSection.addItem(cacheItem);
        items.add(cacheSection);
        items.add(buildLegalSection());
        // Replacing items and then calling rebuild makes the adapter show the new list.
        SettingsAdapter currentAdapter = adapter;
        currentAdapter.items = items;
        currentAdapter.rebuild();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds on every resume so login state, dark mode and cached values are current. The
        // first resume repeats the build done in onCreate.
        if (adapter != null) {
            refreshSettings();
        }
        // Logged-out sessions skip the status fetch. On the first resume, this repeats the fetch
        // made in onCreate.
        if (!SessionManager.getInstance(this).isLoggedIn()) return;
        LogoutAction action = new LogoutAction(this);
        YouthModeManager.fetchStatus(this, action);
    }
}
