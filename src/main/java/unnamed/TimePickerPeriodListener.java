/*
 * Maps period toggles on a Material time picker to a period value. The PM button gives 1 and any
 * other checked button gives 0. Unchecking a button does nothing.
 */
package unnamed;

import com.galvoto.quanzi.R;

public final class TimePickerPeriodListener implements ToggleCheckedListener {
    public final com.google.android.material.timepicker.g timePicker;

    public TimePickerPeriodListener(com.google.android.material.timepicker.g timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public final void onCheckedChanged(int checkedId, boolean isChecked) {
        if (isChecked) {
            int period;
            if (checkedId == R.id.material_clock_period_pm_button) {
                period = 1;
            } else {
                period = 0;
            }

            // Only the newly checked button triggers this update, so a switch from one button to
            // the other sends one value.
            this.timePicker.g.g(period);
        }
    }
}
