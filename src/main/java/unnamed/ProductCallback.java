/*
 * Single-method callback that receives one Product.
 */
package unnamed;

import com.galvoto.quanzi.model.Product;

public interface ProductCallback {
    void accept(Product product);
}
