package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The footer row under a paged list: none in state 0, otherwise one row telling the load state.
 * State 1 is loading, 2 the end of the list, 3 a failed load (tap to retry) and 4 more to load
 * (tap to load).
 */
public final class FooterHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PagedListLoader loader;
    public int state;

    public FooterHolder(PagedListLoader loader) {
        this.loader = loader;
    }

    @Override
    public int getItemCount() {
        return state != 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int pad = Math.round(14 * parent.getResources().getDisplayMetrics().density);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(13);
        text.setTextColor(0xFF8A8A8A);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        switch (state) {
            case 1:
                text.setText("加载中…");
                text.setOnClickListener(null);
                break;
            case 2:
                text.setText("没有更多了");
                text.setOnClickListener(null);
                break;
            case 3:
                text.setText("加载失败，点击重试");
                text.setOnClickListener(new ToggleClickListener(this, (byte) 0));
                break;
            default:
                text.setText("点击加载更多");
                text.setOnClickListener(new ToggleClickListener(this, (byte) 1));
                break;
        }
    }
}
