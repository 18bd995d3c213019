/*
 * Carries a target object and a phase byte so that one Runnable class can stand for many deferred
 * UI actions, posted elsewhere and run later. run casts target to the type that phase expects and
 * performs that action. The actions include reloads, clearing filters, starting activities,
 * showing the keyboard, settling a side sheet, releasing a video surface, removing a tip bar and
 * showing a refresh spinner. Two private helpers read a field and call a method of the side sheet
 * behaviour by reflection.
 */
package unnamed;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.galvoto.quanzi.SplashActivity;
import com.galvoto.quanzi.ui.CreateShopActivity;
import com.galvoto.quanzi.ui.CreateTreeholeActivity;
import com.galvoto.quanzi.ui.RadarMerchantActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;
import com.galvoto.quanzi.ui.RbMerchantsActivity;
import com.galvoto.quanzi.ui.ResetPasswordActivity;
import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.ui.ShopListActivity;
import com.galvoto.quanzi.ui.StickerPanel;
import com.galvoto.quanzi.ui.SupplyListActivity;
import com.galvoto.quanzi.ui.TreeholeMineActivity;
import com.galvoto.quanzi.ui.UserListActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs one of several deferred UI actions, chosen by its kind byte. */
public final class SwitchRunnable implements Runnable {

    /**
     * Selects the branch in run; target must match the type that branch casts to, or run throws
     * ClassCastException.
     */
    public final byte phase;
    public final Object target;

    public SwitchRunnable(Object target, byte phase) {
        this.phase = phase;
        this.target = target;
    }

    @Override
    public final void run() {
        byte phase = this.phase;
        Object target = this.target;
        // Phases 0 to 17 have their own cases; every other value, negative ones included, takes
        // the default UserListActivity branch.
        switch (phase) {
            case 0:
                RadarMerchantActivity activity = (RadarMerchantActivity) target;
                activity.loadMerchant();
                break;
            case 1:
                ((PendingTask) target).execute();
                break;
            case 2:
                int i2 = RbHomeActivity.initialState;
                // Here target is the InputWatcher, and the activity is reached through its own
                // target field; cases 3, 4, 12, 13 and 16 unwrap their holder the same way.
                RbHomeActivity rbHomeActivity = (RbHomeActivity) ((InputWatcher) target).target;
                rbHomeActivity.reload();
                break;
            case 3:
                RbHomeActivity rbHomeActivity2 = (RbHomeActivity) ((LoadResultHandler) target).target;
                rbHomeActivity2.merchantInput.setText("");
                rbHomeActivity2.setTypeFilter("");
                break;
            case 4:
                int i3 = RbMerchantsActivity.initialState;
                RbMerchantsActivity rbMerchantsActivity = (RbMerchantsActivity) ((InputWatcher) target).target;
                // Paging goes back to page 1 and the loading flag is cleared before the first page
                // is requested again.
                rbMerchantsActivity.page = 1;
                rbMerchantsActivity.loading = false;
                rbMerchantsActivity.loadMerchants(1, true);
                break;
            case 5:
                ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) target;
                int i5 = ResetPasswordActivity.MODE_DEFAULT;
                resetPasswordActivity.tickCountdown();
                break;
            case 6:
                SearchActivity searchActivity = (SearchActivity) target;
                // A finishing or destroyed activity is skipped so the keyboard is not requested
                // for a window that is going away.
                if (!searchActivity.isFinishing() && !searchActivity.isDestroyed()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) searchActivity.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        // Flag 1 is InputMethodManager.SHOW_IMPLICIT, which asks for the keyboard
                        // without forcing it.
                        inputMethodManager.showSoftInput(searchActivity.searchInput, 1);
                    }
                }
                break;
            case 7:
                ShopListActivity shopListActivity = (ShopListActivity) target;
                shopListActivity.startActivity(new Intent(shopListActivity, (Class<?>) CreateShopActivity.class));
                break;
            case 8:
                FeedSheetCallback feedSheetCallback = (FeedSheetCallback) target;
                feedSheetCallback.posted = false;
                // The side sheet behaviour keeps these members private (and the material version in
                // use may lack the class), so they are reached by reflection by their real names.
                Object sideSheetBehavior = feedSheetCallback.target;
                androidx.customview.widget.ViewDragHelper dragHelper = (androidx.customview.widget.ViewDragHelper) sheetMember(sideSheetBehavior, "viewDragHelper");
                // While the drag helper is still settling, the update is scheduled again with the
                // same pending state. Otherwise the pending state is applied only when the state is
                // 2 (settling).
                if (dragHelper == null || !dragHelper.continueSettling(true)) {
                    if ((Integer) sheetMember(sideSheetBehavior, "state") == 2) {
                        sheetSetState(sideSheetBehavior, feedSheetCallback.pendingState);
                    }
                } else {
                    feedSheetCallback.scheduleUpdate(feedSheetCallback.pendingState);
                }
                break;
            case 9:
                SurfaceTextureHolder surfaceHolder = (SurfaceTextureHolder) target;
                // The surface is read once so the null checks and the later release act on the
                // same object.
                Surface surface = surfaceHolder.surface;
                if (surface != null) {
                    // Every listener's player drops its surface before the surface is released, so
                    // none keeps rendering into a released one.
                    for (Callback callback : (CopyOnWriteArrayList<Callback>) surfaceHolder.listeners) {
                        callback.exoPlayerInstance.setSurface(null);
                    }
                }
                SurfaceTexture surfaceTexture = surfaceHolder.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Nulling both fields means a second run of this phase finds nothing to release
                // and does nothing.
                surfaceHolder.surfaceTexture = null;
                surfaceHolder.surface = null;
                break;
            case 10:
                SplashActivity splashActivity = (SplashActivity) target;
                boolean navigated = SplashActivity.hasNavigated;
                splashActivity.goToMain();
                break;
            case 11:
                StickerPanel stickerPanel = (StickerPanel) target;
                // allStickers is read from a static field, so every panel renders the same list.
                ArrayList arrayList = StickerPanel.allStickers;
                // A null list shows the load-failure message. A non-null list, even an empty one,
                // goes to renderGrid along with the empty-state text.
                if (arrayList == null) {
                    stickerPanel.showState("表情加载失败\n检查网络后重新打开");
                } else {
                    stickerPanel.renderGrid(arrayList, "还没有可用的表情");
                }
                break;
            case 12:
                SupplyListActivity supplyListActivity = (SupplyListActivity) ((InputWatcher) target).target;
                supplyListActivity.reload();
                break;
            case 13:
                SupplyListActivity supplyListActivity2 = (SupplyListActivity) ((LoadResultHandler) target).target;
                // The keyword field is cleared and the list is loaded again without a keyword.
                supplyListActivity2.inputKeyword.setText("");
                supplyListActivity2.reload();
                break;
            case 14:
                ((TextInputLayout) target).getEditText().requestLayout();
                break;
            case 15:
                LinearLayout linearLayout = (LinearLayout) target;
                // The static TipBar references are cleared only while they still point at this
                // layout, so a tip shown later is not forgotten.
                if (TipBar.tipLayout == linearLayout) {
                    TipBar.tipLayout = null;
                    TipBar.tipParent = null;
                }
                // Any Throwable from cancelling the animation or detaching the view is swallowed,
                // so removal never propagates an error to whoever runs this.
                try {
                    linearLayout.animate().cancel();
                    ViewGroup viewGroup = (ViewGroup) linearLayout.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(linearLayout);
                    }
                } catch (Throwable unused) {
                }
                break;
            case 16:
                TreeholeMineActivity treeholeMineActivity = (TreeholeMineActivity) ((ResultCallback2) target).target;
                treeholeMineActivity.startActivity(new Intent(treeholeMineActivity, (Class<?>) CreateTreeholeActivity.class));
                break;
            case 17:
                TreeholeMineActivity treeholeMineActivity2 = (TreeholeMineActivity) target;
                treeholeMineActivity2.loadMine();
                break;
            default:
                UserListActivity userListActivity = (UserListActivity) target;
                // The spinner is shown only while the list is still empty and the activity is not
                // finishing; otherwise nothing happens.
                if (!userListActivity.isFinishing() && userListActivity.adapter.items.isEmpty()) {
                    userListActivity.refreshLayout.setRefreshing(true);
                    break;
                }
                break;
        }
    }

    /**
     * Reads a field by name with access checks turned off. getDeclaredField looks only at the
     * object's own class, not its superclasses, and every reflective failure is rethrown as
     * IllegalStateException.
     */
    private static Object sheetMember(Object behavior, String name) {
        try {
            java.lang.reflect.Field field = behavior.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(behavior);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls the object's own setStateInternal(int). Exceptions thrown inside that method arrive
     * wrapped in InvocationTargetException, a ReflectiveOperationException, so they too become
     * IllegalStateException.
     */
    private static void sheetSetState(Object behavior, int state) {
        try {
            java.lang.reflect.Method method = behavior.getClass().getDeclaredMethod("setStateInternal", int.class);
            method.setAccessible(true);
            method.invoke(behavior, state);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
