package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.model.Notice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The row of sender avatars on the messages page: one round avatar per sender of the recent
 * interaction notices, newest first; a tap hands that sender's notice to the listener.
 */
public final class SocialAvatarAdapter extends RecyclerView.Adapter<SocialAvatarAdapter.Holder> {

    /** Receives the notice whose avatar was tapped. */
    public interface OnAvatarClick {
        void onAvatarClick(Notice notice);
    }

    public final List<Notice> items = new ArrayList<>();
    public final OnAvatarClick listener;

    public SocialAvatarAdapter(OnAvatarClick listener) {
        this.listener = listener;
    }

    /** Keeps the first notice of each sender; notices without a sender are left out. Null clears. */
    public final void setItems(List<Notice> notices) {
        items.clear();
        if (notices != null) {
            Set<Long> seen = new HashSet<>();
            for (Notice n : notices) {
                if (n != null && n.senderId > 0 && seen.add(n.senderId)) {
                    items.add(n);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        int size = Math.round(36 * density);
        int gap = Math.round(8 * density);
        ImageView image = new ImageView(parent.getContext());
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMarginEnd(gap);
        image.setLayoutParams(lp);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        Notice notice = items.get(position);
        AvatarLoader.load(holder.avatar, notice.senderAvatar);
        holder.avatar.setContentDescription(notice.displayName());
        holder.avatar.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAvatarClick(notice);
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView avatar;

        public Holder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView;
        }
    }
}
