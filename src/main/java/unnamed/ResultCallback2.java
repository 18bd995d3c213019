/*
 * Acts as one multipurpose callback whose byte type decides which role an instance plays and how
 * target is cast. One role is the result handler for many screens; the others are a swipe-dismiss
 * predicate, a ProfileInstaller result sink, a fragment operation canceller, a listener set, a
 * text splitter and a thread pool holder. Request results arrive through onSuccess, or through
 * onFailure, which forwards to onError except for types 19 and 24. Both switch on type and cast
 * target to the matching activity, and most branches return early once that activity is finishing
 * or destroyed. The constructor used fixes type and target together, so a method must only be
 * called on an instance whose type matches it.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.SplashActivity;
import com.galvoto.quanzi.model.MapAlert;
import com.galvoto.quanzi.model.PostLocation;
import com.galvoto.quanzi.model.RadarPost;
import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.model.ShopStats;
import com.galvoto.quanzi.model.ShopWorkbench;
import com.galvoto.quanzi.model.Treehole;
import com.galvoto.quanzi.model.User;
import com.galvoto.quanzi.ui.NegativeFeedbackActivity;
import com.galvoto.quanzi.ui.NoticeSettingsActivity;
import com.galvoto.quanzi.ui.ProductListActivity;
import com.galvoto.quanzi.ui.RadarMineActivity;
import com.galvoto.quanzi.ui.ResetPasswordActivity;
import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.ui.ShopListActivity;
import com.galvoto.quanzi.ui.ShopOrderDetailActivity;
import com.galvoto.quanzi.ui.ShopOrderListActivity;
import com.galvoto.quanzi.ui.ShopStatsActivity;
import com.galvoto.quanzi.ui.ShopWorkbenchActivity;
import com.galvoto.quanzi.ui.SupplyListActivity;
import com.galvoto.quanzi.ui.TagListActivity;
import com.galvoto.quanzi.ui.TreeholeMineActivity;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResultCallback2
implements ResponseCallback, ErrorListener, CancelListener, SuccessListener, ViewPredicate {
    /**
     * Selects the role of this instance; every switch below branches on it, and any value not
     * listed in a switch falls to that switch's default branch.
     */
    public final byte type;
    /**
     * Object the current role acts on: an activity or helper for UI callbacks, a LinkedHashSet of
     * listeners, a SwipeDismissBehavior, a ProfileInstallReceiver, a ThreadPoolExecutor, or null
     * for type 29. Its class must match type, because the methods cast it without checking.
     */
    public Object target;

    /**
     * Creates target here instead of taking it. Types 22 and 23 get helper objects built with
     * fixed sub-type bytes, and type 29 leaves target null. Every other value gets an empty
     * LinkedHashSet, which is the shape removeListener casts to.
     */
    public ResultCallback2(byte b) {
        this.type = b;
        switch (b) {
            case 22: {
                this.target = new ListUtils((byte)19);
                return;
            }
            case 23: {
                this.target = new PostFavoriteHelper((byte)6);
                return;
            }
            case 29: {
                return;
            }
        }
        this.target = new LinkedHashSet();
    }

    /**
     * Type-10 callback for the password-reset code request; only the activity is kept as target.
     */
    public ResultCallback2(ResetPasswordActivity activity, String string2) {
        this.type = (byte)10;
        this.target = activity;
    }

    private final void onFailureMessage(String string) {
    }

    private final void onFailureWithCallback(String string, ApiException apiException) {
    }

    private final void onWarning(String string) {
    }

    private final void onWarningWithCallback(String string, ApiException apiException) {
    }

    /**
     * Reports a failed request to the screen selected by type. Most branches first check the
     * activity lifecycle, then show the message with TipBar and reset spinners or empty views, so
     * the screen does not stay in a loading state.
     */
    @Override
    public void onError(String string) {
        switch (this.type) {
            case 0: {
                NegativeFeedbackActivity negativeFeedbackActivity = (NegativeFeedbackActivity)this.target;
                if (negativeFeedbackActivity.isFinishing() || negativeFeedbackActivity.isDestroyed()) {
                    return;
                }
                TipBar.showTip(negativeFeedbackActivity, string);
                return;
            }
            case 2: {
                NoticeSettingsActivity noticeSettingsActivity = (NoticeSettingsActivity)this.target;
                if (noticeSettingsActivity.isFinishing() || noticeSettingsActivity.isDestroyed()) {
                    return;
                }
                // Clears the cached switch states and rows so that a retry starts from nothing,
                // then shows a fixed failure text in the empty view.
                noticeSettingsActivity.switchStates.clear();
                noticeSettingsActivity.listBox.removeAllViews();
                ViewUtils2.setEmptyText(noticeSettingsActivity.emptyView, "\u901a\u77e5\u8bbe\u7f6e\u52a0\u8f7d\u5931\u8d25\n\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
                noticeSettingsActivity.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                // Type 5 has no lifecycle check; the tip goes to whatever activity the TaskParams
                // holds.
                TaskParams taskParams = (TaskParams)this.target;
                TipBar.showTip(taskParams.activity, string);
                return;
            }
            case 7: {
                ProductListActivity productListActivity = (ProductListActivity)this.target;
                String[][] sortOptions = ProductListActivity.SORT_OPTIONS;
                if (!productListActivity.isAlive()) {
                    return;
                }
                // On failure the category list is emptied rather than left stale, and
                // renderCategories redraws from that empty list.
                productListActivity.categories.clear();
                productListActivity.renderCategories();
                return;
            }
            case 9: {
                RadarMineActivity radarMineActivity = (RadarMineActivity)this.target;
                if (radarMineActivity.isFinishing() || radarMineActivity.isDestroyed()) {
                    return;
                }
                // Stops the pull-to-refresh spinner and puts the error text, after a fixed prefix,
                // into the empty view as well as into a tip.
                radarMineActivity.refreshLayout.setRefreshing(false);
                radarMineActivity.emptyView.setVisibility(View.VISIBLE);
                radarMineActivity.emptyView.setText("\u52a0\u8f7d\u5931\u8d25\uff1a" + string);
                TipBar.showTip(radarMineActivity, string);
                return;
            }
            case 10: {
                ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity)this.target;
                // The sending flag is cleared before the lifecycle check, so it is reset even when
                // the activity is already going away.
                resetPasswordActivity.sendingCode = false;
                if (resetPasswordActivity.isFinishing() || resetPasswordActivity.isDestroyed()) {
                    return;
                }
                TextView textView = resetPasswordActivity.sendCodeButton;
                if (textView != null) {
                    // Setting countdown to 0 and restoring the label and full alpha makes the code
                    // button usable again after the failed send.
                    resetPasswordActivity.countdown = 0;
                    textView.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    resetPasswordActivity.sendCodeButton.setAlpha(1.0f);
                }
                // When the message contains a fixed substring, focus moves to the account field
                // and that field shakes. A null message skips this and only shows the tip.
                if (string != null && string.contains("\u4e0d\u5b58\u5728")) {
                    resetPasswordActivity.accountInput.requestFocus();
                    ResetPasswordActivity.shake(resetPasswordActivity.accountInput);
                }
                TipBar.showTip(resetPasswordActivity, string);
                return;
            }
            case 12: {
                SearchActivity searchActivity = (SearchActivity)this.target;
                String[][] searchTypes = SearchActivity.SEARCH_TYPES;
                // Passing null lets renderHotWords decide what a missing hot-word list looks like;
                // the success path passes the real list.
                searchActivity.renderHotWords(null);
                return;
            }
            // Hides the category row on failure. Unlike most branches, this one has no lifecycle
            // check on the shop list activity.
            case 13: {
                ((ShopListActivity)this.target).categoryRow.setVisibility(View.GONE);
                return;
            }
            case 14: {
                ShopOrderDetailActivity shopOrderDetailActivity = (ShopOrderDetailActivity)this.target;
                if (shopOrderDetailActivity.isFinishing() || shopOrderDetailActivity.isDestroyed()) {
                    return;
                }
                TipBar.showTip(shopOrderDetailActivity, string);
                return;
            }
            case 15: {
                ShopOrderListActivity shopOrderListActivity = (ShopOrderListActivity)this.target;
                if (shopOrderListActivity.isFinishing() || shopOrderListActivity.isDestroyed()) {
                    return;
                }
                TipBar.showTip(shopOrderListActivity, string);
                return;
            }
            case 16: {
                ShopStatsActivity shopStatsActivity = (ShopStatsActivity)this.target;
                // Unlike the other activity branches, only isFinishing is checked here, not
                // isDestroyed.
                if (shopStatsActivity.isFinishing()) {
                    return;
                }
                TipBar.showTip(shopStatsActivity, string);
                // The message sits between a fixed first line and a fixed closing note, separated
                // by a blank line, and the empty view is then made visible over the stats.
                shopStatsActivity.emptyView.setText("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\n" + string + "\n\n\u53ea\u6709\u5e97\u4e3b\u672c\u4eba\u80fd\u67e5\u770b\u7ecf\u8425\u6570\u636e");
                shopStatsActivity.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            case 17: {
                ShopWorkbenchActivity shopWorkbenchActivity = (ShopWorkbenchActivity)this.target;
                if (shopWorkbenchActivity.isFinishing() || shopWorkbenchActivity.isDestroyed()) {
                    return;
                }
                // The spinner is stopped before the tip, so a failed pull-to-refresh does not keep
                // spinning.
                shopWorkbenchActivity.refreshLayout.setRefreshing(false);
                TipBar.showTip(shopWorkbenchActivity, string);
                shopWorkbenchActivity.emptyView.setText("\u5de5\u4f5c\u53f0\u52a0\u8f7d\u5931\u8d25\n" + string + "\n\n\u53ea\u6709\u5e97\u4e3b\u672c\u4eba\u80fd\u67e5\u770b\u5de5\u4f5c\u53f0");
                shopWorkbenchActivity.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // Types 19 and 24 ignore errors; their screens keep whatever they already show.
            case 19:
            case 24: {
                break;
            }
            case 26: {
                TagListActivity tagListActivity = (TagListActivity)this.target;
                // isAlive is the activity's own liveness check; a dead activity just breaks out
                // without touching views.
                if (!tagListActivity.isAlive()) {
                    break;
                }
                tagListActivity.refreshLayout.setRefreshing(false);
                TipBar.showTip(tagListActivity, string);
                break;
            }
            // Every type not named above is handled as the TreeholeMineActivity callback, so for
            // those types target must be that activity.
            default: {
                TreeholeMineActivity treeholeMineActivity = (TreeholeMineActivity)this.target;
                if (treeholeMineActivity.isFinishing() || treeholeMineActivity.isDestroyed()) {
                    return;
                }
                treeholeMineActivity.refreshLayout.setRefreshing(false);
                treeholeMineActivity.recyclerView.setVisibility(View.GONE);
                // The retry action is a SwitchRunnable built on the activity with sub-type 17,
                // whereas the empty-list path in onSuccess builds one on this callback with
                // sub-type 16.
                treeholeMineActivity.showEmptyState(R.drawable.ic_alert, "\u52a0\u8f7d\u5931\u8d25", string, "\u91cd\u8bd5", new SwitchRunnable(treeholeMineActivity, (byte)17));
                TipBar.showTip(treeholeMineActivity, string);
                return;
            }
        }
    }

    /**
     * Dismisses the view at once when the behavior allows it and returns true; otherwise it
     * returns false and leaves the view untouched. A dismissed view is moved one full width
     * sideways, made transparent and reported to the behavior's OnDismissListener, if one is set.
     */
    @Override
    public boolean test(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior)this.target;
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
            boolean bl = view.getLayoutDirection() == 1;
            int n;
            // The direction has no getter in the library, so it is read by reflection.
            try {
                java.lang.reflect.Field field = SwipeDismissBehavior.class.getDeclaredField("swipeDirection");
                field.setAccessible(true);
                // swipeDirection follows the library constants: 0 start-to-end, 1 end-to-start, 2
                // any. In an LTR view, 0 or 2 moves it right by its width and 1 moves it left. In
                // an RTL view, 0 moves it left and 1 or 2 move it right.
                n = field.getInt(swipeDismissBehavior);
            } catch (ReflectiveOperationException e) {
                // A field lookup failure is turned into an unchecked exception here, so no
                // dismissal happens.
                throw new IllegalStateException(e);
            }
            // Dismiss towards the start edge, taking layout direction into account
            ViewCompat.offsetLeftAndRight(view, n == 0 && bl || n == 1 && !bl ? -view.getWidth() : view.getWidth());
            // Alpha 0 hides the view after the offset, so it already looks dismissed when the
            // listener runs.
            view.setAlpha(0.0f);
            SwipeDismissBehavior.OnDismissListener onDismissListener = swipeDismissBehavior.getListener();
            if (onDismissListener != null) {
                onDismissListener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Removes one listener from the LinkedHashSet target under this instance's lock. getClass on
     * the argument throws NullPointerException for null before the set is touched.
     */
    public synchronized void removeListener(Listener listener) {
        listener.getClass();
        ((LinkedHashSet)this.target).remove(listener);
    }

    /**
     * Splits the text with a StringSplitIterator built from target, which is another
     * ResultCallback2, and this instance. Each piece is collected in order into a read-only list.
     * A null argument throws at getClass, and an iterator that yields nothing gives an empty list.
     */
    public List splitToList(CharSequence charSequence) {
        charSequence.getClass();
        StringSplitIterator stringSplitIterator = new StringSplitIterator((ResultCallback2)this.target, this, charSequence);
        ArrayList arrayList = new ArrayList();
        while (stringSplitIterator.hasNext()) {
            String string = (String)stringSplitIterator.next();
            arrayList.add(string);
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Receives a ProfileInstaller result code, logs the error codes under their constant name, and
     * then passes the code to the ProfileInstallReceiver held in target.
     */
    @Override
    public void onResultCode(int n, Object object) {
        String string;
        switch (n) {
            // Codes without a name here, such as 0 or 9, get an empty string and are still
            // forwarded.
            default: {
                string = "";
                break;
            }
            case 11: {
                string = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
            case 10: {
                string = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 8: {
                string = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 7: {
                string = "RESULT_IO_EXCEPTION";
                break;
            }
            case 6: {
                string = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 5: {
                string = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 4: {
                string = "RESULT_NOT_WRITABLE";
                break;
            }
            case 3: {
                string = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 2: {
                string = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 1: {
                string = "RESULT_INSTALL_SUCCESS";
            }
        }
        // Only codes 6, 7 and 8 are logged, and for them object is cast to Throwable, so it must
        // be a Throwable or null. For example, code 7 with an IOException logs RESULT_IO_EXCEPTION
        // with its stack trace.
        if (n == 6 || n == 7 || n == 8) {
            Log.e("ProfileInstaller", string, (Throwable)object);
        }
        ((ProfileInstallReceiver)this.target).setResultCode(n);
    }

    /**
     * For every type except 19 and 24, failures are handed to onError with the message; those two
     * ignore them. The ApiException is not passed on.
     */
    @Override
    public void onFailure(String string, ApiException apiException) {
        switch (this.type) {
            case 19:
            case 24: {
                break;
            }
            case 26: {
                this.onError(string);
                break;
            }
            default: {
                this.onError(string);
                return;
            }
        }
    }

    @Override
    public void onCancel() {
        // target is a fragment SpecialEffectsController.Operation; its cancel() is
        // package-private in androidx.fragment, so it is reached by reflection.
        try {
            // Any lookup or invocation failure is rethrown as IllegalStateException, so the
            // operation cannot silently stay uncancelled.
            java.lang.reflect.Method cancel = Class.forName("androidx.fragment.app.SpecialEffectsController$Operation").getDeclaredMethod("cancel");
            cancel.setAccessible(true);
            cancel.invoke(this.target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * General constructor: stores an existing object as target under the given type, without
     * creating anything.
     */
    public ResultCallback2(Object object, byte b) {
        this.type = b;
        this.target = object;
    }

    /**
     * Delivers a successful result to the screen chosen by type. object is cast to the shape that
     * screen expects: a list, map, array, JSON value or model. Each branch rebuilds its views from
     * the new data rather than merging it with what is already shown.
     */
    @Override
    public void onSuccess(Object object) {
        int n = this.type;
        switch (n) {
            case 0: {
                NegativeFeedbackActivity negativeFeedbackActivity = (NegativeFeedbackActivity)this.target;
                if (negativeFeedbackActivity.isFinishing() || negativeFeedbackActivity.isDestroyed()) {
                    return;
                }
                // After the tip, the paginator, if one was created, reloads from the start so the
                // list reflects the change.
                TipBar.showTip(negativeFeedbackActivity, "\u5df2\u6062\u590d\u63a8\u8350");
                PagedListLoader pagedListLoader = negativeFeedbackActivity.paginator;
                if (pagedListLoader == null) return;
                pagedListLoader.refresh();
                return;
            }
            case 2: {
                Map states = (Map)object;
                NoticeSettingsActivity noticeSettingsActivity = (NoticeSettingsActivity)this.target;
                boolean bl = noticeSettingsActivity.isFinishing();
                LinkedHashMap linkedHashMap = noticeSettingsActivity.switchStates;
                if (bl || noticeSettingsActivity.isDestroyed()) {
                    return;
                }
                // switchStates is replaced, not merged, and keeps the server's order. A null map
                // leaves it empty, which leads to the empty message below.
                linkedHashMap.clear();
                if (states != null) {
                    linkedHashMap.putAll(states);
                }
                noticeSettingsActivity.listBox.removeAllViews();
                if (linkedHashMap.isEmpty()) {
                    ViewUtils2.setEmptyText(noticeSettingsActivity.emptyView, "\u6682\u65f6\u6ca1\u6709\u53ef\u8bbe\u7f6e\u7684\u901a\u77e5\u7c7b\u578b");
                    noticeSettingsActivity.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                noticeSettingsActivity.emptyView.setVisibility(View.GONE);
                // Records which keys already got a row, so the second loop adds none twice. For
                // example, states {a, x} with known types [a, b] give rows a then x; b is skipped
                // because the server did not send it.
                HashSet<String> hashSet = new HashSet<>();
                String[][] stringArray = NoticeSettingsActivity.notificationTypes;
                // Known types first, in their fixed order
                for (int i = 0; i < stringArray.length; ++i) {
                    String[] stringArray2 = stringArray[i];
                    String string14 = stringArray2[0];
                    if (!linkedHashMap.containsKey(string14)) continue;
                    // Each entry in the fixed table gives a key, a label and a third text, which
                    // buildRow turns into one row.
                    noticeSettingsActivity.listBox.addView(noticeSettingsActivity.buildRow(string14, stringArray2[1], stringArray2[2]));
                    hashSet.add(string14);
                }
                // Then any type the server sent that is not in the known list
                for (Map.Entry entry : (Set<Map.Entry>)linkedHashMap.entrySet()) {
                    if (hashSet.contains(entry.getKey())) continue;
                    // Unknown keys use the key itself as the label and an empty third text.
                    noticeSettingsActivity.listBox.addView(noticeSettingsActivity.buildRow((String)entry.getKey(), (String)entry.getKey(), ""));
                }
                return;
            }
            case 5: {
                // Expects an array of at least three elements: candidate shops at index 0 and a
                // Boolean at index 2. A null or shorter array shows the no-shop tip instead.
                Object[] task = (Object[])object;
                TaskParams taskParams = (TaskParams)this.target;
                Activity activity = taskParams.activity;
                if (task == null || task.length < 3) {
                    TipBar.showTip(activity, "\u6ca1\u6709\u627e\u5230\u53ef\u5173\u8054\u7684\u5e97\u94fa");
                    return;
                }
                List list = (List)task[0];
                List list2 = (List)task[1];
                boolean bl = (Boolean)task[2];
                ArrayList<PostLocation.ShopCard> arrayList = new ArrayList<PostLocation.ShopCard>();
                // Skip shops that are already linked
                for (PostLocation.ShopCard shopCard : (List<PostLocation.ShopCard>)list) {
                    // A candidate is left out when any item already in TaskParams has the same
                    // shopId.
                    boolean bl2 = false;
                    for (Object existing : taskParams.items) {
                        if (((PostLocation.ShopCard)existing).shopId != shopCard.shopId) continue;
                        bl2 = true;
                        break;
                    }
                    if (bl2) continue;
                    arrayList.add(shopCard);
                }
                // If every candidate was already linked, the same tip as for a missing result is
                // shown.
                if (arrayList.isEmpty()) {
                    TipBar.showTip(activity, "\u6ca1\u6709\u627e\u5230\u53ef\u5173\u8054\u7684\u5e97\u94fa");
                    return;
                }
                ArrayList<String> arrayList2 = new ArrayList<String>();
                for (PostLocation.ShopCard shopCard : arrayList) {
                    String string11 = shopCard.name;
                    // A positive confidence adds a bracketed percent suffix, so confidence 85
                    // gives the name followed by a fixed word and 85%. Zero or a negative value
                    // leaves the bare name.
                    if (shopCard.confidence > 0) {
                        string11 = ViewUtils.appendLongAndString(new StringBuilder().append(string11).append("\uff08\u5339\u914d\u5ea6 "), shopCard.confidence, "%\uff09");
                    }
                    arrayList2.add(string11);
                }
                // When the Boolean is true the sheet gets a fixed subtitle; otherwise it has none.
                String string13 = bl ? "\u5019\u9009\u8f83\u591a\uff0c\u53ea\u663e\u793a\u4e86\u4e00\u90e8\u5206" : null;
                long l = taskParams.sessionId;
                ShopFilter shopFilter = taskParams.listener;
                // Labels are built in the same order as the filtered list. That list goes to
                // ShopRefTask together with the session id and filter, so the chosen entry is
                // resolved there.
                AppUpdateHelper.showOptionSheet(activity, "\u9009\u62e9\u8981\u5173\u8054\u7684\u5e97\u94fa", string13, arrayList2, -1, false, true, new ShopRefTask(taskParams, arrayList, activity, l, shopFilter));
                return;
            }
            case 7: {
                List list = (List)object;
                ProductListActivity productListActivity = (ProductListActivity)this.target;
                String[][] sortOptions = ProductListActivity.SORT_OPTIONS;
                if (!productListActivity.isAlive()) {
                    return;
                }
                productListActivity.categories.clear();
                if (list != null) {
                    for (String category : (List<String>)list) {
                        // Null and blank names are dropped and the rest are trimmed; for example
                        // [" Tea ", " ", null] becomes ["Tea"].
                        if (category == null || category.trim().isEmpty()) continue;
                        productListActivity.categories.add(category.trim());
                    }
                }
                productListActivity.renderCategories();
                return;
            }
            case 9: {
                JSONArray jSONArray = (JSONArray)object;
                RadarMineActivity radarMineActivity = (RadarMineActivity)this.target;
                if (radarMineActivity.isFinishing() || radarMineActivity.isDestroyed()) {
                    return;
                }
                // Stops the spinner and clears the old cards before rendering, so a reload never
                // stacks new cards under old ones.
                radarMineActivity.refreshLayout.setRefreshing(false);
                radarMineActivity.listLayout.removeAllViews();
                // A null or empty array shows the empty view with whatever text it already holds.
                if (jSONArray == null || jSONArray.length() == 0) {
                    radarMineActivity.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                radarMineActivity.emptyView.setVisibility(View.GONE);
                for (int i = 0; i < jSONArray.length(); ++i) {
                    // Array entries that are not JSON objects are skipped.
                    JSONObject jSONObject = jSONArray.optJSONObject(i);
                    if (jSONObject == null) continue;
                    LinearLayout linearLayout = null;
                    // kind selects the model: "radar" parses RadarPost cards, and any other value
                    // parses MapAlert cards.
                    if ("radar".equals(radarMineActivity.kind)) {
                        RadarPost radarPost = RadarPost.from(jSONObject);
                        // Posts whose parsed id is zero or negative get no card.
                        if (radarPost.id <= 0L) continue;
                        linearLayout = radarMineActivity.createCard();
                        linearLayout.addView(radarMineActivity.createTitleText(radarPost.merchantName));
                        // The tag line joins the category, the stars and, when non-empty, the
                        // price note, with a middle dot between each.
                        StringBuilder stringBuilder = new StringBuilder(radarPost.categoryText());
                        stringBuilder.append(" \u00b7 ").append(radarPost.stars());
                        if (!radarPost.priceNote.isEmpty()) {
                            stringBuilder.append(" \u00b7 ").append(radarPost.priceNote);
                        }
                        String string8 = stringBuilder.toString();
                        linearLayout.addView(radarMineActivity.createTagText(string8, false));
                        linearLayout.addView(radarMineActivity.createBodyText(radarPost.content));
                        // Radar cards use click sub-type 16 and alert cards sub-type 15 on the
                        // same ActionClickListener class.
                        linearLayout.setOnClickListener(new ActionClickListener(radarMineActivity, radarPost, (byte)16));
                    } else {
                        MapAlert mapAlert = MapAlert.from(jSONObject);
                        if (mapAlert.id <= 0L) continue;
                        linearLayout = radarMineActivity.createCard();
                        linearLayout.addView(radarMineActivity.createTitleText(mapAlert.placeName));
                        StringBuilder stringBuilder = new StringBuilder(mapAlert.typeText());
                        String string9 = mapAlert.expireText();
                        if (!string9.isEmpty()) {
                            stringBuilder.append(" \u00b7 ").append(string9);
                        }
                        // An expired alert gets a fixed suffix, and its tag text is created with
                        // the expired flag set.
                        if (mapAlert.expired) {
                            stringBuilder.append("\uff08\u5df2\u5931\u6548\uff09");
                        }
                        String string10 = stringBuilder.toString();
                        linearLayout.addView(radarMineActivity.createTagText(string10, mapAlert.expired));
                        linearLayout.addView(radarMineActivity.createBodyText(mapAlert.content));
                        linearLayout.setOnClickListener(new ActionClickListener(radarMineActivity, mapAlert, (byte)15));
                    }
                    if (linearLayout == null) continue;
                    radarMineActivity.listLayout.addView(linearLayout);
                }
                return;
            }
            case 10: {
                String[] code = (String[])object;
                ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity)this.target;
                resetPasswordActivity.sendingCode = false;
                if (resetPasswordActivity.isFinishing() || resetPasswordActivity.isDestroyed()) {
                    return;
                }
                // The first array element, when present, names where the code was sent. A null or
                // empty array falls back to a generic message with no destination.
                String string6 = code != null && code.length > 0 ? code[0] : "";
                string6.getClass();
                String string7 = string6.isEmpty() ? "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u67e5\u6536" : "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u81f3 ".concat(string6);
                TipBar.showTip(resetPasswordActivity, string7);
                // Math.max(1, 60) is always 60, so the countdown starts at 60 before the first
                // tick.
                resetPasswordActivity.countdown = Math.max(1, 60);
                resetPasswordActivity.tickCountdown();
                // Focus moves to the code field so the user can type the received code right away.
                resetPasswordActivity.codeInput.requestFocus();
                return;
            }
            case 12: {
                List hotWords = (List)object;
                SearchActivity searchActivity = (SearchActivity)this.target;
                String[][] searchTypes = SearchActivity.SEARCH_TYPES;
                searchActivity.renderHotWords(hotWords);
                return;
            }
            case 13: {
                List list = (List)object;
                ShopListActivity shopListActivity = (ShopListActivity)this.target;
                boolean alive = shopListActivity.isAlive();
                ArrayList categories = shopListActivity.categories;
                if (!alive) return;
                categories.clear();
                if (list != null) {
                    // Server categories replace the old ones as they are, with no trimming or
                    // blank filtering, unlike type 7.
                    categories.addAll(list);
                }
                shopListActivity.rebuildFilterChips();
                return;
            }
            case 14: {
                ShopOrder shop = (ShopOrder)object;
                ShopOrderDetailActivity shopOrderDetailActivity = (ShopOrderDetailActivity)this.target;
                if (shopOrderDetailActivity.isFinishing() || shopOrderDetailActivity.isDestroyed()) {
                    return;
                }
                // The order is stored before the null check. A null result therefore clears the
                // stored order but leaves the views showing the previous text.
                shopOrderDetailActivity.order = shop;
                if (shop == null) return;
                shopOrderDetailActivity.statusText.setText(shop.statusText());
                shopOrderDetailActivity.productTitleText.setText(shopOrderDetailActivity.order.productTitle);
                // The amount line is a currency sign, the formatted total, two spaces and a
                // multiplication sign with the quantity. For example, a formatted total "12.50"
                // and quantity 2 give ¥12.50  ×2.
                shopOrderDetailActivity.amountText.setText("\u00a5" + DateFormatter.formatPrice(shopOrderDetailActivity.order.totalAmount) + "  \u00d7" + shopOrderDetailActivity.order.quantity);
                shopOrderDetailActivity.orderNoText.setText(shopOrderDetailActivity.order.orderNo);
                shopOrderDetailActivity.createdText.setText(shopOrderDetailActivity.order.createdAt);
                shopOrderDetailActivity.receiverText.setText(shopOrderDetailActivity.order.receiverText());
                String string5 = shopOrderDetailActivity.order.shippingText();
                // An empty shipping text hides the line instead of showing a bare label.
                shopOrderDetailActivity.logisticText.setVisibility(string5.isEmpty() ? View.GONE : View.VISIBLE);
                // The fixed label prefix is only added when there is shipping text.
                shopOrderDetailActivity.logisticText.setText(string5.isEmpty() ? "" : "\u7269\u6d41\uff1a".concat(string5));
                // remark must be non-null, since isEmpty is called on it. An empty remark hides
                // its line, just as empty shipping text does.
                shopOrderDetailActivity.remarkText.setVisibility(shopOrderDetailActivity.order.remark.isEmpty() ? View.GONE : View.VISIBLE);
                shopOrderDetailActivity.remarkText.setText(!shopOrderDetailActivity.order.remark.isEmpty() ? "\u5907\u6ce8\uff1a" + shopOrderDetailActivity.order.remark : "");
                return;
            }
            case 15: {
                JSONObject jSONObject = (JSONObject)object;
                ShopOrderListActivity shopOrderListActivity = (ShopOrderListActivity)this.target;
                if (shopOrderListActivity.isFinishing() || shopOrderListActivity.isDestroyed()) {
                    return;
                }
                // The returned JSON is not read; success alone shows the confirmation tip.
                TipBar.showTip(shopOrderListActivity, "\u8bc4\u4ef7\u5df2\u63d0\u4ea4");
                return;
            }
            case 16: {
                ShopStats shopStats = (ShopStats)object;
                ShopStatsActivity shopStatsActivity = (ShopStatsActivity)this.target;
                if (shopStatsActivity.isFinishing()) {
                    return;
                }
                // A null stats result returns early, leaving the previous values on screen.
                if (shopStats == null) return;
                shopStatsActivity.soldAmountView.setText(shopStats.soldAmountText());
                // The source-count hint appears only when both the sold amount and the sold count
                // are known.
                if (shopStats.hasSoldAmount && shopStats.sold.known) {
                    shopStatsActivity.soldHintView.setVisibility(View.VISIBLE);
                    shopStatsActivity.soldHintView.setText("\u6765\u81ea " + ShopStats.text(shopStats.sold) + " \u4ef6\u5df2\u552e\u5546\u54c1");
                } else {
                    shopStatsActivity.soldHintView.setVisibility(View.GONE);
                }
                // Each cell gets a fixed label and its value object; bindCell decides how an
                // unknown value looks.
                shopStatsActivity.bindCell(shopStatsActivity.cellOnSale, "\u5728\u552e", shopStats.onSale);
                shopStatsActivity.bindCell(shopStatsActivity.cellSold, "\u5df2\u552e\u51fa", shopStats.sold);
                shopStatsActivity.bindCell(shopStatsActivity.cellOffShelf, "\u5df2\u4e0b\u67b6", shopStats.offShelf);
                shopStatsActivity.bindCell(shopStatsActivity.cellPending, "\u5f85\u5ba1\u6838", shopStats.pending);
                shopStatsActivity.bindCell(shopStatsActivity.cellTodayNew, "\u4eca\u65e5\u65b0\u589e", shopStats.todayNew);
                shopStatsActivity.bindCell(shopStatsActivity.cellFollowers, "\u7c89\u4e1d \u203a", shopStats.followers);
                shopStatsActivity.bindCell(shopStatsActivity.cellViews, "\u6d4f\u89c8", shopStats.views);
                shopStatsActivity.bindCell(shopStatsActivity.cellLikes, "\u70b9\u8d5e", shopStats.likes);
                shopStatsActivity.bindCell(shopStatsActivity.cellFavorites, "\u6536\u85cf", shopStats.favorites);
                shopStatsActivity.bindCell(shopStatsActivity.cellComments, "\u8bc4\u8bba", shopStats.comments);
                shopStatsActivity.bindCell(shopStatsActivity.cellShares, "\u5206\u4eab", shopStats.shares);
                // The empty message appears only when on-sale, sold, views, likes and followers
                // are all unknown and there is no sold amount. The other six counters do not
                // affect it.
                if (!shopStats.onSale.known && !shopStats.sold.known && !shopStats.views.known && !shopStats.likes.known && !shopStats.followers.known && !shopStats.hasSoldAmount) {
                    ViewUtils2.setEmptyText(shopStatsActivity.emptyView, "\u6682\u65f6\u53d6\u4e0d\u5230\u7ecf\u8425\u6570\u636e\n\u7a0d\u540e\u4e0b\u62c9\u5237\u65b0\u8bd5\u8bd5");
                    shopStatsActivity.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                shopStatsActivity.emptyView.setVisibility(View.GONE);
                return;
            }
            case 17: {
                ShopWorkbench shopWorkbench = (ShopWorkbench)object;
                ShopWorkbenchActivity shopWorkbenchActivity = (ShopWorkbenchActivity)this.target;
                if (shopWorkbenchActivity.isFinishing() || shopWorkbenchActivity.isDestroyed()) {
                    return;
                }
                shopWorkbenchActivity.refreshLayout.setRefreshing(false);
                if (shopWorkbench == null) {
                    return;
                }
                // The title is rewritten only when the server sends a non-empty name that differs
                // from the cached one.
                if (!shopWorkbench.shopName.isEmpty() && !shopWorkbench.shopName.equals(shopWorkbenchActivity.shopName)) {
                    shopWorkbenchActivity.shopName = shopWorkbench.shopName;
                    ((TextView)shopWorkbenchActivity.findViewById(R.id.title)).setText(shopWorkbenchActivity.shopName + " \u00b7 \u5de5\u4f5c\u53f0");
                }
                // pendingTotal 3 gives a count line. A total of 0 with any low stock or sold-out
                // items gives the restock line. A total of 0 with neither gives the
                // nothing-pending line.
                int n3 = shopWorkbench.pendingTotal();
                if (n3 > 0) {
                    shopWorkbenchActivity.pendingSummaryView.setText(n3 + " \u4ef6\u4e8b\u7b49\u4f60\u5904\u7406");
                } else if (shopWorkbench.lowStockCount <= 0 && shopWorkbench.soldOut <= 0) {
                    shopWorkbenchActivity.pendingSummaryView.setText("\u6682\u65e0\u5f85\u529e");
                } else {
                    shopWorkbenchActivity.pendingSummaryView.setText("\u6709\u5546\u54c1\u9700\u8981\u8865\u8d27");
                }
                // The parts are joined with a middle dot, so accept 2, ship 0 and review 1 give
                // the accept count, a dot, then the review count. When all three are zero the
                // builder stays empty and a fixed all-normal text is shown.
                StringBuilder stringBuilder = new StringBuilder();
                int n4 = shopWorkbench.acceptOrders;
                if (n4 > 0) {
                    stringBuilder.append(n4).append(" \u5355\u5f85\u63a5\u5355");
                }
                if (shopWorkbench.shipOrders > 0) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(" \u00b7 ");
                    }
                    stringBuilder.append(shopWorkbench.shipOrders).append(" \u5355\u5f85\u53d1\u8d27");
                }
                if (shopWorkbench.reviewProducts > 0) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(" \u00b7 ");
                    }
                    stringBuilder.append(shopWorkbench.reviewProducts).append(" \u4ef6\u5546\u54c1\u5f85\u5ba1");
                }
                shopWorkbenchActivity.pendingHintView.setText(stringBuilder.length() == 0 ? "\u5e97\u94fa\u4e00\u5207\u6b63\u5e38" : stringBuilder.toString());
                shopWorkbenchActivity.setShortcutCountHint(shopWorkbenchActivity.cellAccept, "\u5f85\u63a5\u5355", shopWorkbench.acceptOrders);
                shopWorkbenchActivity.setShortcutCountHint(shopWorkbenchActivity.cellShip, "\u5f85\u53d1\u8d27", shopWorkbench.shipOrders);
                shopWorkbenchActivity.setShortcutCountHint(shopWorkbenchActivity.cellReview, "\u5f85\u5ba1\u5546\u54c1", shopWorkbench.reviewProducts);
                // Rows are rebuilt from scratch on each load, and the empty view is visible only
                // when the low-stock list is empty.
                shopWorkbenchActivity.lowStockBox.removeAllViews();
                boolean bl = shopWorkbench.lowStock.isEmpty();
                ViewUtils2.setVisibleIf(shopWorkbenchActivity.lowStockEmptyView, bl);
                // With no low-stock rows but some sold-out items, the empty view's text becomes
                // the sold-out count; otherwise it keeps its existing text.
                if (shopWorkbench.soldOut > 0 && bl) {
                    shopWorkbenchActivity.lowStockEmptyView.setText("\u6709 " + shopWorkbench.soldOut + " \u4ef6\u5546\u54c1\u5df2\u552e\u7f44");
                }
                if (!bl) {
                    for (ShopWorkbench.LowStock lowStock : shopWorkbench.lowStock) {
                        ViewGroup lowStockBox = shopWorkbenchActivity.lowStockBox;
                        LinearLayout linearLayout = new LinearLayout(shopWorkbenchActivity);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                        // Paddings and margins are given in dp and converted with dpToPx, so rows
                        // keep their spacing across screen densities.
                        linearLayout.setPadding(0, shopWorkbenchActivity.dpToPx(10), 0, shopWorkbenchActivity.dpToPx(10));
                        LinearLayout linearLayout3 = new LinearLayout(shopWorkbenchActivity);
                        linearLayout3.setOrientation(LinearLayout.VERTICAL);
                        // Width 0 with weight 1 makes the text column take the remaining width,
                        // leaving the badge at its natural size on the right.
                        linearLayout.addView(linearLayout3, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        TextView titleView = new TextView(shopWorkbenchActivity);
                        titleView.setText(lowStock.title);
                        titleView.setTextSize(14.0f);
                        titleView.setTextColor(shopWorkbenchActivity.getResources().getColor(R.color.text_primary));
                        titleView.setMaxLines(1);
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                        linearLayout3.addView(titleView);
                        TextView priceView = new TextView(shopWorkbenchActivity);
                        String priceText = lowStock.priceText();
                        // Price and stock are joined with a middle dot; an empty price shows the
                        // stock text alone.
                        priceView.setText(priceText.isEmpty() ? lowStock.stockText() : new StringBuilder(priceText).append(" \u00b7 ").append(lowStock.stockText()).toString());
                        priceView.setTextSize(12.0f);
                        priceView.setTextColor(shopWorkbenchActivity.getResources().getColor(R.color.text_hint));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = shopWorkbenchActivity.dpToPx(2);
                        linearLayout3.addView(priceView, layoutParams);
                        TextView textView = new TextView(shopWorkbenchActivity);
                        // A product counts as sold out when its soldOut flag is set or its stock
                        // is exactly 0. It then gets the sold-out text, the unread-badge
                        // background and white text; otherwise the badge shows the restock text in
                        // the brand colour.
                        textView.setText(!lowStock.soldOut && lowStock.stock != 0 ? "\u8865\u8d27" : "\u552e\u7f44");
                        textView.setTextSize(11.0f);
                        textView.setPadding(shopWorkbenchActivity.dpToPx(8), shopWorkbenchActivity.dpToPx(3), shopWorkbenchActivity.dpToPx(8), shopWorkbenchActivity.dpToPx(3));
                        textView.setBackgroundResource(!lowStock.soldOut && lowStock.stock != 0 ? R.drawable.bg_type_on : R.drawable.bg_unread_badge);
                        textView.setTextColor(shopWorkbenchActivity.getResources().getColor(!lowStock.soldOut && lowStock.stock != 0 ? R.color.brand : R.color.white));
                        linearLayout.addView(textView);
                        // Tapping a low-stock row goes through ItemClickListener with sub-type 0
                        // and the row's item.
                        linearLayout.setOnClickListener(new ItemClickListener(shopWorkbenchActivity, lowStock, (byte)0));
                        lowStockBox.addView(linearLayout);
                    }
                }
                View orderCountsView = shopWorkbenchActivity.orderCountsHintView;
                // A null orderCountsHintView is skipped entirely.
                if (orderCountsView != null) {
                    // An order total of zero or less hides the line. Otherwise the line starts
                    // with the total, and appendCount adds each status count after it in a fixed
                    // order.
                    if (shopWorkbench.orderAll <= 0) {
                        orderCountsView.setVisibility(View.GONE);
                    } else {
                        StringBuilder stringBuilder2 = new StringBuilder("\u5171 ");
                        stringBuilder2.append(shopWorkbench.orderAll).append(" \u5355");
                        ShopWorkbenchActivity.appendCount(stringBuilder2, shopWorkbench.orderPending, "\u5f85\u63a5\u5355");
                        ShopWorkbenchActivity.appendCount(stringBuilder2, shopWorkbench.orderConfirmed, "\u5f85\u53d1\u8d27");
                        ShopWorkbenchActivity.appendCount(stringBuilder2, shopWorkbench.orderShipped, "\u5df2\u53d1\u8d27");
                        ShopWorkbenchActivity.appendCount(stringBuilder2, shopWorkbench.orderCompleted, "\u5df2\u5b8c\u6210");
                        ShopWorkbenchActivity.appendCount(stringBuilder2, shopWorkbench.orderCancelled, "\u5df2\u53d6\u6d88");
                        shopWorkbenchActivity.orderCountsHintView.setText(stringBuilder2.toString());
                        shopWorkbenchActivity.orderCountsHintView.setVisibility(View.VISIBLE);
                    }
                }
                // Recent orders are rebuilt the same way, and their empty view is shown only for
                // an empty list.
                shopWorkbenchActivity.orderBox.removeAllViews();
                boolean orderEmpty = shopWorkbench.recentOrders.isEmpty();
                ViewUtils2.setVisibleIf(shopWorkbenchActivity.orderEmptyView, orderEmpty);
                if (!orderEmpty) {
                    for (ShopWorkbench.RecentOrder recentOrder : shopWorkbench.recentOrders) {
                        ViewGroup orderBox = shopWorkbenchActivity.orderBox;
                        LinearLayout linearLayout = new LinearLayout(shopWorkbenchActivity);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                        linearLayout.setPadding(0, shopWorkbenchActivity.dpToPx(10), 0, shopWorkbenchActivity.dpToPx(10));
                        LinearLayout linearLayout2 = new LinearLayout(shopWorkbenchActivity);
                        linearLayout2.setOrientation(LinearLayout.VERTICAL);
                        // Same weighted layout as the low-stock rows, so the status text sits at
                        // the right edge.
                        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        TextView textView = new TextView(shopWorkbenchActivity);
                        textView.setText(recentOrder.productTitle);
                        textView.setTextSize(14.0f);
                        textView.setTextColor(shopWorkbenchActivity.getResources().getColor(R.color.text_primary));
                        textView.setMaxLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        linearLayout2.addView(textView);
                        TextView textView2 = new TextView(shopWorkbenchActivity);
                        String string4 = recentOrder.amountText();
                        // Shows the buyer name alone, or the buyer name, a middle dot and the
                        // amount when amountText is non-empty.
                        textView2.setText(new StringBuilder().append(recentOrder.buyerName).append(string4.isEmpty() ? "" : " \u00b7 ".concat(string4)).toString());
                        textView2.setTextSize(12.0f);
                        textView2.setTextColor(shopWorkbenchActivity.getResources().getColor(R.color.text_hint));
                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams3.topMargin = shopWorkbenchActivity.dpToPx(2);
                        linearLayout2.addView(textView2, layoutParams3);
                        TextView textView3 = new TextView(shopWorkbenchActivity);
                        textView3.setText(recentOrder.statusText());
                        textView3.setTextSize(12.0f);
                        // needsAction picks the brand colour here and bold type below, so pending
                        // orders stand out from settled ones.
                        textView3.setTextColor(shopWorkbenchActivity.getResources().getColor(recentOrder.needsAction() ? R.color.brand : R.color.text_secondary));
                        // Orders that need action are bold and use the brand colour.
                        textView3.setTypeface(null, recentOrder.needsAction() ? Typeface.BOLD : Typeface.NORMAL);
                        linearLayout.addView(textView3);
                        orderBox.addView(linearLayout);
                    }
                }
                ShopStats shopStats = shopWorkbench.stats;
                TextView statsAmountView = shopWorkbenchActivity.statsAmountView;
                // A workbench without stats shows a dash and the bare label, then returns.
                if (shopStats == null) {
                    statsAmountView.setText("\u2014");
                    shopWorkbenchActivity.statsHintView.setText("\u5df2\u552e\u91d1\u989d");
                    return;
                }
                statsAmountView.setText(shopStats.soldAmountText());
                ShopStats workbenchStats = shopWorkbench.stats;
                // The source count follows the label only when both the amount and the sold count
                // are known; otherwise a fixed unavailable note follows it.
                if (workbenchStats.hasSoldAmount && workbenchStats.sold.known) {
                    shopWorkbenchActivity.statsHintView.setText("\u5df2\u552e\u91d1\u989d \u00b7 \u6765\u81ea " + ShopStats.text(shopWorkbench.stats.sold) + " \u4ef6\u5546\u54c1");
                    return;
                }
                shopWorkbenchActivity.statsHintView.setText("\u5df2\u552e\u91d1\u989d \u00b7 \u6682\u65f6\u53d6\u4e0d\u5230");
                return;
            }
            case 19: {
                User user = (User)object;
                // There is no lifecycle check; the user is saved through the application context
                // rather than the splash activity itself.
                SessionManager.getInstance(((SplashActivity)this.target).getApplicationContext()).saveUser(user);
                return;
            }
            case 24: {
                JSONObject jSONObject = (JSONObject)object;
                SupplyListActivity supplyListActivity = (SupplyListActivity)this.target;
                if (supplyListActivity.isFinishing() || supplyListActivity.isDestroyed()) {
                    return;
                }
                String string2 = JsonUtils.getStringField("content", jSONObject);
                // An empty content field hides the price card entirely.
                if (string2.isEmpty()) {
                    supplyListActivity.priceToday.setVisibility(View.GONE);
                    return;
                }
                String string3 = JsonUtils.getStringField("price_date", jSONObject);
                // The heading is price_date plus a fixed suffix, or a fixed default when the date
                // is empty, and the content follows on its own line.
                supplyListActivity.priceToday.setText(new StringBuilder(string3.isEmpty() ? "\u4eca\u65e5\u884c\u60c5" : string3.concat(" \u884c\u60c5")).append("\n").append(string2).toString());
                supplyListActivity.priceToday.setVisibility(View.VISIBLE);
                return;
            }
            case 26: {
                List list = (List)object;
                TagListActivity tagListActivity = (TagListActivity)this.target;
                if (!tagListActivity.isAlive()) {
                    return;
                }
                tagListActivity.refreshLayout.setRefreshing(false);
                OrderListAdapter orderListAdapter = tagListActivity.adapter;
                ArrayList items = (ArrayList)orderListAdapter.items;
                // Adapter items are replaced in place; a null list leaves them empty before the
                // adapter is notified.
                items.clear();
                if (list != null) {
                    items.addAll(list);
                }
                orderListAdapter.notifyDataSetChanged();
                ViewUtils2.setEmptyText(tagListActivity.emptyView, "\u8fd8\u6ca1\u6709\u8bdd\u9898");
                // 0 and 8 are View.VISIBLE and View.GONE, so the empty view shows only when no
                // tags remain.
                tagListActivity.emptyView.setVisibility(((ArrayList)tagListActivity.adapter.items).isEmpty() ? 0 : 8);
                return;
            }
            default: {
                List list = (List)object;
                TreeholeMineActivity treeholeMineActivity = (TreeholeMineActivity)this.target;
                if (treeholeMineActivity.isFinishing() || treeholeMineActivity.isDestroyed()) {
                    return;
                }
                treeholeMineActivity.refreshLayout.setRefreshing(false);
                OrderListAdapter orderListAdapter = treeholeMineActivity.adapter;
                ArrayList items = (ArrayList)orderListAdapter.items;
                items.clear();
                if (list != null) {
                    items.addAll(list);
                }
                int size = items.size();
                // Every loaded item is passed to TreeholeSubmitter.submit before the adapter is
                // notified.
                for (int i = 0; i < size; ++i) {
                    TreeholeSubmitter.submit((Treehole)items.get(i));
                }
                orderListAdapter.notifyDataSetChanged();
                // A non-empty list hides the empty box and shows the RecyclerView. Otherwise the
                // list is hidden and an empty state appears whose action is a SwitchRunnable built
                // on this callback.
                if (((ArrayList)treeholeMineActivity.adapter.items).size() > 0) {
                    ViewUtils2.hideView(treeholeMineActivity.emptyBox);
                    treeholeMineActivity.recyclerView.setVisibility(View.VISIBLE);
                    return;
                }
                treeholeMineActivity.recyclerView.setVisibility(View.GONE);
                treeholeMineActivity.showEmptyState(R.drawable.ic_leaf, "\u8fd8\u6ca1\u6709\u5199\u8fc7\u6811\u6d1e", "\u60f3\u8bf4\u7684\u8bdd\uff0c\u5199\u5728\u8fd9\u91cc\u3002\u6ca1\u6709\u4eba\u77e5\u9053\u662f\u4f60\u3002", "\u5199\u4e00\u6761", new SwitchRunnable(this, (byte)16));
                return;
            }
        }
    }

    /**
     * Builds a cached-style pool with no core threads, no thread limit and a 60-second idle
     * timeout. The SynchronousQueue holds no tasks, so each submission goes to an idle thread or
     * starts a new one from threadFactory.
     */
    public ResultCallback2(PoolThreadFactory threadFactory) {
        this.type = (byte)27;
        SynchronousQueue<Runnable> synchronousQueue = new SynchronousQueue<Runnable>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, synchronousQueue, threadFactory);
    }
}
