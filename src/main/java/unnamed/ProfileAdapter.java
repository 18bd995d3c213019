/*
 * Flattens an optional header view and a list of section groups into one row list, then serves it
 * to a RecyclerView as four row kinds built in code. refreshItems must run after headerView or
 * groups change. getItemViewType chooses a row's kind from its Java type, onCreateViewHolder
 * builds the matching views, and onBindViewHolder fills them by reading children in the order they
 * were created. Entry taps are passed to the callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile page list: the header card first (when set), then each group's title, entries and
 * trailing gap. A tap on an entry goes to the callback. An entry's count holds its icon tint
 * colour resource (0 for none); a locked entry is drawn as a centred red action.
 */
public final class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are internal view-type keys only. getItemViewType returns TYPE_GAP for any row that is
     * not a View, String or ChannelInfo, so a gap's stored value is never read.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ENTRY = 2;
    private static final int TYPE_GAP = 3;

    public final Context context;
    public final OpenCallback callback;
    /**
     * headerView and groups are read only by refreshItems, so assigning them shows nothing until
     * refreshItems is called.
     */
    public View headerView;
    public List<SectionGroup> groups = new ArrayList<>();
    /** Flattened rows: the header view, a group title String, a ChannelInfo, or a gap Integer. */
    public final List<Object> rows = new ArrayList<>();

    public ProfileAdapter(Context context, OpenCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Rebuilds the rows from headerView and groups. */
    public final void refreshItems() {
        // Clearing first means repeated calls rebuild the rows instead of duplicating them.
        rows.clear();
        if (headerView != null) {
            rows.add(headerView);
        }
        if (groups != null) {
            for (SectionGroup g : groups) {
                // A group with showTitle false or a null or empty title gets no title row, but its
                // entries and gap still appear.
                if (g.showTitle && g.title != null && !g.title.isEmpty()) {
                    rows.add(g.title);
                }
                rows.addAll(g.items);
                if (g.divider) {
                    rows.add(Integer.valueOf(TYPE_GAP));
                }
            }
        }
        // Every position can shift, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return rows.size();
    }

    @Override
    public final int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof View) return TYPE_HEADER;
        if (row instanceof String) return TYPE_TITLE;
        if (row instanceof ChannelInfo) return TYPE_ENTRY;
        return TYPE_GAP;
    }

    /**
     * Converts dp to pixels with rounding. At density 2.75, 16 becomes 44 and 22 becomes 60.5,
     * which rounds to 61.
     */
    private int dp(int v) {
        return Math.round(v * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER: {
                // Only an empty box is created here; the caller's single header view is moved into
                // it at bind time.
                FrameLayout box = new FrameLayout(parent.getContext());
                box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view = box;
                break;
            }
            case TYPE_TITLE: {
                TextView title = new TextView(parent.getContext());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                title.setTextColor(0xFF888888);
                title.setPadding(dp(16), dp(12), dp(16), dp(6));
                title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view = title;
                break;
            }
            case TYPE_ENTRY: {
                // Children are added as icon, name, description, arrow. onBindViewHolder reads
                // them back by index 0 to 3, so any reordering here must be mirrored there.
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setBackgroundColor(0xFFFFFFFF);
                row.setPadding(dp(16), dp(12), dp(16), dp(12));
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView icon = new ImageView(parent.getContext());
                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(22), dp(22));
                iconLp.setMarginEnd(dp(12));
                row.addView(icon, iconLp);
                TextView name = new TextView(parent.getContext());
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                name.setTextColor(0xFF222222);
                // Zero width with weight 1 lets the name take all space the other children leave,
                // which pushes the description and arrow to the row's end.
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                TextView desc = new TextView(parent.getContext());
                desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                desc.setTextColor(0xFF999999);
                row.addView(desc, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView arrow = new TextView(parent.getContext());
                arrow.setText("›");
                arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                arrow.setTextColor(0xFFBBBBBB);
                arrow.setPadding(dp(8), 0, 0, 0);
                row.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view = row;
                break;
            }
            default: {
                View gap = new View(parent.getContext());
                gap.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
                view = gap;
                break;
            }
        }
        // An anonymous holder is enough because binding reaches every child through itemView.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        switch (holder.getItemViewType()) {
            case TYPE_HEADER: {
                FrameLayout box = (FrameLayout) holder.itemView;
                View header = (View) row;
                // A view can have only one parent. The header is detached from any other box, such
                // as one held by an older holder, before it is added here; if it already sits in
                // this box, nothing is redone.
                if (header.getParent() != box) {
                    if (header.getParent() instanceof ViewGroup) {
                        ((ViewGroup) header.getParent()).removeView(header);
                    }
                    box.removeAllViews();
                    box.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return;
            }
            case TYPE_TITLE:
                ((TextView) holder.itemView).setText((String) row);
                return;
            case TYPE_ENTRY: {
                ChannelInfo item = (ChannelInfo) row;
                LinearLayout line = (LinearLayout) holder.itemView;
                ImageView icon = (ImageView) line.getChildAt(0);
                TextView name = (TextView) line.getChildAt(1);
                TextView desc = (TextView) line.getChildAt(2);
                TextView arrow = (TextView) line.getChildAt(3);
                name.setText(item.name);
                desc.setText(item.description);
                // description must not be null here. An empty one is hidden so it takes no space
                // beside the name.
                desc.setVisibility(item.description.isEmpty() ? View.GONE : View.VISIBLE);
                if (item.locked) {
                    // A locked entry is a destructive action: centred red text, no icon or arrow.
                    icon.setVisibility(View.GONE);
                    arrow.setVisibility(View.GONE);
                    name.setGravity(Gravity.CENTER);
                    name.setTextColor(0xFFE5484D);
                    name.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    // Holders are reused between locked and unlocked entries, so this branch
                    // resets everything the locked branch changes. Without it, a normal entry
                    // could keep red bold centred text and hidden icons.
                    icon.setVisibility(View.VISIBLE);
                    // The entry's id is used as the drawable resource to show.
                    icon.setImageResource(item.id);
                    // count is a colour resource id. Clearing the filter on 0 drops a tint left
                    // over from an earlier entry in this holder.
                    if (item.count != 0) {
                        icon.setColorFilter(ContextCompat.getColor(context, item.count));
                    } else {
                        icon.clearColorFilter();
                    }
                    // The arrow is shown only for entries whose hidden flag is true.
                    arrow.setVisibility(item.hidden ? View.VISIBLE : View.GONE);
                    name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    name.setTextColor(0xFF222222);
                    name.setTypeface(Typeface.DEFAULT);
                }
                // A new listener is set on each bind and captures the current item, so a reused
                // row opens what it now shows. With a null callback, taps do nothing.
                line.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onOpen(item);
                    }
                });
                return;
            }
            default:
        }
    }
}
