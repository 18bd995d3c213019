/*
 * Drives one RecyclerView in one of two modes fixed at construction. treeholeMode picks the row
 * layout in onCreateViewHolder and the holder type and bind method in onBindViewHolder. Callers
 * fill items directly and then call a notify method. In treehole mode they call onItemsChanged
 * after new rows and refreshState to re-read likes, so each Treehole's liked flag matches
 * TreeholeSubmitter before rows are rebound. Taps go to small listener objects that carry the
 * adapter and the bound item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.model.Treehole;

import java.util.ArrayList;

/**
 * List adapter of two feeds, fixed by the constructor: the memory feed (rows of Memory) and the
 * public treehole square (rows of Treehole).
 *
 * Memory feed: first is the screen's listener; listener handles long presses and is set only for
 * the user's own uploads. Treehole square: first hosts the row tap, second the like tap.
 */
public final class MemoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The casts in onBindViewHolder require items to hold only Memory objects when this is false
     * and only Treehole objects when it is true.
     */
    public final boolean treeholeMode;
    /**
     * The list is not told of changes to items until a notify method is called.
     */
    public final ArrayList items = new ArrayList();
    public final Object first;
    public final Object second;
    public final Object listener;

    /**
     * Memory mode: the long-press argument is stored as both second and listener, so passing null
     * turns long presses off in bindMemory.
     */
    public MemoryAdapter(MemoryListRefreshListener first, MemoryListRefreshListener longPress) {
        this.treeholeMode = false;
        this.first = first;
        this.second = longPress;
        this.listener = longPress;
    }

    /**
     * Treehole mode: listener stays null, so treehole rows never get a long-press listener.
     */
    public MemoryAdapter(TreeholeListCallback first, TreeholeListCallback second) {
        this.treeholeMode = true;
        this.first = first;
        this.second = second;
        this.listener = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Applies the locally known like state to every treehole row after new rows arrive. */
    public final void onItemsChanged() {
        if (!treeholeMode) return;
        for (Object o : items) TreeholeSubmitter.submit((Treehole) o);
    }

    /** Re-reads the like state, which another screen may have changed meanwhile. */
    public final void refreshState() {
        if (!treeholeMode) return;
        for (Object o : items) {
            Treehole treehole = (Treehole) o;
            // Membership of the row's id in likedIds sets liked, overwriting its previous value
            // whether true or false.
            treehole.liked = TreeholeSubmitter.likedIds.contains(treehole.id);
        }
    }

    public final void notifyItemsChanged() {
        // Marks positions 0 to size-1 as changed, so every row is bound again with current data.
        // Rows inserted or removed are not reported by this call.
        notifyItemRangeChanged(0, items.size());
    }

    /** Tells the list that row index is gone; the caller rebinds the rows that moved up. */
    public final void notifyRemoved(int index) {
        notifyItemRemoved(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (treeholeMode) {
            // attachToRoot is false because the RecyclerView adds the row itself; parent still
            // supplies the layout params.
            return new TreeholeRow(inflater.inflate(R.layout.item_treehole_square, parent, false));
        }
        return new MemoryRow(inflater.inflate(R.layout.item_memory, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (treeholeMode) {
            bindTreehole((TreeholeRow) holder, (Treehole) items.get(position));
        } else {
            bindMemory((MemoryRow) holder, (Memory) items.get(position));
        }
    }

    public final void bindMemory(MemoryRow row, Memory memory) {
        Context context = row.itemView.getContext();
        row.titleView.setText(memory.briefTitle());
        // An empty userName falls back to a label plus the id: userId 42 shows as 用户42.
        String who = memory.userName.isEmpty() ? "用户" + memory.userId : memory.userName;
        row.metaView.setText(memory.kindText() + " · " + who + " · " + DateFormatter.format(memory.createdAt));
        String cover = memory.cover();
        // Rows are reused, so visibility is set in both branches; otherwise a recycled row could
        // keep another memory's cover.
        if (cover.isEmpty()) {
            row.coverView.setVisibility(View.GONE);
        } else {
            row.coverView.setVisibility(View.VISIBLE);
            ImageLoader.display(row.coverView, cover);
        }
        row.countView.setText("赞 " + memory.likeCount + " · 评论 " + memory.commentCount);
        String status = memory.statusLabel();
        // An empty status label hides the status view, and the same check picks the alpha below.
        row.statusView.setVisibility(status.isEmpty() ? View.GONE : View.VISIBLE);
        row.statusView.setText(status);
        // Hidden and offline rows are dimmed.
        row.itemView.setAlpha(status.isEmpty() ? 1.0f : 0.55f);
        row.itemView.setOnClickListener(new ActionClickListener(this, memory, (byte) 0));
        // Clearing the long-press listener when none is set keeps a reused row from holding an
        // earlier handler.
        if (listener != null) {
            row.itemView.setOnLongClickListener(new ItemLongClickListener(this, memory, (byte) 7));
        } else {
            row.itemView.setOnLongClickListener(null);
        }
        row.titleView.setTextColor(context.getResources().getColor(R.color.text_primary));
    }

    public final void bindTreehole(TreeholeRow row, Treehole treehole) {
        Context context = row.itemView.getContext();
        row.contentView.setText(treehole.content);
        row.timeView.setText(DateFormatter.formatTime(treehole.createdAt));
        // Counts of zero or less show the bare label or nothing: commentCount 5 shows 评论 5, while
        // likeCount 0 leaves the like text empty.
        row.commentView.setText(treehole.commentCount > 0 ? "评论 " + treehole.commentCount : "评论");
        row.likesView.setText(treehole.likeCount > 0 ? String.valueOf(treehole.likeCount) : "");
        // Icon and tint both follow liked, so a rebind after refreshState updates the like icon
        // without reloading.
        row.likeIcon.setImageResource(treehole.liked ? R.drawable.ic_like_on : R.drawable.ic_like);
        row.likeIcon.setColorFilter(context.getResources().getColor(treehole.liked ? R.color.like_on : R.color.text_hint));
        // Up to three thumbnails are shown.
        row.imagesLayout.removeAllViews();
        // Old thumbnails are removed first because rows are reused. With 5 images only the first 3
        // are added; with none the strip is hidden.
        int count = Math.min(3, treehole.images.size());
        row.imagesLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(context);
            // Sizes in dp become pixels through the density: at 2.0, 96 gives 192 px squares and 8
            // gives 16 px gaps. Only images after the first get the gap.
            int size = Math.round(96 * density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            if (i > 0) lp.setMarginStart(Math.round(8 * density));
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundResource(R.drawable.bg_img_ph);
            ImageLoader.display(image, treehole.images.get(i));
            row.imagesLayout.addView(image);
        }
        row.itemView.setOnClickListener(new TreeholeClickListener2(this, treehole, (byte) 0));
        // The like box has its own listener, so a tap on it is consumed there and does not reach
        // the row's listener.
        row.likeBox.setOnClickListener(new TreeholeClickListener2(this, treehole, (byte) 1));
    }

    /**
     * View references of one memory row, found once when the row is inflated.
     */
    public static final class MemoryRow extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView titleView;
        public final TextView metaView;
        public final TextView countView;
        public final TextView statusView;

        public MemoryRow(View view) {
            super(view);
            coverView = view.findViewById(R.id.cover);
            titleView = view.findViewById(R.id.title);
            metaView = view.findViewById(R.id.meta);
            countView = view.findViewById(R.id.counts);
            statusView = view.findViewById(R.id.status);
        }
    }

    /**
     * View references of one treehole row, including the like box and the thumbnail strip that
     * bindTreehole refills on each bind.
     */
    public static final class TreeholeRow extends RecyclerView.ViewHolder {
        public final TextView contentView;
        public final LinearLayout imagesLayout;
        public final TextView timeView;
        public final TextView commentView;
        public final View likeBox;
        public final ImageView likeIcon;
        public final TextView likesView;

        public TreeholeRow(View view) {
            super(view);
            contentView = view.findViewById(R.id.content);
            imagesLayout = view.findViewById(R.id.images);
            timeView = view.findViewById(R.id.time);
            commentView = view.findViewById(R.id.comment);
            likeBox = view.findViewById(R.id.like_box);
            likeIcon = view.findViewById(R.id.like_icon);
            likesView = view.findViewById(R.id.likes);
        }
    }
}
