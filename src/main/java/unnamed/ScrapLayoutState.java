/*
 * Holds the state of one layout pass and supplies views in order, starting at anchorPosition and
 * stepping by itemDirection. When scrapList is set, views come only from it, and the cursor jumps
 * to the nearest remaining scrap position. Otherwise each call asks the recycler for the view and
 * advances by one step.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Layout pass state: a position cursor that advances in the item direction, fed either from an
 * optional scrap list or from the recycler.
 */
public final class ScrapLayoutState {

    /** 锚定项的数据位置 */
    public int anchorPosition;
    public boolean hasStableIds;
    public int extraSpace;
    /** 回收项列表（可空） */
    public List scrapList;
    public int availableSpace;
    public int layoutStart;
    public int layoutEnd;
    public int scrollDelta;
    public boolean isPreLayout;
    public int currentPosition;
    public int startOffset;
    /** 项的移动方向 */
    public int itemDirection;

    /**
     * Picks the scrap view nearest the anchor, at or past it in itemDirection, skipping removed
     * and any view flagged as removed. For example, anchor 5, direction 1 and positions 4, 7, 9
     * pick 7; with no candidate the anchor becomes -1.
     */
    public final void updateAnchorPosition(View removed) {
        int size = scrapList.size();
        View chosen = null;
        int minDist = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            View view = ((BaseViewHolder) scrapList.get(i)).itemView;
            ItemLayoutParams lp = (ItemLayoutParams) view.getLayoutParams();
            if (view == removed) continue;
            if (lp.isItemRemoved()) continue;
            int dist = (lp.viewHolder.getLayoutPosition() - anchorPosition) * itemDirection;
            if (dist < 0) continue;
            if (dist < minDist) {
                chosen = view;
                minDist = dist;
                if (dist == 0) break;
            }
        }
        anchorPosition = chosen == null ? -1 : ((ItemLayoutParams) chosen.getLayoutParams()).viewHolder.getLayoutPosition();
    }

    public final View getNextView(RecyclerView.Recycler skylineState) {
        if (scrapList != null) {
            int size = scrapList.size();
            View view = null;
            for (int i = 0; i < size; i++) {
                view = ((BaseViewHolder) scrapList.get(i)).itemView;
                ItemLayoutParams lp = (ItemLayoutParams) view.getLayoutParams();
                if (!lp.isItemRemoved() && anchorPosition == lp.viewHolder.getLayoutPosition()) {
                    updateAnchorPosition(view);
                    return view;
                }
            }
            // If no scrap view sits at the anchor position, the supply ends.
            return null;
        } else {
            View view = skylineState.getViewForPosition(anchorPosition);
            anchorPosition += itemDirection;
            return view;
        }
    }
}
