/*
 * Sends each shop-page button tap, chosen by kind, to another screen, a report dialog, the contact
 * reveal, closing the page, or a share request. The same object is passed to revealContact, and
 * the contact comes back to it through setContactInfo. Screens opened through open get the shop id
 * and name as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.CreateProductActivity;
import com.galvoto.quanzi.ui.CreateShopActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.ShopStatsActivity;
import com.galvoto.quanzi.ui.ShopWorkbenchActivity;
import com.galvoto.quanzi.ui.UserListActivity;

/**
 * Buttons of the shop page: kind 0 edit the shop, 1 report it, 2 statistics, 3 followers,
 * 4 publish a product, 5 the shop workbench, 6 reveal the contact, 7 back, 8 share. Kinds 0, 2,
 * 4 and 5 are shown to the owner only. As the contact listener it offers the revealed contact for
 * copying.
 */
public final class ShopDetailClickAction implements View.OnClickListener, ContactListener {
    public final ShopDetailActivity activity;
    public final byte kind;

    public ShopDetailClickAction(ShopDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ShopDetailActivity a = this.activity;
        switch (kind) {
            // The edit screen gets the id under "edit_shop_id", not the "shop_id" key that open
            // uses.
            case 0: {
                Intent intent = new Intent(a, CreateShopActivity.class);
                intent.putExtra("edit_shop_id", a.shopId);
                a.startActivity(intent);
                return;
            }
            case 1:
                DateFormatter.showReportDialog(a, "shop", a.shopId, "举报这家店铺", null);
                return;
            case 2:
                open(ShopStatsActivity.class);
                return;
            case 3:
                // The shop may not be loaded yet; a null shop gives an empty name instead of a
                // crash.
                UserListActivity.startShopFollowers(a, a.shopId, a.shop == null ? "" : a.shop.name);
                return;
            case 4:
                open(CreateProductActivity.class);
                return;
            case 5:
                open(ShopWorkbenchActivity.class);
                return;
            case 6:
                // This object is passed as the listener, so the revealed contact arrives in
                // setContactInfo.
                ContactUtils.revealContact(a, "shop", a.shopId, a.isOwner(), this);
                return;
            case 7:
                a.finish();
                return;
            // Kind 8 lands here, and so does any value outside 0–7.
            default: {
                // Sharing needs the loaded shop; before it loads the tap does nothing.
                if (a.shop == null) {
                    return;
                }
                // A shopId of 42, for example, gives the path "shops/42/share".
                String path = "shops/" + a.shopId + "/share";
                ((HttpClient) ApiClientFactory.get(a)).request("GET", path, null, new ResponseParser4((byte) 20),
                        new ShopDetailCallback2(a, (byte) 2));
                return;
            }
        }
    }

    @Override
    public void setContactInfo(String contact) {
        // The contact can arrive after the page has closed; isAlive skips the dialog in that case.
        if (activity.isAlive()) {
            ContactUtils.showCopyDialog(activity, "店铺联系方式", contact);
        }
    }

    public void open(Class<?> target) {
        Intent intent = new Intent(activity, target);
        intent.putExtra("shop_id", activity.shopId);
        // A null shop gives an empty name, as in kind 3.
        intent.putExtra("shop_name", activity.shop == null ? "" : activity.shop.name);
        activity.startActivity(intent);
    }
}
