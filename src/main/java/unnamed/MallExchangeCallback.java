/*
 * Reacts to a mall exchange request made from MallActivity. Failures become tips, with
 * ApiException sub-codes mapped to fixed messages. Success stores the new points balance,
 * remembers the delivery details per user, refreshes the page and shows a result sheet. Every path
 * first returns if the activity is finishing or destroyed, so no tip or sheet appears on a dead
 * screen.
 */
package unnamed;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallActivity;

/**
 * 兑换成功后的回调。失败展示 sub_code 友好文案：
 * 16003 积分不足 / 16004 库存不足 / 16005 个人上限 / 16001 / 16002。
 */
public final class MallExchangeCallback implements ResponseCallback {

    public final MallActivity activity;
    public final String address;
    public final String name;
    public final String phone;

    public MallExchangeCallback(MallActivity activity, String name, String phone, String address) {
        this.activity = activity;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    @Override
    public final void onError(String msg) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        TipBar.showTip(activity, msg);
    }

    @Override
    public final void onFailure(String msg, ApiException e) {
        MallActivity activity2 = activity;
        if (activity2.isFinishing() || activity2.isDestroyed()) {
            return;
        }
        // Without an exception there is no sub-code, so the given message is shown as is.
        if (e == null) {
            TipBar.showTip(activity2, msg);
            return;
        }
        int sub = e.subCode;
        // Unknown sub-codes keep the original msg. Codes 16004 and 16002 also reload the page,
        // matching their messages that the stock is gone or the item was taken down.
        switch (sub) {
        case 16003:
            msg = "积分不足，先去做任务攒一攒";
            break;
        case 16004:
            activity2.refresh();
            msg = "库存不足，刚刚被别人换完了";
            break;
        case 16005:
            msg = "已达个人兑换上限";
            break;
        case 16008:
            msg = "兑换数量不合法";
            break;
        case 16009:
            msg = "该商品暂时无法发放，请稍后再试";
            break;
        case 16010:
            msg = "请填写完整的收货人、手机号和地址";
            break;
        case 16011:
            msg = "收货手机号格式不正确";
            break;
        case 16001:
            msg = "积分商城暂未开放";
            break;
        case 16002:
            activity2.refresh();
            msg = "商品已下架，刷新看看别的吧";
            break;
        }
        TipBar.showTip(activity2, msg);
    }

    @Override
    public final void onSuccess(Object data) {
        Mall.ExchangeResult r = (Mall.ExchangeResult) data;
        MallActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The returned balance is cached under "points" in the session preferences.
        SessionManager.getInstance(activity).prefs.edit().putInt("points", r.balance).apply();
        String name = this.name;
        String phone = this.phone;
        String address = this.address;
        // The delivery details are saved only when all three fields are non-empty; they must also
        // be non-null, since isEmpty is called on them. Each is stored in mall_address_v1 under
        // the current user key plus _name, _phone or _addr, and nothing is stored when there is no
        // user key.
        if (!name.isEmpty() && !phone.isEmpty() && !address.isEmpty()) {
            String userKey = ErrorLogger.getCurrentUserKey(activity);
            if (userKey != null) {
                activity.getApplicationContext().getSharedPreferences("mall_address_v1", 0).edit()
                        .putString(userKey.concat("_name"), name)
                        .putString(userKey.concat("_phone"), phone)
                        .putString(userKey.concat("_addr"), address)
                        .apply();
            }
        }
        AnimationUtil.setVisibility(0, activity.findViewById(R.id.btn_back));
        activity.refresh();
        // For example, title "X", quantity 2, cost 200 and balance 50 give "X ×2\n消耗 200 积分 · 剩余
        // 50 积分"; an empty title omits the first line.
        StringBuilder sb = new StringBuilder();
        if (!r.productTitle.isEmpty()) {
            sb.append(r.productTitle);
            sb.append(" ×");
            sb.append(r.quantity);
            sb.append("\n");
        }
        sb.append("消耗 ");
        sb.append(r.totalPoints);
        sb.append(" 积分 · 剩余 ");
        sb.append(r.balance);
        sb.append(" 积分");
        // Results with fulfillment content show it with a copy button and return early, so the
        // completed or shipping text below is never added.
        if (r.hasFulfillment()) {
            String str = ViewUtils.appendTwoStrings(sb.append("\n\n【发放内容】\n"), r.fulfillment, "\n\n请及时保存，也可在「我的订单」中查看。");
            AppUpdateHelper.showConfirmSheet(activity, "兑换成功", str, "复制卡密", false, new MultiActionListener2(activity, r, (byte) 24));
            return;
        }
        if (r.isCompleted()) {
            sb.append("\n\n已自动发放，可在「我的订单」中查看。");
        } else {
            sb.append("\n\n订单已提交，我们会尽快发货。");
            if (!r.receiverAddress.isEmpty()) {
                sb.append("\n收货地址：");
                sb.append(r.receiverAddress);
            }
            sb.append("\n可在「我的订单」中查看物流。");
        }
        AppUpdateHelper.showConfirmSheet(activity, "兑换成功", sb.toString(), "查看订单", false, new MallActivityCallbacks(activity));
    }
}
