/*
 * Keeps the title, description, reward, progress bar, progress text and action views of one task
 * row, so the code that binds a task to the row can set them without searching the view tree
 * again.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** Row views of one task row, looked up once when the holder is created. */
public final class TaskViewHolder extends BaseViewHolder {
    public final TextView titleView;
    public final TextView descView;
    public final TextView rewardView;
    public final ProgressBar progressBar;
    public final TextView progressTextView;
    public final TextView actionButton;

    public TaskViewHolder(View view) {
        super(view);
        // findViewById gives null for an id the inflated row lacks, so these fields and the later
        // binding assume the layout has all six ids.
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.descView = (TextView) view.findViewById(R.id.desc);
        this.rewardView = (TextView) view.findViewById(R.id.reward);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        this.progressTextView = (TextView) view.findViewById(R.id.progress_text);
        this.actionButton = (TextView) view.findViewById(R.id.btn_action);
    }
}
