/*
 * Click handler for MyProductsActivity where code 0 opens CreateProductActivity and any other
 * value closes the screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.CreateProductActivity;
import com.galvoto.quanzi.ui.MyProductsActivity;

public final class MyProductsClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and picks the branch in onClick.
     */
    public final byte type;
    public final MyProductsActivity activity;

    public MyProductsClickListener(MyProductsActivity activity, byte id) {
        this.type = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                MyProductsActivity activity = this.activity;
                String[] strArr = MyProductsActivity.categoryKeys;
                // pendingRefresh is set before the launch, so it is already true while the create
                // screen is open.
                activity.pendingRefresh = true;
                activity.startActivity(new Intent(activity, CreateProductActivity.class));
                return;
            default:
                MyProductsActivity activity2 = this.activity;
                String[] strArr2 = MyProductsActivity.categoryKeys;
                activity2.finish();
                return;
        }
    }
}
