/*
 * One callback object that stands in for several UI listener interfaces and casts host and payload
 * to concrete screens and models on each call. run and onOptionSelected switch on kind.
 * onInputConfirmed, onFavoriteResult and isReady always assume one fixed pairing, so an instance
 * works only for the methods that match the types it was built with. Results go to toasts, bottom
 * sheets, activity navigation, a background executor, or asynchronous API requests whose responses
 * separate callback objects handle.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.model.VipPlan;
import com.galvoto.quanzi.model.VipStatus;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.ResetPasswordActivity;
import com.galvoto.quanzi.ui.SettingsActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.StickerPanel;
import com.galvoto.quanzi.ui.UserProfileActivity;
import com.galvoto.quanzi.ui.VipActivity;

import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

/** 按 {@code kind} 分派到不同页面逻辑的多用途回调。 */
public final class MultiActionListener implements ConfirmListener, OptionClickListener, InputListener, EditListener {

    /**
     * Picks the branch that run and onOptionSelected take; the other callbacks here ignore it.
     */
    public final byte kind;
    /**
     * The screen or adapter the current branch casts to. A mismatched type throws
     * ClassCastException.
     */
    public final Object host;
    /**
     * A value whose type depends on the branch, such as a Product, a VipPlan, a MinorModeStatus,
     * an account string or text to copy.
     */
    public final Object payload;

    public MultiActionListener(Object host, Object payload, byte kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public void onInputConfirmed(String text) {
        // Takes host as a ShopDetailActivity and payload as the Product whose stock is being
        // edited.
        ShopDetailActivity _this = (ShopDetailActivity) host; Product p = (Product) payload; {

                // Trims the text first, so "  12 " parses as 12, while "1.5" or empty text shows
                // the integer tip and stops.
                String trimmed = text.trim();
                int newStock;
                try {
                    newStock = Integer.parseInt(trimmed);
                } catch (Exception e) {
                    ToastUtil.showTip(_this, "请填一个整数");
                    return;
                }
                // The bounds are inclusive: -1 and 999999 pass, while -2 and 1000000 are rejected
                // before any request is made.
                if (newStock < -1 || newStock > 999999) {
                    ToastUtil.showTip(_this, "库存需要在 -1 到 999999 之间");
                    return;
                }

                ((ApiClient) ApiClientFactory.get(_this)).request(
                        "PUT", StringUtils.appendTwo(new StringBuilder("shops/").append(_this.shopId).append("/products/"), p.id, "/stock"),
                        JsonUtil.jsonOf("stock", newStock),
                        new ResponseParser4((byte) 17),
                        new SearchResultCallback(_this, p, newStock, (byte) 10));

        }
    }

    public void onFavoriteResult(boolean isFavorite, boolean ok) {
        // Takes host as an OrderListAdapter whose own host is the StickerPanel used for context
        // and reloading, and payload as the tapped button.
        OrderListAdapter _this = (OrderListAdapter) host; View btn = (View) payload; {

                StickerPanel panel = (StickerPanel) _this.host;
                if (!ok) {
                    // The failure text depends on the session: a logged-in user gets a retry hint,
                    // and anyone else is told to log in first.
                    ToastUtil.showTip(panel.getContext(),
                            SessionManager.getInstance(panel.getContext()).isLoggedIn() ? "操作失败，请重试" : "登录后可以收藏表情");
                    return;
                }

                AnimationUtil.pulse(btn);
                ToastUtil.showTip(panel.getContext(), isFavorite ? "已收藏" : "已取消收藏");
                // 在第 2 个标签下取消收藏后重新加载
                if (panel.selectedTab == 2 && !isFavorite) panel.renderRecentOrFavorites(true);

        }
    }

    @Override
    public boolean isReady() {
        // Copies the crash text in payload to the clipboard, using SettingsActivity as host.
        SettingsActivity _this = (SettingsActivity) host; String msg = (String) payload; {

                ClipboardManager cm = (ClipboardManager) _this.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("崩溃记录", msg));
                    ToastUtil.showTip(_this, "已复制，可粘贴到反馈里发给我们");
                }
                // Returns true even when no clipboard service was available and nothing was
                // copied.
                return true;

        }
    }

    @Override
    public void onOptionSelected(int index) {
        switch (kind) {
        // Index 0 asks for the guardian PIN to turn the mode off, and index 1 asks for the current
        // and new PIN to change it. Any other index just shows the status text with no action.
        case 2: { SettingsActivity _this = (SettingsActivity) host; MinorModeStatus ms = (MinorModeStatus) payload; {
                if (index == 0) {
                    EditText pwdInput = _this.buildPinInput("请输入监护人密码");
                    LinearLayout turnOffContent = new LinearLayout(_this);
                    turnOffContent.setOrientation(LinearLayout.VERTICAL);
                    TextView turnOffDesc = new TextView(_this);
                    turnOffDesc.setText("关闭青少年模式后，将不再限制每日使用时长。此操作需要监护人确认。");
                    turnOffDesc.setTextSize(13f);
                    turnOffDesc.setTextColor(ContextColors.getColor(_this, R.color.text_secondary));
                    turnOffDesc.setLineSpacing(_this.dpToPx(4), 1.0f);
                    turnOffContent.addView(turnOffDesc);
                    LinearLayout.LayoutParams pwdLp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    pwdLp.topMargin = _this.dpToPx(14);
                    turnOffContent.addView(pwdInput, pwdLp);
                    AppUpdateHelper.showInputSheet(_this, "关闭青少年模式", turnOffContent, "关闭", true,
                            new PasswordConfirmAction(_this, pwdInput, (byte) 0));
                } else if (index == 1) {
                    EditText curInput = _this.buildPinInput("请输入当前监护人密码");
                    EditText newInput = _this.buildPinInput("设置新的 4 位数字密码");
                    LinearLayout content = new LinearLayout(_this);
                    content.setOrientation(LinearLayout.VERTICAL);
                    TextView desc = new TextView(_this);
                    desc.setText("为防止孩子自行接管模式，修改密码需要先验证当前密码。验证通过后新密码立即生效，旧密码随即失效。");
                    desc.setTextSize(13f);
                    desc.setTextColor(ContextColors.getColor(_this, R.color.text_hint));
                    desc.setLineSpacing(_this.dpToPx(4), 1.0f);
                    content.addView(desc);
                    LinearLayout.LayoutParams curLp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    curLp.topMargin = _this.dpToPx(14);
                    content.addView(curInput, curLp);
                    LinearLayout.LayoutParams newLp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    newLp.topMargin = _this.dpToPx(10);
                    content.addView(newInput, newLp);

                    AppUpdateHelper.showInputSheet(_this, "修改监护人密码", content, "保存", false,
                            new ActionDispatcher(_this, curInput, newInput, (byte) 8));
                } else {
                    AppUpdateHelper.showConfirmSheet(_this, "青少年模式", ms.describe(), "知道了", false, null);
                }
        } break; }
        // Only index 0 acts; other indices do nothing. payload is the display name shown in the
        // confirmation title.
        default: { UserProfileActivity _this = (UserProfileActivity) host; String displayName = (String) payload; {
                if (index == 0) {
                    long target = _this.userId;
                    UserProfilePostsCallback cb = new UserProfilePostsCallback(_this);
                    // A non-positive user id leaves before any sheet is shown, although the
                    // callback object has already been created.
                    if (target <= 0) break;
                    // 弹二次确认
                    String name = displayName.isEmpty() ? "该用户" : displayName;
                    AppUpdateHelper.showConfirmSheet(_this, StringUtils.concatThree("拉黑 ", name, "？"),
                            "拉黑后会解除双方的关注关系，互相看不到对方的内容，也不能再私信或评论。可以随时在「设置 → 黑名单」里解除。",
                            "拉黑", true,
                            new ActivityActionHandler(_this, target, cb, (byte) 1));
                }
        } break; }
        }
    }

    @Override
    public void run() {
        switch (kind) {
        case 0: { DialogHost _this = (DialogHost) host; String account = (String) payload; {
                // 回到登录页并预填账号
                ResetPasswordActivity activity = (ResetPasswordActivity) _this.target;
                // CLEAR_TOP together with finish returns to the existing login screen if it is in
                // the stack, with the account pre-filled.
                Intent i = new Intent(activity, LoginActivity.class);
                i.putExtra("prefill_account", account);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                activity.finish();

        } break; }
        // Shows the "clearing" text right away, refreshes the list only if its adapter exists,
        // then starts the cache task on the activity's executor.
        case 4: { SettingsActivity _this = (SettingsActivity) host; Context ctx = (Context) payload; {
                _this.cacheSizeText = "清理中…";
                if (_this.adapter != null) _this.refreshSettings();
                try {
                    _this.executor.execute(new CacheSizeTask(_this, ctx, (byte) 0));
                } catch (RejectedExecutionException ignored) {}
        } break; }
        default: { VipActivity _this = (VipActivity) host; VipPlan plan = (VipPlan) payload; {
                // 已有有效会员时走续费接口，未开通走开通接口
                VipStatus status = _this.status;
                // Calls the renew endpoint only when a status is loaded and active. A null status
                // counts as not subscribed and calls the purchase endpoint.
                String endpoint = (status != null && status.active)
                        ? "vip/renew" : "vip/purchase";
                ApiClient client = (ApiClient) ApiClientFactory.get(_this);
                JSONObject body = JsonUtil.jsonOf("plan_id", plan.id, "method", "mock");

                client.request(
                        "POST", endpoint, body, new VipStatusParser((byte) 4),
                        new VipPurchaseCallback(_this, (byte) 2));

        } break; }
        }
    }

}
