package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Layout params of a list row, remembering the holder of the row they belong to. */
public class ItemLayoutParams extends RecyclerView.LayoutParams {
    /** The holder of the row, once the row is bound. */
    public RecyclerView.ViewHolder viewHolder;

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }

    public ItemLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
