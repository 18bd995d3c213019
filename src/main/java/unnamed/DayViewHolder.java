/*
 * Holds the day label TextView of a list row, found by id once when the holder is built.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class DayViewHolder extends BaseViewHolder {
    public final TextView dayText;

    public DayViewHolder(View view) {
        super(view);
        this.dayText = (TextView) view.findViewById(R.id.day);
    }
}
