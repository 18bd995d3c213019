/*
 * Handles the three buttons of a MaterialTimePicker, chosen by the type byte: confirm, cancel, and
 * switching between dial and keyboard input.
 */
package unnamed;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

// Ok、取消与输入模式切换按钮回调。
public final class TimePickerButtonClickListener implements View.OnClickListener {

    public final MaterialTimePicker picker;
    public final byte type;

    public TimePickerButtonClickListener(MaterialTimePicker picker, byte type) {
        this.type = type;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                MaterialTimePicker p = picker;
                // 提交选择：依次回调 positive 监听器并关闭
                for (View.OnClickListener lis : p.positiveButtonListeners) {
                    lis.onClick(v);
                }
                p.dismiss();
                break;
            }
            case 1: {
                MaterialTimePicker p = picker;
                // 取消：依次回调 negative 监听器并关闭
                for (View.OnClickListener lis : p.negativeButtonListeners) {
                    lis.onClick(v);
                }
                p.dismiss();
                break;
            }
            default: {
                MaterialTimePicker p = picker;
                // 在表盘输入与键盘输入之间切换
                p.inputMode = (p.inputMode == MaterialTimePicker.INPUT_MODE_CLOCK)
                        ? MaterialTimePicker.INPUT_MODE_KEYBOARD
                        : MaterialTimePicker.INPUT_MODE_CLOCK;
                // The mode button is passed in so that it can show the newly chosen mode.
                p.updateInputMode(p.modeButton);
                break;
            }
        }
    }
}
