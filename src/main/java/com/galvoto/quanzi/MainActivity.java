package com.galvoto.quanzi;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvoto.quanzi.ui.BoardFragment;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.DmFragment;
import com.galvoto.quanzi.ui.HomeFragment;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.ProfileFragment;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.FontLoaderTask;
import unnamed.ForegroundMonitor;
import unnamed.HttpClient;
import unnamed.MainNavListener;
import unnamed.ModerationBadgeCache;
import unnamed.MultiTargetCallback;
import unnamed.RequestDescriptor;
import unnamed.SessionManager;
import unnamed.SocketEventHandler;

/**
 * 主页：四个 tab（首页/板块/消息/我的）放在同一容器里，底部导航切换；中间的"发布"项不切 tab。
 * Tabs are added on first use and then only shown or hidden, so each keeps its state.
 */
public class MainActivity extends BaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_BOARD = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_ME = 3;

    /** 底部导航。MultiTargetCallback reads it under this name to badge the messages item. */
    public BottomNavigationView navBar;
    /** The same view as {@link #navBar}, under the name DmFragment uses. */
    public BottomNavigationView bottomNav;
    /** True while the messages tab is the one shown; the unread badge stays off meanwhile. */
    public boolean messagesVisible;
    /** The visibility DmFragment last reported; DmFragment alone reads and writes it. */
    public boolean publishEnabled;
    /** Index of the tab shown, or -1 before the first one. */
    public int currentTab = -1;
    /** 实时事件：ready、dm.* 与 notification 刷新未读数。 */
    public final SocketEventHandler realtimeListener = new SocketEventHandler(this, (byte) 7);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNav = findViewById(R.id.bottom_nav);
        navBar = bottomNav;
        // Item clicks go to MainNavListener, which calls selectTab or onPublishClicked.
        bottomNav.setOnItemSelectedListener(new MainNavListener(this));

        if (savedInstanceState == null) {
            selectTab(TAB_HOME);
        } else {
            // The fragment manager has restored the tabs with their hidden state; the visible one
            // is the current tab. The navigation view restores its checked item itself.
            FragmentManager fm = getSupportFragmentManager();
            for (int tab = TAB_HOME; tab <= TAB_ME; tab++) {
                Fragment f = fm.findFragmentByTag(tabTag(tab));
                if (f != null && !f.isHidden()) {
                    currentTab = tab;
                }
            }
            messagesVisible = currentTab == TAB_MESSAGE;
        }

        // 版主角标：先显示缓存的数，同步完成后 FontLoaderTask 写回缓存并刷新角标。
        ModerationBadgeCache.restore(this);
        updateBoardBadge();
        ModerationBadgeCache.refresh(this, new FontLoaderTask(this, (byte) 16));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 注册实时监听，与 onPause 成对。
        ForegroundMonitor.addListener(realtimeListener);
        ForegroundMonitor.start(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        ForegroundMonitor.removeListener(realtimeListener);
    }

    /**
     * Shows the fragment of tab (one of the TAB_* values) and hides the others. The navigation
     * view checks the item itself, so this does not touch it.
     */
    public final void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        for (int other = TAB_HOME; other <= TAB_ME; other++) {
            Fragment f = fm.findFragmentByTag(tabTag(other));
            if (f != null && other != tab) {
                tx.hide(f);
            }
        }
        Fragment target = fm.findFragmentByTag(tabTag(tab));
        if (target == null) {
            tx.add(R.id.main_container, createTab(tab), tabTag(tab));
        } else {
            tx.show(target);
        }
        tx.commit();
        currentTab = tab;
        messagesVisible = tab == TAB_MESSAGE;
    }

    /** 发布：未登录先去登录，否则打开发帖页。 */
    public final void onPublishClicked() {
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        startActivity(new Intent(this, CreatePostActivity.class));
    }

    /**
     * Requests the total DM unread count; MultiTargetCallback puts it on the messages item.
     * Logged out there is nothing unread, so the badge is removed.
     */
    public final void refreshUnreadCount() {
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            if (navBar != null) {
                navBar.removeBadge(R.id.nav_message);
            }
            return;
        }
        ApiClient client = ApiClientFactory.get(this);
        ((HttpClient) client).send("GET", "dm/unread_count", null,
                new RequestDescriptor((byte) 7), new MultiTargetCallback(this, (byte) 17));
    }

    /**
     * 板块角标：显示 ModerationBadgeCache 中待审帖子总数，为 0 时移除。Counts above 99 show "99+".
     */
    public final void updateBoardBadge() {
        if (navBar == null) {
            return;
        }
        int pending = 0;
        for (Integer count : ModerationBadgeCache.pendingCounts.values()) {
            if (count != null && count > 0) {
                pending += count;
            }
        }
        if (pending <= 0) {
            navBar.removeBadge(R.id.nav_board);
            return;
        }
        BadgeDrawable badge = navBar.getOrCreateBadge(R.id.nav_board);
        badge.setMaxCharacterCount(3);
        badge.setNumber(pending);
        badge.setBackgroundColor(ContextCompat.getColor(this, R.color.danger));
        badge.setBadgeTextColor(ContextCompat.getColor(this, R.color.white));
        badge.setVisible(true);
    }

    private static String tabTag(int tab) {
        return "tab_" + tab;
    }

    private static Fragment createTab(int tab) {
        switch (tab) {
            case TAB_BOARD:
                return new BoardFragment();
            case TAB_MESSAGE:
                return new DmFragment();
            case TAB_ME:
                return new ProfileFragment();
            default:
                return new HomeFragment();
        }
    }
}
