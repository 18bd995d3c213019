package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.MyRecordsActivity;

/**
 * Row of the my-records list (reports or moderator applications): title, status, detail and time
 * texts, plus the screen that shows it.
 */
public final class RecordViewHolder extends BaseViewHolder {
    public final MyRecordsActivity activity;
    public final Context context;
    public final TextView titleView;
    public final TextView statusView;
    public final TextView detailView;
    public final TextView timeView;

    public RecordViewHolder(MyRecordsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.context = itemView.getContext();
        this.titleView = itemView.findViewById(R.id.title);
        this.statusView = itemView.findViewById(R.id.status);
        this.detailView = itemView.findViewById(R.id.detail);
        this.timeView = itemView.findViewById(R.id.time);
    }
}
