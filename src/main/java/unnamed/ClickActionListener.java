/*
 * Routes a click to a single piece of behaviour chosen by a small action code. Each instance fixes
 * the action, a target (usually the host screen, adapter or view) and a payload (the clicked item
 * or a value), and onClick casts both to the types that action expects. Most branches open a
 * detail screen with the item's id or call back into the host, while some build UI inline, send a
 * request or end the process. The caller must pair each action code with a matching target and
 * payload, or the casts throw ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.SplashActivity;
import com.galvoto.quanzi.model.AiAnswer;
import com.galvoto.quanzi.model.AiMessage;
import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.Carpool;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Confession;
import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.model.Favor;
import com.galvoto.quanzi.model.LegalDoc;
import com.galvoto.quanzi.model.Misc;
import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.PostLocation;
import com.galvoto.quanzi.model.User;
import com.galvoto.quanzi.model.UserBadge;
import com.galvoto.quanzi.ui.AiChatActivity;
import com.galvoto.quanzi.ui.BannerStrip;
import com.galvoto.quanzi.ui.BoardAboutActivity;
import com.galvoto.quanzi.ui.CarpoolDetailActivity;
import com.galvoto.quanzi.ui.CarpoolListActivity;
import com.galvoto.quanzi.ui.CarpoolMineActivity;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.ConfessionListActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.DmFragment;
import com.galvoto.quanzi.ui.FavorDetailActivity;
import com.galvoto.quanzi.ui.FavorListActivity;
import com.galvoto.quanzi.ui.FavorMineActivity;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.FeedPageView;
import com.galvoto.quanzi.ui.FeedbackActivity;
import com.galvoto.quanzi.ui.HelpActivity;
import com.galvoto.quanzi.ui.HomeFragment;
import com.galvoto.quanzi.ui.ImageViewerActivity;
import com.galvoto.quanzi.ui.LegalActivity;
import com.galvoto.quanzi.ui.LocationCard;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 点击监听器，按 action 编号分派各处的点击事件。
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Codes 0 to 28 each have their own case, and any other value
     * falls to the default shop-card branch.
     */
    public final byte action;
    /**
     * Its type depends on the action. It is usually the screen, adapter, view or dialog that the
     * branch acts on.
     */
    public final Object target;
    /**
     * The clicked data for the action, such as a message, a post, a board, a string key or a view
     * to update.
     */
    public final Object payload;

    /**
     * The argument order (target, payload, action) differs from the field order, so callers must
     * pass the action code last.
     */
    public ClickActionListener(Object target, Object payload, byte action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Java matches a switch label wherever it sits, so cases 22 and 23 are still reached even
     * though they follow the default branch.
     */
    @Override public final void onClick(View v) {
        switch (action) {
            case 0: {
                // 点击即把该文本作为用户消息发出去。
                ((AiChatActivity) target).sendMessage((String) payload);
                break;
            }
            case 1: {
                // Regenerating an answer: the answer and the user question just before it are both
                // removed, and then the question is sent again as a new message.
                AiMessageAdapter adapter = (AiMessageAdapter) target;
                AiMessage item = (AiMessage) payload;
                // 重答 = 删除该答复 + 其前一条用户提问，并把提问重新发送一次。
                AiChatActivity host = adapter.activity;
                java.util.ArrayList<AiMessage> msgs = host.messages;
                // The index comes from host.messages, the conversation model, which is kept
                // separately from the adapter's own display list. If the message is no longer in
                // the model, nothing happens.
                final int idx = host.indexOfMessage(item);
                if (idx < 0) break;
                String question = null;
                // Only a user message directly before the answer counts as its question. For a
                // model list [Q, A] where A is at index 1, Q at index 0 is taken and removed. If
                // an assistant message or nothing sits before A, no question is resent.
                if (idx - 1 >= 0 && msgs.get(idx - 1).isUser()) {
                    AiMessage af = msgs.get(idx - 1);
                    question = af.text;
                    msgs.remove(idx - 1);
                    AiMessageAdapter ad = host.chatAdapter;
                    java.util.ArrayList<AiMessage> uiItems = ad.messages;
                    int uiIndex = -1;
                    // The display list is searched by reference, not equals, so only this exact
                    // message object is removed and the adapter is told the exact position.
                    for (int x = 0; x < uiItems.size(); x++) {
                        if (uiItems.get(x) == af) { uiIndex = x; break; }
                    }
                    if (uiIndex >= 0) {
                        uiItems.remove(uiIndex);
                        ad.notifyItemRemoved(uiIndex);
                    }
                }
                // The answer is removed after the question, so the earlier index lookup is still
                // valid when the question at idx - 1 is removed.
                msgs.remove(item);
                AiMessageAdapter ad = host.chatAdapter;
                java.util.ArrayList<AiMessage> uiItems = ad.messages;
                int itemIndex = -1;
                for (int x = 0; x < uiItems.size(); x++) {
                    if (uiItems.get(x) == item) { itemIndex = x; break; }
                }
                if (itemIndex >= 0) {
                    uiItems.remove(itemIndex);
                    ad.notifyItemRemoved(itemIndex);
                }
                // With no usable question left to resend, the empty-state view is refreshed
                // instead, because removing messages may have emptied the chat.
                if (question == null || question.trim().isEmpty()) {
                    host.updateEmptyState();
                    break;
                }
                // The question is trimmed before it is resent. sendMessage is expected to append
                // fresh question and answer messages at the end of the list.
                host.sendMessage(question.trim());
                break;
            }
            case 2: {
                // 点击单条来源：调起站内对应详情(按来源类型与 id 路由),拿不到 id 给明确提示而不是无反应。
                AiMessageAdapter adapter = (AiMessageAdapter) target;
                AiAnswer.Source source = (AiAnswer.Source) payload;
                AnimationUtil.pressFeedback(v);
                android.content.Context c = adapter.activity;
                // Sources with a zero or negative id cannot be routed, so the user sees a tip
                // rather than a click that does nothing.
                if (source.id <= 0) { TipBar.showTip(c, "这条来源缺少 id，无法打开"); break; }
                String sourceType = source.type;
                // The type string is mapped to a byte code first. A type not in the list leaves st
                // at -1, which reaches the default branch of the next switch.
                byte st = -1;
                switch (sourceType) {
                    case "post": st = 0; break;
                    case "shop": st = 1; break;
                    case "confession": st = 2; break;
                    case "product": st = 3; break;
                    case "job": st = 4; break;
                }
                // Each supported type opens its detail activity, with the id under a type-specific
                // extra key such as post_id or shop_id.
                switch (st) {
                    case 0: {
                        android.content.Intent in = new android.content.Intent(c,
                                com.galvoto.quanzi.ui.PostDetailActivity.class);
                        in.putExtra("post_id", source.id);
                        c.startActivity(in);
                        break;
                    }
                    case 1: {
                        android.content.Intent in = new android.content.Intent(c,
                                com.galvoto.quanzi.ui.ShopDetailActivity.class);
                        in.putExtra("shop_id", source.id);
                        c.startActivity(in);
                        break;
                    }
                    case 2: {
                        android.content.Intent in = new android.content.Intent(c,
                                com.galvoto.quanzi.ui.ConfessionDetailActivity.class);
                        in.putExtra("confession_id", source.id);
                        c.startActivity(in);
                        break;
                    }
                    case 3: {
                        android.content.Intent in = new android.content.Intent(c,
                                com.galvoto.quanzi.ui.ProductDetailActivity.class);
                        in.putExtra("product_id", source.id);
                        c.startActivity(in);
                        break;
                    }
                    // Job sources are recognised but only produce a notice that the feature is
                    // offline. No screen opens.
                    case 4:
                        TipBar.showTip(c, "招聘功能已下线");
                        break;
                    // For unknown types, the source's own typeLabel() is shown in the tip so the
                    // user can see which kind is unsupported.
                    default:
                        TipBar.showTip(c, "暂不支持查看「" + source.typeLabel() + "」类型的来源");
                        break;
                }
                break;
            }
            case 3: {
                TextView badgeView = (TextView) target;
                UserBadge.V info = (UserBadge.V) payload;
                // 沿 ContextWrapper 链向上找到宿主 Activity
                Context context = badgeView.getContext();
                Activity activity;
                // The loop checks for a ContextWrapper before it checks for an Activity, because
                // an Activity is itself a ContextWrapper. The loop climbs base contexts until it
                // finds an Activity, and it stops with null at the first context that is not a
                // wrapper.
                while (true) {
                    if (!(context instanceof ContextWrapper)) {
                        activity = null;
                        break;
                    }
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // A sheet must not be shown on a finishing or destroyed activity. The handler also
                // stops when the badge has no label, since the title would have nothing to
                // display.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) break;
                if (info == null || info.label == null) break;

                // If the explicit colour resolves to 0, it is treated as absent and a colour
                // derived from the badge code is used instead.
                int fill = BadgeBinder.resolveColor(info.color);
                if (fill == 0) fill = BadgeBinder.colorFromCode(info.code);
                // Admin-like badges get a fixed translucent stroke colour. All other badges get
                // the fill colour with its alpha adjusted by 0.46.
                int stroke = info.adminLike() ? 0x99F5C86B
                        : BadgeBinder.adjustAlpha(fill, 0.46f);

                LinearLayout panel = new LinearLayout(activity);
                panel.setOrientation(LinearLayout.VERTICAL);

                // 勋章图标
                android.widget.ImageView badge = new android.widget.ImageView(activity);
                badge.setImageResource(R.drawable.ic_v_check);
                badge.setColorFilter(0xFFFFFFFF);
                // The icon is a 46 dp square with 13 dp padding on every side, which leaves the
                // check glyph a 20 dp area.
                int size = BadgeBinder.dp(activity, 46);
                int padding = BadgeBinder.dp(activity, 13);
                badge.setPadding(padding, padding, padding, padding);
                badge.setBackground(BadgeBinder.createBadgeBackground(activity, fill, true, 0, stroke));
                badge.setContentDescription(null);
                LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(size, size);
                bp.gravity = Gravity.CENTER_HORIZONTAL;
                bp.topMargin = BadgeBinder.dp(activity, 4);
                panel.addView(badge, bp);

                // 认证标签
                TextView title = new TextView(activity);
                title.setText(info.label.trim());
                title.setTextSize(17f);
                title.setTextColor(0xFF141717);
                title.setTypeface(null, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setLineSpacing(BadgeBinder.dp(activity, 3), 1.0f);
                title.setPadding(BadgeBinder.dp(activity, 8), BadgeBinder.dp(activity, 14),
                        BadgeBinder.dp(activity, 8), 0);
                panel.addView(title);

                // 认证简述：按 code 中的关键词匹配说明文字，匹配不到时用通用说明。
                final String code = info.code == null ? "" : info.code.toLowerCase(Locale.US);
                String detail;
                // The checks run in order and the first keyword found wins. For example,
                // media_partner contains media and partner, but it gets the media text because
                // that check comes first. The org keyword also matches longer codes such as
                // organization.
                if (code.isEmpty()) detail = "该账号已通过平台身份认证。";
                else if (code.contains("admin") || code.contains("staff") || code.contains("system")) detail = "平台运营方账号，代表示例社区官方团队。";
                else if (code.contains("media") || code.contains("press") || code.contains("news") || code.contains("journal")) detail = "媒体机构账号，发布的内容可能为新闻报道或媒体稿件。";
                else if (code.contains("partner") || code.contains("cooperat") || code.contains("brand") || code.contains("business") || code.contains("org")) detail = "合作方账号，与平台存在业务合作关系。";
                else if (code.contains("founder") || code.contains("creator") || code.contains("owner")) detail = "早期成员账号，平台创建阶段的参与者。";
                else if (code.contains("moder") || code.contains("curator") || code.contains("helper")) detail = "社区版主账号，负责所在板块的日常内容管理。";
                else detail = "该账号已通过平台身份认证。";
                // Every branch above assigns non-empty text, so the description row is always
                // added.
                if (!detail.isEmpty()) {
                    TextView desc = new TextView(activity);
                    desc.setText(detail);
                    desc.setTextSize(13f);
                    desc.setTextColor(0xFF5A6161);
                    desc.setGravity(Gravity.CENTER);
                    desc.setLineSpacing(BadgeBinder.dp(activity, 3), 1.0f);
                    desc.setPadding(BadgeBinder.dp(activity, 8), BadgeBinder.dp(activity, 8),
                            BadgeBinder.dp(activity, 8), 0);
                    panel.addView(desc);
                }

                TextView disclaimer = new TextView(activity);
                disclaimer.setText(
                        "该认证由平台审核并授予，名称与类型以平台记录为准。\n如对认证信息有疑问，可通过「我的 → 在线客服」反馈。");
                disclaimer.setTextSize(12f);
                disclaimer.setTextColor(0xFF676F6F);
                disclaimer.setGravity(Gravity.CENTER);
                disclaimer.setLineSpacing(BadgeBinder.dp(activity, 3), 1.0f);
                disclaimer.setPadding(BadgeBinder.dp(activity, 8), BadgeBinder.dp(activity, 16),
                        BadgeBinder.dp(activity, 8), 0);
                panel.addView(disclaimer);

                // The assembled panel is shown as a custom bottom sheet with a single dismiss
                // button.
                AppUpdateHelper.showCustomSheet(activity, "认证信息", panel, "知道了");
                break;
            }
            case 4: {
                // 横幅点击：广告先上报，再按链接跳转
                BannerStripAdapter adapter = (BannerStripAdapter) target;
                View v2 = adapter.strip;
                Misc.Banner ad = (Misc.Banner) payload;

                // Ad clicks are reported before navigation, so the click is counted even when the
                // link then fails to open.
                if (ad.isAd) {
                    AdTracker.trackClick(v2.getContext(), ad.id, ad.adPositionCode);
                }

                int type = BannerStrip.DEFAULT_MODE;
                // Banners without a link are still tracked but do not navigate anywhere.
                if (ad.hasLink()) {
                    String data = ad.linkUrl.trim();
                    // Links without an http or https scheme are treated as site paths. For
                    // example, "shop/12" becomes "/shop/12" and is then resolved to a full URL by
                    // ViewUtils2.resolveUrl.
                    if (!data.startsWith("http://") && !data.startsWith("https://")) {
                        if (!data.startsWith("/")) data = "/" + data;
                        data = ViewUtils2.resolveUrl(data);
                    }
                    try {
                        android.content.Intent in = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                                android.net.Uri.parse(data));
                        // NEW_TASK is added because the view's context is not guaranteed to be an
                        // Activity, and starting an activity from a non-Activity context requires
                        // this flag.
                        in.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        v2.getContext().startActivity(in);
                    } catch (Exception e) {
                        // Any failure while parsing the link or starting the viewer, such as no
                        // app able to handle the URI, becomes a tip instead of a crash.
                        TipBar.showTip(v2.getContext(), "打不开这个链接");
                    }
                }
                break;
            }
            case 5: {
                BoardAboutActivity activity = (BoardAboutActivity) target;
                User user = (User) payload;
                int f = BoardAboutActivity.DEFAULT_VALUE;
                // The profile only opens for a positive user id, so placeholder or anonymous users
                // are ignored.
                if (user.id > 0L) {
                    android.content.Intent it = new android.content.Intent(activity,
                            com.galvoto.quanzi.ui.UserProfileActivity.class);
                    it.putExtra("user_id", user.id);
                    activity.startActivity(it);
                }
                break;
            }
            case 6: {
                BoardListAdapter adapter = (BoardListAdapter) target;
                Board board = (Board) payload;
                // Opening the board is delegated to the fragment behind the adapter.
                adapter.fragment.onOpen(board);
                break;
            }
            case 7: {
                int[] items = (int[]) target;
                TextView view = (TextView) payload;
                // The counter lives in a shared one-element array, so the other handlers that hold
                // the same array see the change. It only decreases while above 1: a value of 3
                // becomes 2 and shows "2", while a value of 1 stays 1 and the text does not
                // change.
                if (items[0] > 1) view.setText(String.valueOf(--items[0]));
                break;
            }
            case 8: {
                // The adapter's host is cast to the carpool callback to reach its activity, which
                // is needed to launch the detail screen.
                CarpoolListCallback host = (CarpoolListCallback) ((OrderListAdapter) target).host;
                Carpool carpool = (Carpool) payload;
                com.galvoto.quanzi.ui.CarpoolDetailActivity.launch(host.activity, carpool.id);
                break;
            }
            case 9: {
                CarpoolMineActivity activity = (CarpoolMineActivity) target;
                Carpool carpool = (Carpool) payload;
                com.galvoto.quanzi.ui.CarpoolDetailActivity.launch(activity, carpool.id);
                break;
            }
            case 10: {
                ((CommentPanel) target).onReplyRequested((Comment) payload);
                break;
            }
            case 18: {
                FavorDetailActivity activity = (FavorDetailActivity) target;
                Favor.Reply reply = (Favor.Reply) payload;
                // Deleting needs confirmation. The destructive confirm button hands the activity
                // and the reply to MultiActionListener2 with action 20, which carries out the
                // delete.
                AppUpdateHelper.showConfirmSheet(activity, "删除这条留言？", "删除后不可恢复。", "删除", true,
                        new MultiActionListener2(activity, reply, (byte) 20));
                break;
            }
            case 20: {
                FavorMineActivity activity = (FavorMineActivity) target;
                Favor favor = (Favor) payload;
                int page = FavorMineActivity.INITIAL_PAGE;
                long itemId = favor.id;
                page = FavorDetailActivity.INITIAL_PAGE;
                // The favor detail screen opens only for a positive id. The page variables
                // assigned above are not passed on.
                if (itemId > 0L) {
                    android.content.Intent intent = new android.content.Intent(activity,
                            com.galvoto.quanzi.ui.FavorDetailActivity.class);
                    intent.putExtra("favor_id", itemId);
                    activity.startActivity(intent);
                }
                break;
            }
            case 19: {
                OrderListAdapter adapter = (OrderListAdapter) target;
                Favor favor = (Favor) payload;
                FavorListCallbacks host = (FavorListCallbacks) adapter.host;
                Context ctx = host.activity;
                int position = FavorListActivity.INITIAL_TAB;
                long target2 = favor.id;
                position = FavorDetailActivity.INITIAL_PAGE;
                // This is the same positive-id guard as the personal favor list, but the context
                // here comes from the list callback's activity.
                if (target2 > 0L) {
                    android.content.Intent intent = new android.content.Intent(ctx,
                            com.galvoto.quanzi.ui.FavorDetailActivity.class);
                    intent.putExtra("favor_id", target2);
                    ctx.startActivity(intent);
                }
                break;
            }
            case 13: {
                // 关闭对话框后结束整个应用进程
                Dialog dialog = (Dialog) target;
                SplashActivity activity = (SplashActivity) payload;
                // The dialog is dismissed before the activities finish, so it is not left attached
                // to a window that is going away.
                dialog.dismiss();
                // finishAffinity closes this activity and the ones below it in the task. The
                // process is then killed so that nothing keeps running after exit.
                activity.finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }
            case 12: {
                ((ConfessionDetailActivity) target).startReply((Comment) payload);
                break;
            }
            case 11: {
                OrderListAdapter adapter = (OrderListAdapter) target;
                Confession confession = (Confession) payload;
                Context ctx = ((ConfessionListCallbacks) adapter.host).activity;
                String[] keys = ConfessionListActivity.sortKeys;
                // The confession id is passed as it is, without a positive check, unlike the favor
                // and shop branches.
                android.content.Intent intent = new android.content.Intent(ctx,
                        com.galvoto.quanzi.ui.ConfessionDetailActivity.class);
                intent.putExtra("confession_id", confession.id);
                ctx.startActivity(intent);
                break;
            }
            case 14: {
                CreatePostActivity activity = (CreatePostActivity) target;
                android.widget.TextView tvOpt = (android.widget.TextView) payload;
                String[][] opts = CreatePostActivity.VISIBILITY_OPTIONS;
                java.util.ArrayList<String> items = new java.util.ArrayList<>();
                opts = CreatePostActivity.VISIBILITY_OPTIONS;
                // Exactly the first three rows of VISIBILITY_OPTIONS are listed, using column 1 of
                // each row as the label shown to the user.
                for (int i = 0; i < 3; i++) {
                    items.add(opts[i][1]);
                }
                // The picked option is handled by MultiActionListener2 with action 10, which
                // receives the text view so it can show the choice.
                AppUpdateHelper.showOptionSheet(activity, "谁可以看", items,
                        new MultiActionListener2(activity, tvOpt, (byte) 10));
                break;
            }
            case 15: {
                ConversationAdapter adapter = (ConversationAdapter) target;
                DmConversation conv = (DmConversation) payload;
                // Opening a conversation goes through a static helper on DmFragment, using the
                // fragment that the adapter's callback holds.
                DmFragment.openConversation(adapter.callback.fragment, conv);
                break;
            }
            case 16: {
                RecommendCardAdapter adapter = (RecommendCardAdapter) target;
                Notice notice = (Notice) payload;
                DmFragment.openNotice(adapter.host.fragment, notice);
                break;
            }
            case 21: {
                FavoritesActivity activity = (FavoritesActivity) target;
                String position = (String) payload;
                // Re-selecting the current folder does nothing. A new folder rebuilds the tabs
                // first, so the selected tab is highlighted, and then re-filters the list.
                if (!position.equals(activity.currentFolder)) {
                    activity.currentFolder = position;
                    activity.buildFolderTabs();
                    activity.filterItems();
                    if (activity.folderTabs != null && activity.tabScroll != null && !activity.currentFolder.isEmpty()) {
                        // The scroll work is posted so that it runs after the rebuilt tabs are
                        // laid out. It is skipped when there are no tabs or scroll view, or when
                        // the folder key is empty.
                        activity.tabScroll.post(new FontLoaderTask(activity, (byte) 5));
                    }
                }
                break;
            }
            case 17: {
                android.content.Context ctx = (android.content.Context) target;
                Item item = (Item) payload;
                // Each item carries the activity class it launches, so this case has no per-item
                // logic.
                ctx.startActivity(new android.content.Intent(ctx, item.activityClass));
                break;
            }
            case 27: {
                LegalActivity activity = (LegalActivity) target;
                LegalDoc doc = (LegalDoc) payload;
                // The flag is set before the document is shown, so the activity knows a document
                // was chosen explicitly.
                activity.documentLoaded = true;
                activity.showDocument(doc.type, doc.title);
                break;
            }
            case 28: {
                LegalActivity activity = (LegalActivity) target;
                String linkType = (String) payload;
                // A link inside a document switches to another document type but keeps the title
                // currently on screen.
                activity.showDocument(linkType, activity.titleView.getText().toString());
                break;
            }
            case 24: {
                FeedbackActivity activity = (FeedbackActivity) target;
                String position = (String) payload;
                String[][] types = FeedbackActivity.feedbackTypes;
                // Choosing the same type again is ignored. Otherwise every chip is restyled,
                // because the previous selection has to be turned off too.
                if (!position.equals(activity.selectedType)) {
                    activity.selectedType = position;
                    int count = 0;
                    while (count < activity.typeRow.getChildCount()) {
                        android.view.View child = activity.typeRow.getChildAt(count);
                        // Only TextView children are treated as chips. Any other child view in the
                        // row is skipped.
                        if (child instanceof TextView) {
                            TextView chip = (TextView) child;
                            // Chips are matched by their tag, which is expected to hold the type
                            // key. equals is called on the selected string, so a chip with a null
                            // tag simply counts as unselected.
                            boolean selected = activity.selectedType.equals(chip.getTag());
                            chip.setBackgroundResource(selected ? R.drawable.bg_type_on : R.drawable.bg_upload_slot);
                            chip.setTextColor(ResourceUtils.getColor(activity, selected ? R.color.brand : R.color.text_secondary));
                            chip.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
                        }
                        count++;
                    }
                }
                break;
            }
            case 25: {
                HelpActivity activity = (HelpActivity) target;
                String category = (String) payload;
                // Only a new category triggers re-rendering the category list and reloading its
                // articles.
                if (!category.equals(activity.selectedCategory)) {
                    activity.selectedCategory = category;
                    activity.renderCategories();
                    activity.loadArticles();
                }
                break;
            }
            case 26: {
                // The viewer always opens at the first image of the list.
                ImageViewerActivity.open((Context) target, (ArrayList) payload, 0);
                break;
            }
            // Reached for any action code outside 0 to 28. It treats the target as a location card
            // and opens the shop its card refers to.
            default: {
                LocationCard locationCard = (LocationCard) target;
                PostLocation.ShopCard card = (PostLocation.ShopCard) payload;
                long shopId = card.shopId;
                // A shop id of zero or less means the card has no linked shop, so the click is
                // ignored.
                if (shopId <= 0) break;
                try {
                    android.content.Intent intent = new android.content.Intent(locationCard.getContext(), ShopDetailActivity.class);
                    intent.putExtra("shop_id", shopId);
                    // NEW_TASK is only needed when the card's context is not an Activity.
                    if (!(locationCard.getContext() instanceof android.app.Activity)) {
                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Any error while launching is swallowed, so a failed shop open leaves the
                    // feed unchanged.
                    locationCard.getContext().startActivity(intent);
                } catch (Throwable th) {
                    // ignore
                }
                break;
            }
            case 22: {
                FeedPageView pageView = (FeedPageView) target;
                Post post = (Post) payload;
                // An open popup is dismissed and cleared before anything else, so the menu closes
                // even for unsupported types.
                if (pageView.popupWindow != null) {
                    pageView.popupWindow.dismiss();
                    pageView.popupWindow = null;
                }
                String type = post.type;
                // Only posts, products and confessions accept a not-interested report. Other feed
                // types get a toast instead.
                switch (type) {
                    case "post":
                    case "product":
                    case "confession": {
                        // The page's request counter is increased before the report is sent.
                        pageView.requestId++;
                        HttpClient httpClient = ApiClientFactory.create(pageView.getContext());
                        // The body names the item by target type and id. The POST response is read
                        // by ResponseParser3 with action 23, and the outcome goes to
                        // FeedPostCallback with action 0 for this page and post.
                        JSONObject body = JsonUtils.of("target_type", post.targetType(), "target_id", post.id);
                        ((HttpClient) httpClient).request("POST", "feed/negative", body,
                                new ResponseParser3((byte) 23),
                                new FeedPostCallback(pageView, post, (byte) 0));
                        break;
                    }
                    default:
                        pageView.showToast("这类内容暂不支持「不感兴趣」");
                        break;
                }
                break;
            }
            case 23: {
                FeedPageView pageView = (FeedPageView) target;
                String tab = (String) payload;
                // The error state takes priority over the login prompt. A tap on the error view
                // clears all error and loading flags, hides the empty view and makes it
                // non-clickable, resets the retry delay to 0 and reloads.
                if (pageView.showError) {
                    pageView.showError = false;
                    pageView.rateLimited = false;
                    pageView.needsLogin = false;
                    pageView.loading = false;
                    android.view.View emptyView = pageView.emptyView;
                    ViewUtils2.hide(emptyView);
                    emptyView.setClickable(false);
                    pageView.retryDelay = 0;
                    pageView.reload();
                } else if (pageView.needsLogin) {
                    // When the page needs a login, the tap opens the login screen, but only if the
                    // view still has a context.
                    if (pageView.getContext() != null) {
                        pageView.getContext().startActivity(new android.content.Intent(pageView.getContext(), LoginActivity.class));
                    }
                } else if (pageView.emptyLinkListener != null && ("following".equals(tab) || "tags".equals(tab))) {
                    // For the following and tags tabs, the empty-state link is forwarded to the
                    // HomeFragment stored as the TaskDispatcher's target.
                    HomeFragment homeFragment = (HomeFragment) ((TaskDispatcher) pageView.emptyLinkListener).target;
                    HomeFragment.handleTabAction(homeFragment, tab);
                }
                break;
            }
        }
    }
}
