package unnamed;

import android.content.Context;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.FeedPageView;
import com.galvoto.quanzi.ui.MallOrdersActivity;

import java.util.List;

/**
 * Runnable that performs one of several deferred UI actions, selected by {@code type}:
 * showing a feed page, asking to cancel or confirm a mall order, or showing a tip.
 */
public final class OrderActionTask implements Runnable {

    public final byte type;
    /**
     * The target of the task. It can be one of the following classes:
     * - {@link FeedPageView}
     * - {@link MallOrdersActivity}
     * - {@link Context}
     */
    public final Object target;
    /**
     * The payloads for the task. It can be one of the following classes:
     * - {@link List}
     * - {@link Mall.Order}
     * - {@link String}
     */
    public final Object payload;
    /**
     * Flag passed to the action; for orders, whether the order is being cancelled.
     */
    public final boolean cancel;

    /**
     * Parameter names are swapped relative to the fields: the order is stored as payload and the
     * activity as target. The type is always 1.
     */
    public OrderActionTask(Mall.Order target, MallOrdersActivity payload, boolean cancel) {
        type = 1;
        this.target = payload;
        this.cancel = cancel;
        this.payload = target;
    }

    @Override
    public void run() {
        boolean enable = cancel;
        Object obj = payload;
        Object ctx = this.target;

        // Type 0 passes the list and flag to a FeedPageView, type 1 prompts about a mall order,
        // and every other value shows a tip with a Context and a String.
        switch (type) {
            case 0:
                FeedPageView view = (FeedPageView) ctx;
                List posts = (List) obj;
                view.setPosts(posts, enable);
                break;

            case 1:
                MallOrdersActivity activity = (MallOrdersActivity) ctx;
                Mall.Order order = (Mall.Order) obj;
                // Nothing is shown on an activity that is finishing or destroyed.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // When cancel is true, the sheet asks to cancel the order and notes that spent
                // points are refunded. When it is false, the sheet asks to confirm receipt, after
                // which the order can no longer be cancelled.
                if (enable) {
                    String message = ViewUtils.appendTwoStrings(
                            new StringBuilder("取消后消耗的积分会退回账户，订单不可恢复。")
                                    .append("\n\n")
                                    .append("确定取消「"),
                            order.productTitle, "」这笔订单吗？");
                    AppUpdateHelper.showConfirmSheet(
                            activity, "取消订单", message, "取消订单",
                            true, new OrderConfirmAction(activity, order, (byte) 1));
                } else {
                    String message = ViewUtils.appendTwoStrings(
                            new StringBuilder("请确认已经收到「"),
                            order.productTitle,
                            "」。"
                    ) + "\n\n确认后订单将标记为已完成，无法再取消。";
                    AppUpdateHelper.showConfirmSheet(
                            activity, "确认收货", message, "确认收货",
                            false, new OrderConfirmAction(activity, order, (byte) 0));
                }
                break;

            default:
                TipBar.showTipInternal((Context) ctx, (String) obj, enable);
                break;
        }
    }


    /**
     * The target and payload must match the classes the chosen type casts to, or run throws
     * ClassCastException.
     */
    public OrderActionTask(byte type, Object target, Object payload, boolean cancel) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.cancel = cancel;
    }
}
