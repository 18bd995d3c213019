/*
 * Holds the views of one settings row, each looked up once by id when the holder is created: the
 * row container, icon, title, value text, trailing arrow and switch.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galvoto.quanzi.R;

public final class SettingsRowViewHolder extends BaseViewHolder {
    public final ImageView arrow;
    public final SwitchCompat switchWidget;
    public final View row;
    public final TextView title;
    public final ImageView icon;
    public final TextView value;

    public SettingsRowViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated layout does not contain, so any of
        // these fields can be null.
        this.row = itemView.findViewById(R.id.row);
        this.icon = itemView.findViewById(R.id.icon);
        this.arrow = itemView.findViewById(R.id.arrow);
        this.title = itemView.findViewById( R.id.title);
        this.value = itemView.findViewById( R.id.value);
        this.switchWidget = itemView.findViewById( R.id.switch_widget);
    }
}
