/*
 * Dispatches taps on list items by kind; each kind fixes what host and item must be, and the
 * listener casts them to those types before acting. Four kinds open a screen with the item's id as
 * an extra, others forward to a list callback or sticker listener, post a claim request, expand a
 * bio, ask for confirmation before buying, or start a comment reply. A host or item of the wrong
 * type for the kind throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.model.ShopWorkbench;
import com.galvoto.quanzi.model.Sticker;
import com.galvoto.quanzi.model.Supply;
import com.galvoto.quanzi.model.TaskItem;
import com.galvoto.quanzi.model.Treehole;
import com.galvoto.quanzi.model.VipPlan;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.CreateProductActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.ShopWorkbenchActivity;
import com.galvoto.quanzi.ui.StickerPanel;
import com.galvoto.quanzi.ui.SupplyDetailActivity;
import com.galvoto.quanzi.ui.TasksActivity;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;
import com.galvoto.quanzi.ui.VipActivity;

/**
 * A tap on one item, picked by kind: 0 a low-stock product of the shop workbench (edit it),
 * 1 a row of a simple list (its callback), 2 a sticker (picked), 3 a supply post, 5 a treehole and
 * 7 a shop (opened), 4 a finished task (claim its points), 8 a cut-off profile bio (shown whole),
 * 9 a VIP plan (buy after a confirm), 12 a comment (reply to it).
 */
public final class ItemClickListener implements View.OnClickListener {

    public final Object host;
    public final Object item;
    public final byte kind;

    public ItemClickListener(Object host, Object item, byte kind) {
        this.host = host;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        switch (kind) {
            case 0: {
                // The workbench activity is both the host and the context for the intent, and it
                // supplies the shop id beside the product id.
                ShopWorkbenchActivity a = (ShopWorkbenchActivity) host;
                ShopWorkbench.LowStock product = (ShopWorkbench.LowStock) item;
                Intent intent = new Intent(a, CreateProductActivity.class);
                intent.putExtra("shop_id", a.shopId);
                intent.putExtra("edit_product_id", product.id);
                a.startActivity(intent);
                return;
            }
            case 1:
                ((ItemCallback) ((MultiTypeAdapter) host).secondary).onItemClick(item);
                return;
            case 2: {
                StickerPanel panel = (StickerPanel) ((OrderListAdapter) host).host;
                // With no pick listener set, a sticker tap does nothing.
                if (panel.pickListener != null) {
                    panel.pickListener.onPick((Sticker) item);
                }
                return;
            }
            case 3: {
                Intent intent = new Intent(context, SupplyDetailActivity.class);
                intent.putExtra("supply_id", ((Supply) item).id);
                context.startActivity(intent);
                return;
            }
            case 4: {
                TasksActivity a = (TasksActivity) ((OrderListAdapter) host).host;
                TaskItem task = (TaskItem) item;
                // The tapped view is disabled before the request, so it cannot send a second claim
                // while this one is pending; this listener does not enable it again.
                v.setEnabled(false);
                ((HttpClient) ApiClientFactory.get(a)).request("POST", "tasks/" + task.id + "/claim", null,
                        new ListResponseCallback((byte) 25), new TaskListCallback(a, (byte) 1));
                return;
            }
            case 5: {
                Intent intent = new Intent(context, TreeholeDetailActivity.class);
                intent.putExtra("treehole_id", ((Treehole) item).id);
                context.startActivity(intent);
                return;
            }
            case 7: {
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("shop_id", ((Shop) item).id);
                context.startActivity(intent);
                return;
            }
            case 8: {
                UserProfileActivity a = (UserProfileActivity) ((PreDrawDispatcher) host).target;
                // Unlimited lines with no ellipsis show the whole bio; clearing the click listener
                // and the clickable flag make this a one-time expand.
                a.subtitle.setMaxLines(Integer.MAX_VALUE);
                a.subtitle.setEllipsize(null);
                a.subtitle.setClickable(false);
                a.subtitle.setOnClickListener(null);
                return;
            }
            case 9: {
                final VipActivity a = (VipActivity) ((OrderListAdapter) host).host;
                final VipPlan plan = (VipPlan) item;
                // Nothing is bought on the tap itself; the MultiActionListener for the plan is
                // only built and run from the sheet's confirm action.
                AppUpdateHelper.showConfirmSheet(a, "开通「" + plan.name + "」",
                        "¥" + DateFormatter.formatPrice(plan.price), "确认", false,
                        () -> new MultiActionListener(a, plan, (byte) 9).run());
                return;
            }
            // Kind 12 and every kind not matched above land here, so host must be a
            // ConfessionDetailActivity and item a Comment.
            default:
                ((ConfessionDetailActivity) host).startReply((Comment) item);
                return;
        }
    }
}
