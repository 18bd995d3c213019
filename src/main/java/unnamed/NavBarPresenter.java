/*
 * Connects a menu model to a NavMenuView. attachTo hands the menu to the view, and setEnabled
 * either rebuilds the buttons or brings them in line with the menu's checked item. saveState and
 * restoreState carry the selected item id and per-item badge states, keyed by item id.
 * updateSuspended makes setEnabled return at once, and setEnabled raises it on the view's
 * presenter around each button's initialize. The remaining interface methods return fixed values
 * or do nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MenuItem;

/**
 * 导航菜单展示器类
 * 实现StatefulView接口，处理与导航菜单相关的状态管理
 */
public final class NavBarPresenter implements StatefulView {
    /** 为 true 时暂停菜单视图更新 */
    public boolean updateSuspended;
    
    /** 为 true 时 getId 返回 1，否则返回 0 */
    public boolean useDefaultId;
    
    /** 导航栏菜单视图 */
    public NavMenuView navigationView;

    /**
     * 菜单关闭回调，不做处理
     *
     * @param menuBuilder 菜单
     * @param isAnchor    标志
     */
    @Override
    public final void setAnchored(MenuModel menuBuilder, boolean isAnchor) {
    }

    /**
     * 始终返回 false
     *
     * @param menuItem 菜单项
     * @return false
     */
    @Override
    public final boolean canHandle(MenuEntry menuItem) {
        return false;
    }

    /**
     * 恢复状态
     *
     * @param state 保存的状态
     */
    @Override
    public final void restoreState(Parcelable state) {
        // Any other Parcelable is ignored.
        if (state instanceof NavSavedState) {
            NavMenuView smartSmartMenuView = this.navigationView;
            NavSavedState parcelableState = (NavSavedState) state;
            int number = parcelableState.selectedId;
            // Only the first item whose id matches the saved id is checked and selected; with no
            // match, the selection stays as it was.
            int size = smartSmartMenuView.menu.items.size();

            // 遍历菜单项，选中与保存的 id 相同的项
            for (int i = 0; i < size; i++) {
                MenuItem menuItem = smartSmartMenuView.menu.getItem(i);
                if (number == menuItem.getItemId()) {
                    smartSmartMenuView.selectedItemId = number;
                    smartSmartMenuView.selectedIndex = i;
                    menuItem.setChecked(true);
                    break;
                }
            }
            
            // 获取上下文并恢复badge状态
            Context context = this.navigationView.getContext();
            SparseArray badgeStateList = parcelableState.badgeStates;
            // Each saved BadgeParams becomes a new NavBadge for this context, and a null entry
            // stays null under its key.
            SparseArray restoredBadges = new SparseArray(badgeStateList.size());
            for (int i2 = 0; i2 < badgeStateList.size(); i2++) {
                int keyAt = badgeStateList.keyAt(i2);
                BadgeParams state2 = (BadgeParams) badgeStateList.valueAt(i2);
                restoredBadges.put(keyAt, state2 != null ? new NavBadge(context, state2) : null);
            }

            // 将恢复的badge添加到现有badge数组中
            NavMenuView smartSmartMenuView2 = this.navigationView;
            SparseArray existingBadges = smartSmartMenuView2.badgeDrawables;
            for (int i3 = 0; i3 < restoredBadges.size(); i3++) {
                int keyAt2 = restoredBadges.keyAt(i3);
                // Keys that already have a badge keep it, so live badges win over saved ones; only
                // missing keys are appended.
                if (existingBadges.indexOfKey(keyAt2) < 0) {
                    existingBadges.append(keyAt2, (NavBadge) restoredBadges.get(keyAt2));
                }
            }

            // 更新button状态
            NavigationItemView[] navigationItemViewArr = smartSmartMenuView2.buttons;
            if (navigationItemViewArr != null) {
                int length2 = navigationItemViewArr.length;
                for (int i4 = 0; i4 < length2; i4++) {
                    NavigationItemView navigationItemView = navigationItemViewArr[i4];
                    // Buttons are matched to badges by view id, and a button with no badge is left
                    // as it is.
                    NavBadge badge = (NavBadge) existingBadges.get(navigationItemView.getId());
                    if (badge != null) {
                        navigationItemView.setBadge(badge);
                    }
                }
            }
        }
    }

    /**
     * 始终返回 false
     *
     * @param menuItem 菜单项
     * @return false
     */
    @Override
    public final boolean isSelected(MenuEntry menuItem) {
        return false;
    }

    /**
     * 获取ID
     *
     * @return ID
     */
    @Override
    public final int getId() {
        return this.useDefaultId ? 1 : 0;
    }

    /**
     * 将菜单交给菜单视图
     *
     * @param context     上下文
     * @param menuBuilder 菜单
     */
    @Override
    public final void attachTo(Context context, MenuModel menuBuilder) {
        this.navigationView.menu = menuBuilder;
    }

    /**
     * 更新菜单视图，enabled 为 true 时直接重建
     *
     * @param enabled 是否重建
     */
    @Override
    public final void setEnabled(boolean enabled) {
        // While updateSuspended is set, including the span around each button's initialize below,
        // the call does nothing.
        if (this.updateSuspended) {
            return;
        }
        
        NavMenuView smartSmartMenuView = this.navigationView;
        if (enabled) {
            // enabled forces a full rebuild of the buttons.
            smartSmartMenuView.buildMenuView();
            return;
        }
        MenuModel menuBuilder = smartSmartMenuView.menu;
        // Without a menu or built buttons there is nothing to sync.
        if (menuBuilder == null || smartSmartMenuView.buttons == null) {
            return;
        }
        int size = menuBuilder.items.size();
        // A changed item count means buttons can no longer be matched to items by index, so the
        // view is rebuilt.
        if (size != smartSmartMenuView.buttons.length) {
            smartSmartMenuView.buildMenuView();
            return;
        }
        // The previous selection is kept to detect a change. If several items are checked, the
        // last one wins.
        int i = smartSmartMenuView.selectedItemId;
        for (int i2 = 0; i2 < size; i2++) {
            MenuItem item = smartSmartMenuView.menu.getItem(i2);
            if (item.isChecked()) {
                smartSmartMenuView.selectedItemId = item.getItemId();
                smartSmartMenuView.selectedIndex = i2;
            }
        }
        if (i != smartSmartMenuView.selectedItemId) {
            ItemTransition transition = smartSmartMenuView.transition;
            // A delayed transition runs only when the selection changed and a transition is set.
            if (transition != null) {
                SceneTransitions.beginDelayedTransition(smartSmartMenuView, transition);
            }
        }
        int i3 = smartSmartMenuView.labelVisibilityMode;
        int size2 = smartSmartMenuView.menu.getVisibleItems().size();
        // Mode -1 makes the buttons shift only when more than three items are visible: four
        // visible gives true, three gives false. Any other mode shifts only when it is 0.
        boolean z = i3 == -1 ? size2 > 3 : i3 == 0;
        for (int i4 = 0; i4 < size; i4++) {
            // updateSuspended is raised on the view's presenter before each button is updated and
            // lowered after it.
            smartSmartMenuView.presenter.updateSuspended = true;
            smartSmartMenuView.buttons[i4].setLabelVisibilityMode(smartSmartMenuView.labelVisibilityMode);
            smartSmartMenuView.buttons[i4].setShifting(z);
            smartSmartMenuView.buttons[i4].initialize((MenuEntry)smartSmartMenuView.menu.getItem(i4));
            smartSmartMenuView.presenter.updateSuspended = false;
        }
    }

    /**
     * 子菜单选中，不做处理
     *
     * @param subMenuBuilder 子菜单
     * @return false
     */
    @Override
    public final boolean onItemClick2(SubMenuModel subMenuBuilder) {
        return false;
    }

    /**
     * 始终返回 false
     *
     * @return false
     */
    @Override
    public final boolean isEmpty() {
        return false;
    }

    /**
     * 保存状态
     *
     * @return 可恢复的状态
     */
    @Override
    public final Parcelable saveState() {
        // Saves the selected item id and each badge's saved state under the badge's key, with null
        // stored for a null badge.
        NavSavedState savedState = new NavSavedState();
        savedState.selectedId = this.navigationView.getSelectedItemId();
        SparseArray<NavBadge> badgeDrawables = this.navigationView.getBadgeDrawables();
        BadgeStateArray badgeStates = new BadgeStateArray();
        for (int i = 0; i < badgeDrawables.size(); i++) {
            int keyAt = badgeDrawables.keyAt(i);
            NavBadge valueAt = badgeDrawables.valueAt(i);
            badgeStates.put(keyAt, valueAt != null ? valueAt.state.savedState : null);
        }
        savedState.badgeStates = badgeStates;
        return savedState;
    }
}
