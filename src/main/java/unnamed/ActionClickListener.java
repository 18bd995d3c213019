/*
 * Routes taps from many screens and list rows through one View.OnClickListener. Each instance
 * keeps a kind byte plus two or four objects, and onClick casts those objects to the types that
 * kind expects. The three-argument constructor leads to the main switch in onClick, while the two
 * four-object constructors set fourObjects so onFourObjectClick handles their kinds instead. Many
 * kinds open a detail Activity with an id extra; others toggle local selection state, switch a tab
 * or filter and reload, or send an HTTP request whose callback object is handed the views to
 * update. The caller must pair each kind with matching objects, since a mismatch throws
 * ClassCastException on click.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.MapAlert;
import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.model.Poll;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.model.RadarPost;
import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.model.Reaction;
import com.galvoto.quanzi.model.SearchItem;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.ui.BoardPostsActivity;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.MapActivity;
import com.galvoto.quanzi.ui.MapAlertDetailActivity;
import com.galvoto.quanzi.ui.MemoryDetailActivity;
import com.galvoto.quanzi.ui.MineListActivity;
import com.galvoto.quanzi.ui.ModerationActivity;
import com.galvoto.quanzi.ui.NoticeActivity;
import com.galvoto.quanzi.ui.PollView;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.RadarDetailActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;
import com.galvoto.quanzi.ui.RadarMerchantActivity;
import com.galvoto.quanzi.ui.RadarMineActivity;
import com.galvoto.quanzi.ui.RbDetailActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;
import com.galvoto.quanzi.ui.RbMerchantsActivity;
import com.galvoto.quanzi.ui.SetPasswordActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.ShopOrderDetailActivity;
import com.galvoto.quanzi.ui.ShopOrderListActivity;
import com.galvoto.quanzi.ui.TagPostsActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

// Shared click listener; "kind" selects which action runs on the target/payload pair.
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Builds the two-object form. third and fourth stay null and fourObjects is false, so kind is
     * always read by the main switch in onClick and never by onFourObjectClick. The same number
     * means different actions in the two forms: 0 opens a memory here but toggles a comment like
     * in the four-object form.
     */
    public ActionClickListener(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.third = null;
        this.fourth = null;
        this.fourObjects = false;
    }

    /**
     * Fixes kind at 2 with fourObjects true, so every click reaches the report branch of
     * onFourObjectClick, which checks the text in editText before posting.
     */
    public ActionClickListener(EditText editText, Activity activity, ShopRefTask shopRefTask, Dialog dialog) {
        // editText takes first's place (payload) and activity second's (target).
        this.kind = (byte) 2;
        this.payload = editText;
        this.target = activity;
        this.third = shopRefTask;
        this.fourth = dialog;
        this.fourObjects = true;
    }

    /**
     * General four-object form. Its kind is read by onFourObjectClick, where any value other than
     * 0, 1 or 2 falls to the order status filter branch.
     */
    public ActionClickListener(Object second, Object first, Object third, Object fourth, byte kind) {
        // second is stored in target and first in payload.
        this.kind = kind;
        this.target = second;
        this.payload = first;
        this.third = third;
        this.fourth = fourth;
        this.fourObjects = true;
    }

    @Override
    public final void onClick(View view) {
        // Listeners built with third and fourth use their own kinds, handled apart.
        if (this.fourObjects) {
            onFourObjectClick();
            return;
        }
        // Java matches cases regardless of where default sits, so the cases written after default
        // below are still reached. Only kinds with no case of their own, for example 29, fall into
        // default and are handled as a ShopPageAdapter product tap.
        switch (kind) {
            case 19: {
                RbMerchantsAdapter adapter19 = ((RbMerchantsAdapter)target);
                Rb item19 = ((Rb)payload);
                // The context comes from the adapter's postClickListener. The detail screen opens
                // only for a positive id, so a row whose id is 0 or negative does nothing.
                Context context19 = adapter19.postClickListener.context;
                long rbId = item19.id;
                if (rbId > 0L) {
                    Intent intent19 = new Intent(context19, RbDetailActivity.class);
                    intent19.putExtra("rb_id", rbId);
                    context19.startActivity(intent19);
                }
                break;
            }
            case 3: {
                RecordViewHolder holder = (RecordViewHolder)target;
                JSONObject record = (JSONObject)payload;
                Context recordContext = holder.context;
                // target_type and target_id are read from the record JSON. A record whose id is 0
                // or negative is ignored without any message.
                String targetType = JsonUtils.optString("target_type", record);
                long targetId = JsonUtils.optLong("target_id", record);
                if (targetId > 0L) {
                    // The try also covers startActivity, so any Throwable from the string switch
                    // or from launching the screen ends in the failure toast instead of a crash.
                    try {
                        switch (targetType) {
                            case "product": {
                                Intent intent3 = new Intent(recordContext, ProductDetailActivity.class);
                                intent3.putExtra("product_id", targetId);
                                recordContext.startActivity(intent3);
                                return;
                            }
                            // job and video targets show their own toast and return, so they never
                            // reach the toast after the switch.
                            case "job":
                                ToastUtil.showToast(recordContext, "\u62db\u8058\u529f\u80fd\u5df2\u4e0b\u7ebf\uff0c\u65e0\u6cd5\u6253\u5f00\u8fd9\u6761\u5185\u5bb9");
                                return;
                            case "post": {
                                Intent intent3 = new Intent(recordContext, PostDetailActivity.class);
                                intent3.putExtra("post_id", targetId);
                                recordContext.startActivity(intent3);
                                return;
                            }
                            case "video":
                                ToastUtil.showToast(recordContext, "\u77ed\u89c6\u9891\u529f\u80fd\u5df2\u4e0b\u7ebf\uff0c\u65e0\u6cd5\u6253\u5f00\u8fd9\u6761\u5185\u5bb9");
                                return;
                            default:
                                break;
                        }
                        // Types with no case break out of the switch to this toast. Every matched
                        // case returns before it.
                        ToastUtil.showToast(recordContext, "\u8fd9\u6761\u5185\u5bb9\u6682\u65f6\u65e0\u6cd5\u5728 App \u5185\u6253\u5f00");
                    } catch (Throwable e) {
                        ToastUtil.showToast(recordContext, "\u6253\u5f00\u5931\u8d25");
                    }
                }
                break;
            }
            case 23: {
                SelectionManager selectionManager = (SelectionManager)target;
                String key = ((SelectableItem)payload).key;
                HashSet<String> selectedKeys = selectionManager.selectedKeys;
                // Toggles one key: a key that is already selected is removed, otherwise it is
                // added. Two taps on the same row therefore leave the set as it was. refresh then
                // redraws from selectedKeys.
                if (selectedKeys.contains(key)) {
                    selectedKeys.remove(key);
                } else {
                    selectedKeys.add(key);
                }
                selectionManager.refresh();
                break;
            }
            case 9: {
                ((PostDetailActivity)target).startReply((Comment)payload);
                break;
            }
            case 8: {
                ((PostDetailActivity)target).toggleReaction(((Reaction)payload).emoji);
                break;
            }
            case 7: {
                TagNavigator.openTag((PostDetailActivity)target, (String)payload);
                break;
            }
            case 2: {
                String s7 = ((String)payload);
                ModerationActivity moderationActivity = ((ModerationActivity)target);
                // Tapping the status that is already active does nothing. Only a change rebuilds
                // the filter tabs and reloads the posts for the new status.
                if (!s7.equals(moderationActivity.status))
                {
                    moderationActivity.status = s7;
                    moderationActivity.buildFilterTabs();
                    moderationActivity.loadPosts();
                }
                break;
            }
            case 4: {
                String s6 = ((String)payload);
                NoticeActivity noticeactivity = ((NoticeActivity)target);
                // Re-tapping the current tab is a no-op; everything below runs only on an actual
                // tab change.
                if (!s6.equals(noticeactivity.currentTab))
                {
                    noticeactivity.currentTab = s6;
                    // replyOnly survives only while the comment tab is chosen. Moving to any other
                    // tab clears it before the tabs are redrawn.
                    if (!"comment".equals(s6))
                    {
                        noticeactivity.replyOnly = false;
                    }
                    noticeactivity.refreshTabs();
                    // flag2 is true for the feedback tab and picks the visible header. 8 and 0 are
                    // View.GONE and View.VISIBLE, so when both headers exist exactly one is shown.
                    boolean flag2 = "feedback".equals(noticeactivity.currentTab);
                    if (noticeactivity.noticeHeader != null)
                    {
                        noticeactivity.noticeHeader.setVisibility(((int) (flag2 ? 8 : 0)));
                    }
                    if (noticeactivity.feedbackHeader != null)
                    {
                        noticeactivity.feedbackHeader.setVisibility(((int) (flag2 ? 0 : 8)));
                    }
                    RecyclerView recyclerview = noticeactivity.recyclerView;
                    if (flag2)
                    {
                        // The feedback tab swaps in the feedback adapter and zeroes the local
                        // unread count before marking feedback as seen.
                        recyclerview.setAdapter(noticeactivity.feedbackAdapter);
                        noticeactivity.feedbackUnread = 0;
                        final NoticeActivity activ = noticeactivity;
                        JsonUtils.markFeedbackSeen(activ);
                        ProgressIndicator gatekeeper = new ProgressIndicator(activ, (byte)1);
                        // When logged out, no request is sent and the ProgressIndicator gets 0
                        // directly. When logged in, a POST to feedback/read is sent, with the
                        // ProgressIndicator handed to MultiTargetCallback kind 6.
                        if (!SessionManager.getInstance(activ).isLoggedIn())
                        {
                            gatekeeper.onResult(0);
                        } else
                        {
                            ((HttpApiClient) ApiClientFactory.get(activ)).request("POST", "feedback/read", new JSONObject(), new ListResponseCallback((byte) 0), new MultiTargetCallback(gatekeeper, (byte)6));
                        }
                        // refreshTabs runs a second time after the unread count was zeroed, and
                        // then the feedback list loads.
                        activ.refreshTabs();
                        activ.loadFeedback();
                    } else
                    {
                        // Any other tab goes back to the notice adapter and reloads notices.
                        recyclerview.setAdapter(noticeactivity.noticeAdapter);
                        noticeactivity.loadNotices();
                    }
                    // Both paths scroll to the top, so the new tab does not open at the previous
                    // tab's scroll offset.
                    noticeactivity.recyclerView.scrollToPosition(0);
                }
                break;
            }
            case 28: {
                OrderListAdapter orderListAdapter = (OrderListAdapter)target;
                ShopOrder shopOrder = (ShopOrder)payload;
                // The OrderListAdapter host is cast to the order list screen. The same adapter
                // class carries different host types in kinds 5, 12, 26 and 28, so each cast must
                // match whoever built that adapter.
                ShopOrderListActivity shopOrderListActivity = (ShopOrderListActivity) orderListAdapter.host;

                long id = shopOrder.id;
                // The merchant extra carries the result of hasShop, read at click time.
                boolean isBusiness = shopOrderListActivity.hasShop();
                Context activ = shopOrderListActivity;
                // An order id of 0 or less opens nothing.
                if (id <= 0) {
                } else {
                    Intent i = new Intent(activ, ShopOrderDetailActivity.class);
                    i.putExtra("order_id", id);
                    i.putExtra("merchant", isBusiness);
                    activ.startActivity(i);
                }
                break;
            }
            case 0: {
                MemoryAdapter memoryAdapter = (MemoryAdapter)target;
                Memory memory = (Memory)payload;
                // The context is reached through the adapter's first field, cast to
                // MemoryListRefreshListener.
                Context memoryContext = ((MemoryListRefreshListener) memoryAdapter.first).activity;
                long memoryId = memory.id;
                if (memoryId > 0L) {
                    Intent intent0 = new Intent(memoryContext, MemoryDetailActivity.class);
                    intent0.putExtra("memory_id", memoryId);
                    memoryContext.startActivity(intent0);
                }
                break;
            }
            case 5: {
                OrderListAdapter orderListAdapter2 = (OrderListAdapter)target;
                Notice notice = (Notice)payload;
                // Here the adapter host is a ProgressIndicator, and its activity sends the click
                // report. For example, notice id 42 gives the path notifications/42/click.
                // TypedCallback2 kind 25 receives the activity and the notice.
                NoticeActivity noticeActivity = ((ProgressIndicator) orderListAdapter2.host).activity;

                ((HttpApiClient) ApiClientFactory.get(noticeActivity)).request("POST", "notifications/" + notice.id + "/click", new JSONObject(), new ResponseParser2((byte)2), new TypedCallback2(noticeActivity, notice, (byte)25));
                break;
            }
            case 6: {
                PollView pollView = (PollView)target;
                Poll.Option option = ((Poll.Option)payload);
                // While a vote is being sent, every option tap is ignored.
                if (pollView.submitting) {
                } else {
                    // When voting is not allowed, the expired flag picks which of two toasts is
                    // shown. With no listener, the tap is silently ignored.
                    if (!pollView.poll.canVote()) {
                        if (pollView.listener != null) {
                            Poll poll = pollView.poll;
                            PostDetailCallback postDetailCallback = pollView.listener;
                            PostDetailActivity activity = postDetailCallback.activity;
                            ToastUtil.showToast(activity, poll.expired ? "\u6295\u7968\u5df2\u7ecf\u7ed3\u675f\u4e86" : "\u4f60\u5df2\u7ecf\u6295\u8fc7\u7968\u4e86");
                        }
                    } else {
                        // Multi-choice polls only change the local selection here. remove returns
                        // false when the id was absent, which triggers add. Example: with
                        // selectedIds {3}, tapping 3 gives {} and then tapping 5 gives {5}. No
                        // vote is sent from this branch.
                        if (pollView.poll.multiple) {
                            AbstractCollection<Long> hashSet = pollView.selectedIds;
                            long optionId = option.id;
                            if (!hashSet.remove(optionId)) hashSet.add(optionId);
                            pollView.refreshSummary();
                            pollView.renderOptions();
                        } else {
                            // submitting is set before render and before the callback, so a second tap
                            // during the request is already ignored.
                            pollView.submitting = true;
                            pollView.renderOptions();
                            if (pollView.listener != null) {
                                // A single-choice vote sends a one-element list holding the tapped
                                // option id, with false as submitPollVote's second argument.
                                ArrayList<Long> arrayList = new ArrayList<>();
                                arrayList.add(option.id);
                                PostDetailCallback postDetailCallback3 = pollView.listener;
                                postDetailCallback3.activity.submitPollVote(arrayList, false);
                            }
                        }
                    }
                }
                break;
            }
            case 10: {
                // The MineListAdapter owner is cast to ProductCallback, and the tapped product is
                // passed to accept.
                ProductCallback productCallback = (ProductCallback)(((MineListAdapter)target).owner);
                Product product15 = ((Product)payload);
                productCallback.accept(product15);
                break;
            }
            case 20: {
                SearchResultAdapter searchAdapter = (SearchResultAdapter)target;
                SearchItem item = (SearchItem)payload;
                Context searchContext = searchAdapter.activity;
                String type = item.type;
                // Each known type opens its screen with item.id under its own extra name. Unknown
                // types show a toast instead.
                switch (type) {
                    case "product": {
                        Intent intent20 = new Intent(searchContext, ProductDetailActivity.class);
                        intent20.putExtra("product_id", item.id);
                        searchContext.startActivity(intent20);
                        break;
                    }
                    case "job":
                        ToastUtil.showToast(searchContext, "\u62db\u8058\u529f\u80fd\u5df2\u4e0b\u7ebf");
                        break;
                    case "tag": {
                        Intent intent20 = new Intent(searchContext, TagPostsActivity.class);
                        intent20.putExtra("tag_id", item.id);
                        // replace removes every #, so a title of #coffee is passed as coffee.
                        intent20.putExtra("tag_name", item.title.replace("#", ""));
                        searchContext.startActivity(intent20);
                        break;
                    }
                    case "post": {
                        Intent intent20 = new Intent(searchContext, PostDetailActivity.class);
                        intent20.putExtra("post_id", item.id);
                        searchContext.startActivity(intent20);
                        break;
                    }
                    case "shop": {
                        Intent intent20 = new Intent(searchContext, ShopDetailActivity.class);
                        intent20.putExtra("shop_id", item.id);
                        searchContext.startActivity(intent20);
                        break;
                    }
                    case "user": {
                        Intent intent20 = new Intent(searchContext, UserProfileActivity.class);
                        intent20.putExtra("user_id", item.id);
                        searchContext.startActivity(intent20);
                        break;
                    }
                    case "board": {
                        Intent intent20 = new Intent(searchContext, BoardPostsActivity.class);
                        intent20.putExtra("board_id", item.id);
                        // Boards also get the title extra alongside the id.
                        intent20.putExtra("title", item.title);
                        searchContext.startActivity(intent20);
                        break;
                    }
                    case "confession": {
                        Intent intent20 = new Intent(searchContext, ConfessionDetailActivity.class);
                        intent20.putExtra("confession_id", item.id);
                        searchContext.startActivity(intent20);
                        break;
                    }
                    default:
                        ToastUtil.showToast(searchContext, "\u6682\u4e0d\u652f\u6301\u6253\u5f00\u8be5\u7c7b\u578b");
                        break;
                }
                break;
            }
            default: {
                ShopPageAdapter adapter = (ShopPageAdapter)target;
                Product product = (Product)payload;
                // The context comes from the adapter's shopActions. Unlike most cases there is no
                // id check, so a product id of 0 is still passed.
                Context context = adapter.shopActions.activity;
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product_id", product.id);
                context.startActivity(intent);
                break;
            }
            case 27: {
                ShopDetailActivity shopdetailactivity = (ShopDetailActivity)target;
                TextView textview = ((TextView)payload);
                // Logged-out users go to login and no follow request is made.
                if (!SessionManager.getInstance(shopdetailactivity).isLoggedIn()) {
                    shopdetailactivity.startActivity(new Intent(shopdetailactivity, LoginActivity.class));
                } else {
                    Shop currentShop = shopdetailactivity.shop;
                    // When no shop is loaded yet, the tap does nothing.
                    if (currentShop != null) {
                        // followed picks the call. A shop that is not followed gets POST with an
                        // empty JSON body, and a followed one gets DELETE with no body. The button
                        // is disabled before sending, and DialogHost kind 5 receives it.
                        boolean flag = currentShop.followed;
                        textview.setEnabled(false);
                        ((HttpApiClient) ApiClientFactory.get(shopdetailactivity)).request(
                                !flag ? "POST" : "DELETE",
                                "shops/" + shopdetailactivity.shopId + "/follow",
                                !flag ? new JSONObject() : null,
                                new ShopDetailCallback(shopdetailactivity),
                                new DialogHost((byte)5, shopdetailactivity, textview, false));
                    }
                }
                break;
            }
            case 1: {
                String s0 = ((String)payload);
                // A null payload is treated as the empty type string, so it can still match a tab
                // option.
                if (s0 == null) {
                    s0 = "";
                }
                MineListActivity mineListActivity = ((MineListActivity)target);
                if (!s0.equals(mineListActivity.targetType)) {
                    mineListActivity.targetType = s0;
                    // Updates at most the first 10 tabs. Each tab is marked selected when its
                    // TAB_OPTIONS[i][0] equals the new target type.
                    for (int i = 0; i < 10 && i < mineListActivity.tabViews.size(); i++) {
                        ErrorLogger.setSelectedState((TextView)mineListActivity.tabViews.get(i), MineListActivity.TAB_OPTIONS[i][0].equals(mineListActivity.targetType));
                    }
                    // Empties the list and clears both loading and paging, so loadPage(1, true)
                    // starts from a fresh state for the new type.
                    mineListActivity.adapter.setItems(null);
                    mineListActivity.loading = false;
                    mineListActivity.paging = false;
                    mineListActivity.loadPage(1, true);
                }
                break;
            }
            case 21: {
                boolean[] as = (boolean[])payload;
                SetPasswordActivity setPasswordActivity = (SetPasswordActivity)target;
                // The shared boolean[] keeps the visibility state between clicks, and each tap
                // flips it. 145 and 129 are android.text.InputType text with the visible-password
                // and password variations. The chosen type is applied to both fields.
                as[0] = !as[0];
                int i5 = as[0] ? 145 : 129;
                setPasswordActivity.passwordInput.setInputType(i5);
                setPasswordActivity.confirmInput.setInputType(i5);
                // Puts the cursor back at the end of the password field after the input type
                // change. The confirm field's cursor is left alone.
                if (setPasswordActivity.passwordInput.getText() != null) setPasswordActivity.passwordInput.setSelection(setPasswordActivity.passwordInput.getText().length());
                break;
            }
            case 22: {
                TextView textView5 = ((TextView)payload);
                SetPasswordActivity setPasswordActivity2 = (SetPasswordActivity)target;
                // A running countdown or a pending request turns the tap into a no-op, so a second
                // code request is not sent.
                if (setPasswordActivity2.countdownSeconds > 0 || setPasswordActivity2.requestPending) {} else if (TextUtils.isEmpty(setPasswordActivity2.account)) {
                    ToastUtil.showToast(setPasswordActivity2, "\u8bf7\u56de\u5230\u767b\u5f55\u9875\u7528\u300c\u5fd8\u8bb0\u5bc6\u7801\u300d\u5b8c\u6210\u91cd\u7f6e");
                } else {
                    boolean isEmail = setPasswordActivity2.account.contains("@");
                    // requestPending is set and the button is dimmed to half alpha before the
                    // call. DialogHost kind 3 receives the button.
                    setPasswordActivity2.requestPending = true;
                    textView5.setAlpha(0.5f);
                    textView5.setText("\u53d1\u9001\u4e2d\u2026");
                    ((HttpApiClient) ApiClientFactory.get(setPasswordActivity2)).sendVerificationCode(!isEmail ? "phone" : "email", setPasswordActivity2.account, "reset", new DialogHost((byte)3, setPasswordActivity2, textView5, false));
                }
                break;
            }
            case 24: {
                DialogHost dialogHost = (DialogHost)target;
                DeleteAction deleteAction = (DeleteAction)payload;
                ((Dialog)dialogHost.target).dismiss();
                if (deleteAction != null) {
                    deleteAction.run();
                }
                break;
            }
            case 25: {
                ReadyCheck sheetForm = (ReadyCheck)target;
                DialogHost formDialogHost = (DialogHost)payload;
                // The dialog stays open when isReady returns false.
                if (sheetForm.isReady()) {
                    ((Dialog)formDialogHost.target).dismiss();
                }
                break;
            }
            case 11: {
                MapAlert alert1 = (MapAlert)target;
                Context context = (Context)payload;
                // Opens the first non-empty navigation target in the order navAmap, navBaidu,
                // navTencent. navTencent is used as the fallback even when it is empty.
                if (!alert1.navAmap.isEmpty()) {
                    RadarHomeActivity.openMapApp(context, alert1.navAmap);
                } else if (!alert1.navBaidu.isEmpty()) {
                    RadarHomeActivity.openMapApp(context, alert1.navBaidu);
                } else {
                    RadarHomeActivity.openMapApp(context, alert1.navTencent);
                }
                break;
            }
            case 14: {
                Context radarContext = ((RadarMerchantAdapter)target).context;
                long radarId = ((RadarPost)payload).id;
                // Only a positive radar id opens the detail screen.
                if (radarId > 0L) {
                    Intent intent14 = new Intent(radarContext, RadarDetailActivity.class);
                    intent14.putExtra("radar_id", radarId);
                    radarContext.startActivity(intent14);
                }
                break;
            }
            case 13: {
                MerchantAdapter adapter0 = (MerchantAdapter)target;
                RadarPost.Merchant merchant0 = (RadarPost.Merchant)payload;
                Context merchantContext = adapter0.listener.context;
                // An empty merchantKey opens nothing. The name travels with the key as a second
                // extra.
                if (!merchant0.merchantKey.isEmpty()) {
                    Intent intent13 = new Intent(merchantContext, RadarMerchantActivity.class);
                    intent13.putExtra("merchant_key", merchant0.merchantKey);
                    intent13.putExtra("merchant_name", merchant0.merchantName);
                    merchantContext.startActivity(intent13);
                }
                break;
            }
            case 12: {
                // For alert rows, the OrderListAdapter host is a RadarHomeListener that supplies
                // the context.
                Context alertContext = ((RadarHomeListener) ((OrderListAdapter)target).host).context;
                long alertId = ((MapAlert)payload).id;
                if (alertId > 0L) {
                    Intent intent12 = new Intent(alertContext, MapAlertDetailActivity.class);
                    intent12.putExtra("alert_id", alertId);
                    alertContext.startActivity(intent12);
                }
                break;
            }
            case 15: {
                // RadarMineActivity is used directly as the Context for both alert rows in kind 15
                // and radar rows in kind 16.
                Context mineContext = (RadarMineActivity)target;
                long alertId = ((MapAlert)payload).id;
                if (alertId > 0L) {
                    Intent intent15 = new Intent(mineContext, MapAlertDetailActivity.class);
                    intent15.putExtra("alert_id", alertId);
                    mineContext.startActivity(intent15);
                }
                break;
            }
            case 16: {
                Context mineContext = (RadarMineActivity)target;
                long radarId = ((RadarPost)payload).id;
                if (radarId > 0L) {
                    Intent intent16 = new Intent(mineContext, RadarDetailActivity.class);
                    intent16.putExtra("radar_id", radarId);
                    mineContext.startActivity(intent16);
                }
                break;
            }
            case 17: {
                Context homeContext = (RbHomeActivity)target;
                String merchantKey = ((Rb.Card)payload).merchantKey;
                // A null or empty merchantKey opens nothing.
                if (merchantKey != null && !merchantKey.isEmpty()) {
                    Intent intent17 = new Intent(homeContext, RbMerchantsActivity.class);
                    intent17.putExtra("merchant_key", merchantKey);
                    homeContext.startActivity(intent17);
                }
                break;
            }
            case 18: {
                RbMerchantsAdapter adapter1 = (RbMerchantsAdapter)target;
                Rb.Card card = (Rb.Card)payload;
                // Unlike kind 19, the context comes from the adapter's merchantClickListener
                // rather than postClickListener.
                Context cardContext = adapter1.merchantClickListener.context;
                String merchantKey = card.merchantKey;
                if (merchantKey != null && !merchantKey.isEmpty()) {
                    Intent intent18 = new Intent(cardContext, RbMerchantsActivity.class);
                    intent18.putExtra("merchant_key", merchantKey);
                    cardContext.startActivity(intent18);
                }
                break;
            }
            case 26: {
                OrderListAdapter adapter22 = (OrderListAdapter)target;
                Shop shop = (Shop)payload;
                // Here the OrderListAdapter host is a ShopSelectListener, and the tapped shop is
                // passed on unchanged.
                ShopSelectListener shopSelectListener = (ShopSelectListener) adapter22.host;

                shopSelectListener.onShopSelected(shop);
                break;
            }
        }
    }

    /**
     * Click handler shared by several screens; kind 0 toggles a comment like, 1 applies a track
     * selection, 2 submits a report, anything else switches the order status filter.
     */
    private void onFourObjectClick() {
        switch (this.kind) {
            case 0:
                Activity activity = (Activity) this.target;
                Comment comment = (Comment) this.payload;
                ImageView imageView = (ImageView) this.third;
                TextView textView = (TextView) this.fourth;
                // Logged-out users are sent to login and no request is made.
                if (!SessionManager.getInstance(activity).isLoggedIn()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                ApiClient apiClient = ApiClientFactory.create(activity);
                // The body names the target type comment and the comment id. ActivityHolder kind 1
                // receives the activity, the comment and both views.
                JSONObject likeBody = JsonUtils.jsonOf("target_type", "comment", "target_id", comment.id);
                HttpClient httpClient = (HttpClient) apiClient;
                httpClient.request("POST", "likes/toggle", likeBody, new ModelConverter((byte) 22), new ActivityHolder(activity, comment, imageView, textView, (byte) 1));
                return;
            case 1:
                TrackSelectionAdapter trackSelectionAdapter = (TrackSelectionAdapter) this.target;
                Player options = (Player) this.payload;
                TrackGroup trackGroup = (TrackGroup) this.third;
                ResultEntry resultEntry = (ResultEntry) this.fourth;
                ExoPlayerInstance exoPlayerInstance = (ExoPlayerInstance) options;
                // Proceeds only when command 29 is available on the player. Otherwise the tap does
                // nothing and the settings window stays open.
                if (exoPlayerInstance.isCommandAvailable(29)) {
                    DisplayOptions displayOptions = exoPlayerInstance.getDisplayOptions();
                    // Copies the current options into a builder and overrides the track group with
                    // the single track at resultEntry.position. The result is then written back as
                    // new options.
                    OptionsBuilder optionsBuilder = new OptionsBuilder(displayOptions);
                    TrackSelectionOverride trackSelectionOverride = new TrackSelectionOverride(trackGroup, AbstractReadOnlyList.listOf(resultEntry.position));
                    TrackGroup overrideGroup = trackSelectionOverride.mediaTrackGroup;
                    optionsBuilder.addTrackType(overrideGroup.type);
                    optionsBuilder.overrides.put(overrideGroup, trackSelectionOverride);
                    optionsBuilder.setRoleFlags(resultEntry.entry.trackGroup.type);
                    exoPlayerInstance.setDisplayOptions(new DisplayOptions(optionsBuilder));
                    String label = resultEntry.label;
                    // Only adapter kind 0 records the chosen label, in index 1 of the settings
                    // adapter's secondary string array. Other kinds change the track without
                    // updating that label.
                    switch (trackSelectionAdapter.kind) {
                        case 0:
                            ((String[]) trackSelectionAdapter.controls.settingsAdapter.secondary)[1] = label;
                            break;
                    }
                    // The settings window closes after each applied selection.
                    trackSelectionAdapter.controlsRef.settingsWindow.dismiss();
                    return;
                }
                return;
            case 2:
                EditText editText = (EditText) this.payload;
                Activity hostActivity = (Activity) this.target;
                ShopRefTask shopRefTask = (ShopRefTask) this.third;
                Dialog dialog = (Dialog) this.fourth;
                // The reason is trimmed before the length checks: 1 character is rejected, 2 to
                // 200 are accepted, and 201 or more are rejected. Each rejection shows a tip and
                // leaves the dialog open.
                String trimmedText = ViewUtils.getTrimmedText(editText);
                if (trimmedText.length() < 2) {
                    TipBar.showTip(hostActivity, "请选择或填写举报原因（至少 2 个字）");
                    return;
                }
                if (trimmedText.length() > 200) {
                    TipBar.showTip(hostActivity, "举报原因最多 200 个字");
                    return;
                }
                // The target type, id and follow-up Runnable come from the ShopRefTask, and the
                // request uses that task's activity rather than hostActivity. This branch never
                // dismisses the dialog; SessionCache kind 27 receives it along with the Runnable.
                Activity taskActivity = shopRefTask.activity;
                String targetType = (String) shopRefTask.item;
                long targetId = shopRefTask.postId;
                Runnable runnable = shopRefTask.callback;
                JSONObject reportBody = JsonUtils.jsonOf("target_type", targetType, "target_id", targetId, "reason", trimmedText);
                ApiClient reportClient = ApiClientFactory.create(taskActivity);
                HttpClient reportHttpClient = (HttpClient) reportClient;
                reportHttpClient.request("POST", "reports", reportBody, new ResponseParser((byte) 2), new SessionCache(taskActivity, dialog, runnable, (byte) 27));
                return;
            default:
                ShopOrderListActivity orderListActivity = (ShopOrderListActivity) this.target;
                String status = (String) this.payload;
                String[] strArr = (String[]) this.third;
                TextView[] textViewArr = (TextView[]) this.fourth;
                // Tapping the current status changes nothing. A new status updates the tab
                // highlight and empties and notifies the adapter, so old orders disappear before
                // the loader refreshes.
                if (!status.equals(orderListActivity.statusFilter)) {
                    orderListActivity.statusFilter = status;
                    orderListActivity.highlightTabs(strArr, textViewArr);
                    OrderListAdapter orderListAdapter = orderListActivity.orderAdapter;
                    orderListAdapter.items.clear();
                    orderListAdapter.notifyDataSetChanged();
                    orderListActivity.orderLoader.refresh();
                    return;
                }
        }
    }

    /**
     * Selects the action, but its meaning depends on fourObjects, since both switches reuse the
     * same small numbers.
     */
    public final byte kind;
    /**
     * Usually the screen, adapter or holder that owns the tapped row; each kind casts it
     * differently.
     */
    public final Object target;
    /**
     * The tapped item, or a value such as a tab key. Kind 21 stores a mutable boolean[] here.
     */
    public final Object payload;
    public final Object third;
    public final Object fourth;
    // True only for the constructors that also take third and fourth.
    public final boolean fourObjects;
}
