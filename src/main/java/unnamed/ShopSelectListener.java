/*
 * Single-method callback that is handed a Shop object.
 */
package unnamed;

import com.galvoto.quanzi.model.Shop;

public interface ShopSelectListener {
    void onShopSelected(Shop shop);
}
