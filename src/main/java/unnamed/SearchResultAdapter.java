/*
 * Shows search results in a RecyclerView in one of two modes. While isLoading is set, it reports
 * eight skeleton rows of view type 1 with shimmer running. Otherwise it binds each SearchItem with
 * the query highlighted, hides empty status and description fields, and attaches a click listener.
 * New results get a staggered entrance animation only while remainingAnimations is positive, and
 * seenKeys keeps a result from animating twice. Entering loading mode clears seenKeys so the next
 * results can animate again. onViewRecycled undoes animation state on reused rows.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.SearchItem;
import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.util.ShimmerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class SearchResultAdapter extends RecyclerAdapter {
    public static final Object SKELETON_TAG = new Object();
    public final ArrayList items = new ArrayList();
    public final SearchActivity activity;
    public String query = "";
    public RecyclerView recyclerView;
    public boolean isLoading;
    public final HashSet seenKeys = new HashSet();
    public int remainingAnimations;

    public static void disableShimmer(View view) {
        if (view instanceof ShimmerView) {
            ((ShimmerView) view).setShimmerOn(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                disableShimmer(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Any running animation is cancelled first so the fade to alpha 0 over 120 is not overridden.
     */
    public static void fadeOutShimmer(View view) {
        if (view instanceof ShimmerView) {
            ShimmerView v = (ShimmerView) view;
            v.setShimmerOn(false);
            v.animate().cancel();
            v.animate().alpha(0f).setDuration(120).start();
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                fadeOutShimmer(vg.getChildAt(i));
            }
        }
    }

    /**
     * Cancels any fade and restores full alpha before shimmer starts, so a view faded out earlier
     * becomes visible again.
     */
    public static void showShimmer(View view) {
        if (view instanceof ShimmerView) {
            ShimmerView v = (ShimmerView) view;
            v.animate().cancel();
            v.setAlpha(1f);
            v.setShimmerOn(true);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                showShimmer(vg.getChildAt(i));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The fixed count of 8 and the view type below must agree with the skeleton branch of
        // onCreateViewHolder.
        return isLoading ? 8 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoading ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SearchViewHolder holder2 = (SearchViewHolder) holder;
        View container = holder2.container;
        if (isLoading) {
            showShimmer(container);
        } else {
            SearchItem item = (SearchItem) items.get(position);

            TextView textViewTypeTag = holder2.typeTag;
            TextView textViewStatus = holder2.status;
            TextView textViewDesc = holder2.desc;

            textViewTypeTag.setText(item.typeLabel());
            ResourceUtils.setHighlightedText(holder2.title, item.title, this.query);
            ResourceUtils.setHighlightedText(textViewDesc, item.desc, this.query);
            textViewStatus.setText(item.extra);
            // View.GONE collapses an empty status or description, and View.VISIBLE shows it.
            textViewStatus.setVisibility(item.extra.isEmpty() ? View.GONE : View.VISIBLE);
            textViewDesc.setVisibility(item.desc.isEmpty() ? View.GONE : View.VISIBLE);

            container.setOnClickListener(new ActionClickListener(this, item, (byte) 20));

            // Only the first appearance of each result gets the staggered entrance animation.
            if (this.remainingAnimations > 0) {
                // The key joins type and id, so items of different types with the same id are
                // tracked separately.
                String animKey = item.type + ":" + item.id;
                if (this.seenKeys.add(animKey)) {
                    this.remainingAnimations--;
                    // The delay is the position capped at motion_stagger_max, times
                    // motion_stagger. With a cap of 5 and a step of 40, position 7 gets 5 × 40 =
                    // 200.
                    AnimationUtil.animateEntrance(container, (long) Math.min(position, AnimationUtil.getInteger(R.integer.motion_stagger_max, container)) * AnimationUtil.getInteger(R.integer.motion_stagger, container));
                    return;
                }
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View skeletonView = ViewUtils.inflateLayout(parent, R.layout.item_search_skeleton, parent, false);
            skeletonView.setTag(SKELETON_TAG);
            return new SearchViewHolder(skeletonView, true);
        }
        return new SearchViewHolder(ViewUtils.inflateLayout(parent, R.layout.item_search, parent, false), false);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cleared only when the same RecyclerView detaches, so detaching from another one leaves
        // the current reference intact.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        try {
            View container = viewHolder.container;
            // A reused row may still carry alpha or translation from an unfinished entrance
            // animation, so these values are reset.
            container.animate().cancel();
            container.setAlpha(1f);
            container.setTranslationY(0f);
            // Rows without a typeTag get their shimmer turned off.
            if (viewHolder.typeTag == null) {
                disableShimmer(container);
            }
        } catch (Throwable th) {}
    }

    public SearchResultAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    public void setLoading(boolean loading) {
        if (this.isLoading == loading) {
            return;
        }
        this.isLoading = loading;
        // Only entering loading clears seenKeys; leaving it keeps them.
        if (loading) {
            this.seenKeys.clear();
        }
        notifyDataSetChanged();
    }

    public void setItems(List list) {
        List source = list;
        this.items.clear();
        // A null list leaves the adapter empty.
        if (source != null) {
            this.items.addAll(source);
        }
        notifyDataSetChanged();
    }
}
