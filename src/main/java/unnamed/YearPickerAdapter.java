/*
 * Lists the years of a CalendarPicker from maxYear down to minYear as tappable text chips, and
 * highlights the year currently held in displayedCalendar. Each tap hands its year to a
 * ClickDispatcher2 with code 4.
 */
package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.quanzi.R;

import java.util.Calendar;

public final class YearPickerAdapter extends RecyclerAdapter {
    public final CalendarPicker model;
    public final int primaryColor;
    public final int secondaryColor;

    @Override
    public final int getItemCount() {
        CalendarPicker calendarPicker = this.model;
        // One row per year, both ends included: minYear 10 and maxYear 12 give 3 rows, and a
        // reversed range gives 0 rather than a negative count.
        return Math.max(0, calendarPicker.maxYear - calendarPicker.minYear + 1);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Chips wrap their text horizontally and fill the row height, with 4dp side margins and
        // 12dp side padding.
        ItemLayoutParams itemLayoutParams = new ItemLayoutParams(ItemLayoutParams.WRAP_CONTENT, ItemLayoutParams.MATCH_PARENT);
        int q = ApiClientFactory.dpToPx(parent.getContext(), 4);
        itemLayoutParams.setMarginStart(q);
        itemLayoutParams.setMarginEnd(q);
        textView.setLayoutParams(itemLayoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13.0f);
        textView.setIncludeFontPadding(false);
        int q2 = ApiClientFactory.dpToPx(parent.getContext(), 12);
        textView.setPadding(q2, 0, q2, 0);
        return new TextViewHolder2(textView);
    }

    public YearPickerAdapter(CalendarPicker model) {
        this.model = model;
        this.primaryColor = ResourceUtils.getColor(model.activity, R.color.brand);
        this.secondaryColor = ResourceUtils.getColor(model.activity, R.color.text_secondary);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        TextViewHolder2 textViewHolder = (TextViewHolder2) baseViewHolder;
        CalendarPicker calendarPicker = this.model;
        // Position 0 is maxYear, so the list runs newest first; with maxYear 12, position 2 shows
        // 10.
        int i2 = calendarPicker.maxYear - i;
        TextView textView = textViewHolder.textView;
        textView.setText(String.valueOf(i2));
        Calendar calendar = calendarPicker.displayedCalendar;
        // Field 1 is Calendar.YEAR; the matching chip gets the selected background and the brand
        // color, and resource 0 clears the background of the others.
        boolean z = i2 == calendar.get(1);
        textView.setBackgroundResource(z ? R.drawable.bg_type_on : 0);
        textView.setTextColor(z ? this.primaryColor : this.secondaryColor);
        textView.setOnClickListener(new ClickDispatcher2(this, i2, (byte) 4));
    }
}
