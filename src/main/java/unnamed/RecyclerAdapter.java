package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the app's list adapters: a RecyclerView adapter over BaseViewHolder rows. */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** Redraws every row after the data changed. */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
