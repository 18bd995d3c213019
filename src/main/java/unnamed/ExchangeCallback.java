package unnamed;

import android.widget.EditText;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallActivity;

/**
 * Confirm check of the exchange sheet. For a product that needs an address, name, phone and
 * address must be filled; a missing one keeps the sheet open with a tip. Otherwise the exchange
 * is sent and the sheet closes.
 */
public final class ExchangeCallback implements ReadyCheck {
    public final MallActivity activity;
    public final boolean needAddress;
    public final Mall.Product product;
    public final EditText nameInput;
    public final EditText phoneInput;
    public final EditText addressInput;

    public ExchangeCallback(MallActivity activity, boolean needAddress, Mall.Product product, EditText nameInput, EditText phoneInput, EditText addressInput) {
        this.activity = activity;
        this.needAddress = needAddress;
        this.product = product;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
    }

    @Override
    public boolean isReady() {
        String name = ViewUtils.getTrimmedText(nameInput);
        String phone = ViewUtils.getTrimmedText(phoneInput);
        String address = ViewUtils.getTrimmedText(addressInput);
        if (needAddress) {
            if (name.isEmpty()) {
                TipBar.showTip(activity, "请填写收货人");
                return false;
            }
            if (phone.isEmpty()) {
                TipBar.showTip(activity, "请填写联系电话");
                return false;
            }
            if (address.isEmpty()) {
                TipBar.showTip(activity, "请填写收货地址");
                return false;
            }
        }
        activity.exchange(product, name, phone, address);
        return true;
    }
}
