package unnamed;

import com.galvoto.quanzi.ui.VipActivity;

/**
 * Reply to a VIP purchase or renewal. The parsed result is "status|level|expires_at"; on success
 * the new level is announced and the status, privileges and plans are loaded again.
 */
public final class VipPurchaseCallback implements ResponseCallback {
    public final byte kind;
    public final VipActivity activity;

    public VipPurchaseCallback(VipActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        VipActivity activity = this.activity;
        if (!activity.isAlive()) {
            return;
        }
        String[] parts = String.valueOf(result).split("\\|", -1);
        String level = parts.length > 1 ? parts[1] : "";
        TipBar.show(activity, level.isEmpty() || "0".equals(level) ? "操作成功" : "已开通 VIP" + level);
        activity.loadVipData();
    }

    @Override
    public void onError(String message) {
        if (this.activity.isAlive()) {
            TipBar.show(this.activity, message);
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
