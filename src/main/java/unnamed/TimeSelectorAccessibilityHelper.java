/*
 * Sets the accessibility text for a time picker's hour or minute selector. The click label is the
 * minute-selection string for mode 1 and the hour-selection string otherwise. initializeNodeInfo
 * first fills in the base node info, then sets a content description that formats the model's
 * current hour or minute into a suffix string.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.galvoto.quanzi.R;

/**
 * 设置无障碍功能的信息提供者的帮助类
 *
 */
public final class TimeSelectorAccessibilityHelper extends AccessibilityClickDelegate {
  public final QuadIntParcelable model;
  public final byte mode;

  public TimeSelectorAccessibilityHelper(Context context, QuadIntParcelable model, byte mode) {
    super(context, mode == 1 ? R.string.material_minute_selection :
        R.string.material_hour_selection);
    this.mode = mode;
    this.model = model;
  }

  @Override
  public void initializeNodeInfo(View host, NodeInfoCompat info) {
    byte mode;
    QuadIntParcelable model;
    Resources resources;
    mode = this.mode;
    model = this.model;
    switch (mode) {
      case 0:
        super.initializeNodeInfo(host, info);
        resources = host.getResources();
        // A format of 1 picks the 24-hour suffix, and any other value picks the plain hour suffix.
        int suffix = model.format == 1
            ? R.string.material_hour_24h_suffix
            : R.string.material_hour_suffix;
        String string = resources.getString(suffix, String.valueOf(model.getHour()));
        info.setContentDescription(string);
        return;
      default:
        super.initializeNodeInfo(host, info);
        resources = host.getResources();
        int label = R.string.material_minute_suffix;
        // Here the minute is read directly from the model's field, unlike the hour, which comes
        // from getHour.
        String format = resources.getString(label, String.valueOf(this.model.minute));
        info.setContentDescription(format);
        return;
    }
  }

}
