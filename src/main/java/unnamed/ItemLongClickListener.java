/*
 * Handles long presses for many list screens; the byte kind picks one of fourteen branches and
 * fixes how target and payload are cast. Most branches open a confirm, option or input sheet whose
 * listener carries the same objects. The chat branch instead builds its own popup menu placed
 * beside the pressed message, and the sticker branch toggles a favourite over HTTP. Every branch
 * returns true and so consumes the press, except the memory branch when its adapter has no
 * listener.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.model.DmMessage;
import com.galvoto.quanzi.model.Feedback;
import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.model.ModerationPost;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.model.Sticker;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.DmFragment;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.MemoryListActivity;
import com.galvoto.quanzi.ui.MineListActivity;
import com.galvoto.quanzi.ui.ModerationActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.StickerPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Instances never change after construction; if target or payload has a different runtime type
 * than its kind expects, the cast in onLongClick throws ClassCastException.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final byte kind;
    public final Object target;
    public final Object payload;

    /**
     * The argument order is target, then payload, then the kind byte.
     */
    public ItemLongClickListener(Object obj, Object payload, byte b) {
        this.kind = b;
        this.target = obj;
        this.payload = payload;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        PopupWindow popupWindow;
        // The chat branch uses flag for "show the menu above the message"; the sticker branch uses
        // it for "already in favourites".
        boolean flag = false;
        switch (this.kind) {
            case 0:
                ChatMessageAdapter adapter = (ChatMessageAdapter) this.target;
                DmMessage dmMessage = (DmMessage) this.payload;
                DmChatActivity host = adapter.callback.activity;
                // A finishing host or a null view shows no menu, but the press still counts as
                // handled.
                if (host.isFinishing() || view == null) {
                    return true;
                }
                boolean mine = dmMessage.mine(host.userId);
                boolean isImage = "image".equals(dmMessage.contentType);
                // Labels and actions are added in pairs, so index i of labels names
                // actions.get(i); OptionClickAction receives the whole actions list plus the row
                // index.
                ArrayList labels = new ArrayList();
                ArrayList actions = new ArrayList();
                // Copy is offered only for non-image messages with non-empty content.
                if (!isImage && !dmMessage.content.isEmpty()) {
                    labels.add("复制");
                    actions.add(new MessageActionRunnable(host, dmMessage, (byte) 0));
                }
                if (mine && !dmMessage.revoked) {
                    long createdMillis = DateFormatter.parseTimeMillis(dmMessage.createdAt);
                    // Revoke needs the user's own unrevoked message that is either unparsable
                    // (time <= 0) or under 115000 ms old. For example, a message sent 120 s ago
                    // gives 120000 ≥ 115000, so no revoke option.
                    if (createdMillis <= 0 || System.currentTimeMillis() - createdMillis < 115000) {
                        labels.add("撤回");
                        actions.add(new MessageActionRunnable(host, dmMessage, (byte) 1));
                    }
                }
                // Report is offered only for someone else's unrevoked message with a positive
                // sender id.
                if (!mine && !dmMessage.revoked && dmMessage.senderId > 0) {
                    labels.add("举报");
                    actions.add(new MessageActionRunnable(host, dmMessage, (byte) 2));
                }
                // If no option applies, no popup is shown, but the press is still consumed.
                if (labels.isEmpty()) {
                    return true;
                }
                // Closes any popup the host already shows before host.popupWindow is replaced
                // below.
                host.dismissPopup();
                View menuView = LayoutInflater.from(host).inflate(R.layout.popup_msg_menu, (ViewGroup) null, false);
                LinearLayout menuBox = (LinearLayout) menuView.findViewById(R.id.menu_box);
                for (int index = 0; index < labels.size(); index++) {
                    TextView textView = new TextView(host);
                    textView.setText((CharSequence) labels.get(index));
                    textView.setTextSize(14.0f);
                    textView.setTextColor(-1);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(host.dpToPx(16), host.dpToPx(10), host.dpToPx(16), host.dpToPx(10));
                    // Each row gets the host, the shared actions list and its own index, so row
                    // order must stay the same as label order.
                    textView.setOnClickListener(new OptionClickAction(host, actions, index, (byte) 5));
                    AnimationUtil.applyPressEffect(textView);
                    menuBox.addView(textView);
                    // Dividers go only between rows, so n options get n − 1 dividers.
                    if (index < labels.size() - 1) {
                        View divider = new View(host);
                        divider.setBackgroundColor(872415231);
                        menuBox.addView(divider, new LinearLayout.LayoutParams(host.dpToPx(1), host.dpToPx(18)));
                    }
                }
                // -2 is WRAP_CONTENT for both sizes; the window is not focusable.
                PopupWindow menuPopup = new PopupWindow(menuView, -2, -2, false);
                // A background drawable is set so that, together with setOutsideTouchable, touches
                // outside the window can dismiss it.
                menuPopup.setBackgroundDrawable(new ColorDrawable(0));
                menuPopup.setOutsideTouchable(true);
                menuPopup.setAnimationStyle(R.style.Anim_Popup);
                menuPopup.setClippingEnabled(true);
                menuPopup.setTouchInterceptor(new PopupTouchListener(menuPopup, (byte) 0));
                menuPopup.setOnDismissListener(new DismissHandler(host, (byte) 0));
                // The popup is stored on the host so a later dismissPopup call can close it.
                host.popupWindow = menuPopup;
                // The popup is measured with no size limits before it is shown, so its natural
                // width and height can drive placement.
                menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int measuredHeight = menuView.getMeasuredHeight();
                int measuredWidth = menuView.getMeasuredWidth();
                View arrowTop = menuView.findViewById(R.id.arrow_top);
                View arrowBottom = menuView.findViewById(R.id.arrow_bottom);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int heightPixels = host.getResources().getDisplayMetrics().heightPixels;
                int gap = host.dpToPx(4);
                // Show the menu above the message when there is room for it
                if (location[1] - measuredHeight - gap > host.dpToPx(56)) {
                    flag = true;
                }
                // Above the message, the bottom arrow shows and y = top − height − gap. Below it,
                // the top arrow shows and y = bottom + gap. Example at density 2: top 500, height
                // 120, gap 8 gives 372 > 112, so the menu goes above at y 372.
                if (flag) {
                    arrowTop.setVisibility(View.GONE);
                    arrowBottom.setVisibility(View.VISIBLE);
                    popupWindow = menuPopup;
                } else {
                    arrowTop.setVisibility(View.VISIBLE);
                    arrowBottom.setVisibility(View.GONE);
                    popupWindow = menuPopup;
                }
                // Centres the menu on the view, then clamps it between 8 dp from each screen edge;
                // min is applied last, so the right limit wins on a narrow screen. Example: x 20,
                // view 200, menu 300, screen 1080, 8 dp = 16 gives −30 → 16 → min(16, 764) = 16.
                int popupX = Math.min(Math.max(location[0] + ((view.getWidth() - measuredWidth) / 2), host.dpToPx(8)), (host.getResources().getDisplayMetrics().widthPixels - measuredWidth) - host.dpToPx(8));
                int popupY = flag ? (location[1] - measuredHeight) - gap : location[1] + view.getHeight() + gap;
                try {
                    // Gravity 0 with the root view treats x and y as window coordinates from the
                    // top-left, and y is floored at 0. Any failure is logged, and the press is
                    // still consumed.
                    popupWindow.showAtLocation(view.getRootView(), 0, popupX, Math.max(0, popupY));
                    return true;
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                    return true;
                }
            case 1:
                CommentPanel commentPanel = (CommentPanel) this.target;
                Comment comment = (Comment) this.payload;
                // Only asks for confirmation here; the deletion itself is left to
                // MultiActionListener2 with kind 5. Cases 2 and 10 do the same with kinds 6 and
                // 28.
                AppUpdateHelper.showConfirmSheet(commentPanel.context, "删除评论", "删除后不可恢复，确定吗？", "删除", true, new MultiActionListener2(commentPanel, comment, (byte) 5));
                return true;
            case 2:
                ConfessionDetailActivity confessionDetailActivity = (ConfessionDetailActivity) this.target;
                Comment comment2 = (Comment) this.payload;
                AppUpdateHelper.showConfirmSheet(confessionDetailActivity, "删除评论", "删除后不可恢复，确定吗？", "删除", true, new MultiActionListener2(confessionDetailActivity, comment2, (byte) 6));
                return true;
            case 3:
                CreatePostActivity createPostActivity = (CreatePostActivity) this.target;
                EditText editText = (EditText) this.payload;
                String[][] visibilityOptions = CreatePostActivity.VISIBILITY_OPTIONS;
                ArrayList pollOptionViews = createPostActivity.pollOptionViews;
                // At least two poll options must remain. With exactly 2, only a tip shows; with 3,
                // the pressed one is removed, leaving 2.
                if (pollOptionViews.size() <= 2) {
                    TipBar.showTip(createPostActivity, "至少要 2 个选项");
                    return true;
                }
                // The field is removed from both the tracked list and the layout, so the two stay
                // in step before the count refreshes.
                pollOptionViews.remove(editText);
                createPostActivity.pollOptionsLayout.removeView(editText);
                createPostActivity.updatePollCount();
                return true;
            case 4:
                ConversationAdapter conversationAdapter = (ConversationAdapter) this.target;
                DmConversation dmConversation = (DmConversation) this.payload;
                // Menu building and placement for conversations are delegated to the fragment,
                // which receives the pressed view.
                DmFragment.showConversationMenu2(conversationAdapter.callback.fragment, dmConversation, view);
                return true;
            case 5:
                FavoritesActivity favoritesActivity = (FavoritesActivity) this.target;
                String folderName = (String) this.payload;
                // Offers two options for the named folder; FavoriteFolderActions receives the
                // activity and the folder name.
                AppUpdateHelper.showOptionSheet(favoritesActivity, folderName, null, Arrays.asList("重命名", "删除收藏夹"), -1, false, false, new FavoriteFolderActions(favoritesActivity, folderName));
                return true;
            case 6:
                BaseActivity baseActivity = (BaseActivity) this.target;
                String reply = ((Feedback) this.payload).reply;
                // A null or empty reply copies nothing. Clipboard errors are swallowed, and the
                // tip shows only when a clipboard manager was returned.
                if (reply != null && !reply.isEmpty()) {
                    try {
                        ClipData clip = ClipData.newPlainText("反馈回复", reply);
                        ClipboardManager clipboardManager = (ClipboardManager) baseActivity.getSystemService("clipboard");
                        if (clipboardManager != null) {
                            clipboardManager.setPrimaryClip(clip);
                            TipBar.showTip(baseActivity, "回复已复制");
                        }
                    } catch (Throwable ignored) {
                    }
                }
                return true;
            case 7:
                MemoryAdapter memoryAdapter = (MemoryAdapter) this.target;
                Memory memory = (Memory) this.payload;
                // If the adapter has no listener, false is returned, so the press is left
                // unconsumed.
                MemoryListRefreshListener listener = (MemoryListRefreshListener) memoryAdapter.listener;
                if (listener == null) {
                    return false;
                }
                MemoryListActivity memoryListActivity = listener.activity;
                ArrayList memoryOptions = new ArrayList();
                // A memory that can go back online gets the restore option. Otherwise a visible
                // one gets the take-down option, and a hidden one gets neither.
                if (memory.canOnline()) {
                    memoryOptions.add("恢复上架");
                } else if (!memory.hidden()) {
                    memoryOptions.add("下架");
                }
                memoryOptions.add("删除");
                // A list of size 1 holds only delete; if the memory is hidden, a tip explains that
                // before the sheet opens.
                if (memoryOptions.size() == 1 && memory.hidden()) {
                    TipBar.showTip(memoryListActivity, "这条被平台隐藏了，只能删除");
                }
                // ActionDispatcher receives the same options list and memory that built the sheet.
                AppUpdateHelper.showOptionSheet(memoryListActivity, memory.briefTitle(), null, memoryOptions, -1, false, false, new ActionDispatcher(memoryListActivity, memoryOptions, memory, (byte) 6));
                return true;
            case 8:
                MineListAdapter mineListAdapter = (MineListAdapter) this.target;
                RequestConfig requestConfig = (RequestConfig) this.payload;
                MineListActivity mineListActivity = (MineListActivity) mineListAdapter.owner;
                long timeout = requestConfig.timeout;
                // Nothing happens unless requestConfig.timeout is positive and the list mode is
                // "confessions" or "comments".
                if (timeout > 0) {
                    if ("confessions".equals(mineListActivity.mode)) {
                        // The confirm text appends requestConfig.path shortened by
                        // MineListActivity.ellipsize to 40; confessions use DeleteReplyTask kind 0
                        // and comments use kind 1.
                        AppUpdateHelper.showConfirmSheet(mineListActivity, "删除这条表白", "删除后就从表白墙上消失了，别人再也看不到。\n".concat(MineListActivity.ellipsize(requestConfig.path, 40)), "删除", true, new DeleteReplyTask(mineListActivity, requestConfig, (byte) 0));
                    } else if ("comments".equals(mineListActivity.mode)) {
                        AppUpdateHelper.showConfirmSheet(mineListActivity, "删除这条评论", "删除后这条评论和它下面的回复都会消失。\n".concat(MineListActivity.ellipsize(requestConfig.path, 40)), "删除", true, new DeleteReplyTask(mineListActivity, requestConfig, (byte) 1));
                    }
                }
                return true;
            case 9:
                OrderListAdapter orderListAdapter = (OrderListAdapter) this.target;
                ModerationPost moderationPost = (ModerationPost) this.payload;
                ModerationActivity moderationActivity = ((ModerationCallback) orderListAdapter.host).activity;
                String[] statusKeys = ModerationActivity.statusKeys;
                // Opens an input sheet with an empty prefill; ModerationActionListener receives
                // the post and the action name "remove".
                AppUpdateHelper.showInputSheet(moderationActivity, "下架这条内容", "下架后对外立即不可见，作者能看到原因。", "", "下架", new ModerationActionListener(moderationActivity, moderationPost, "remove"));
                return true;
            case 10:
                PostDetailActivity postDetailActivity = (PostDetailActivity) this.target;
                Comment comment3 = (Comment) this.payload;
                Pattern htmlTagPattern = PostDetailActivity.HTML_TAG_PATTERN;
                AppUpdateHelper.showConfirmSheet(postDetailActivity, "删除评论", "删除后不可恢复，确定吗？", "删除", true, new MultiActionListener2(postDetailActivity, comment3, (byte) 28));
                return true;
            case 11:
                ShopPageAdapter shopPageAdapter = (ShopPageAdapter) this.target;
                Product product = (Product) this.payload;
                ShopDetailActivity shopDetailActivity = shopPageAdapter.longClickListener.activity;
                // Only the shop owner, with a loaded shop, can adjust stock; for anyone else the
                // press is consumed and nothing happens.
                if (shopDetailActivity.isOwner() && shopDetailActivity.shop != null) {
                    int stock = product.stock;
                    // Any negative stock is shown as unlimited in the prompt, while the input is
                    // prefilled with the raw number. For example, −1 shows "不限" and prefills "-1".
                    String stockText = stock < 0 ? "不限" : String.valueOf(stock);
                    AppUpdateHelper.showInputSheet(shopDetailActivity, "调整库存", "「" + product.title + "」\n当前：" + stockText + "\n\n填 -1 表示不限库存，填 0 表示售罄（不会自动下架）", String.valueOf(product.stock), "保存", new MultiActionListener(shopDetailActivity, product, (byte) 5));
                }
                return true;
            case 12:
                MultiTypeAdapter tagAdapter = (MultiTypeAdapter) this.target;
                ((ItemActionListener) tagAdapter.host).onItemAction(this.payload);
                return true;
            default:
                OrderListAdapter stickerAdapter = (OrderListAdapter) this.target;
                Sticker sticker = (Sticker) this.payload;
                Context context = ((StickerPanel) stickerAdapter.host).getContext();
                MultiActionListener callback = new MultiActionListener(stickerAdapter, view, (byte) 6);
                ArrayList cachedStickers = StickerPanel.allStickers;
                // Needs a context and a positive sticker id; otherwise the press is consumed with
                // no request.
                if (context != null && sticker.id > 0) {
                    // When logged out, the callback gets (false, false) at once and no request is
                    // made.
                    if (!SessionManager.getInstance(context).isLoggedIn()) {
                        callback.onFavoriteResult(false, false);
                        return true;
                    }
                    // Scans the favourite list for a matching id and stops at the first hit. A hit
                    // sends DELETE; a miss sends POST with an empty JSON body. Both go to
                    // "stickers/<id>/favorite" (id 42 gives "stickers/42/favorite"), and
                    // TypedCallback receives flag.
                    List list = StickerPanel.favoriteStickers;
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            if (((Sticker) it.next()).id == sticker.id) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    ((HttpClient) ApiClientFactory.get(context)).request(flag ? "DELETE" : "POST", ViewUtils.appendLongAndString(new StringBuilder("stickers/"), sticker.id, "/favorite"), flag ? null : new JSONObject(), new ModelConverter((byte) 16), new TypedCallback(callback, flag, (byte) 15));
                }
                return true;
        }
    }
}
