package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.ShopDetailActivity;

/**
 * Long presses. Kind 1 runs its task (copying an order field). Any other kind is the shop stats
 * button, whose long press opens the stats like a tap.
 */
public final class LongClickDispatcher implements View.OnLongClickListener {
    public final byte kind;
    public final Object target;

    public LongClickDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (kind == 1) {
            ((Runnable) target).run();
            return true;
        }
        new ShopDetailClickAction((ShopDetailActivity) target, (byte) 2).onClick(v);
        return true;
    }
}
