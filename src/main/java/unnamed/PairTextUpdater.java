/*
 * Writes a new value into one slot of a shared two-int array and redraws firstView with both
 * slots. Mode 0 writes slot 0 and any other mode writes slot 1, so two updaters sharing one array
 * keep the pair in step. For example, with values {3, 7}, mode 1 and input 9, values becomes {3,
 * 9} and updatePairText gets 3 and 9. secondView is hidden whenever it is present. The array needs
 * at least two elements.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class PairTextUpdater implements PairTextUpdater2 {

    // Fields
    public final byte mode;

    public final TextView secondView;

    public final TextView firstView;

    public final int[] values;

    // Constructor
    public PairTextUpdater(final int[] values, final TextView firstView,
            final TextView secondView, final byte mode) {

        this.mode = mode;
        this.values = values;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    // PairTextUpdater2 Members
    @Override
    public final void onValueChanged(final int newValue) {
        switch (this.mode) {
        case 0:
            this.values[0] = newValue;
            JsonUtils.updatePairText(this.firstView, newValue, this.values[1]);

            if (this.secondView != null) {
                this.secondView.setVisibility(View.GONE);
            }
            break;
        default:
            this.values[1] = newValue;
            JsonUtils.updatePairText(this.firstView, this.values[0], newValue);

            if (this.secondView != null) {
                this.secondView.setVisibility(View.GONE);
            }
        }
    }
}
