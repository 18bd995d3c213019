/*
 * Base class for popup menu presenters. It fixes several MenuHandler results, measures list item
 * widths to size a popup, and forwards list item clicks to the MenuBuilder that owns the adapter.
 * Subclasses supply the anchor, gravity, offsets, icon display and dismiss listener through the
 * abstract setters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class PopupMenuPresenter implements ShowablePopup, MenuHandler, AdapterView.OnItemClickListener
{
    public Rect bounds;

    /**
     * This override, and canHandle, attachTo and isSelected below, are final with fixed results or
     * empty bodies, so subclasses cannot change them.
     */
    @Override
    public final int getId()
    {
        return 0;
    }

    @Override
    public final boolean canHandle(final MenuItemImpl item)
    {
        return false;
    }

    public void onMenuStateChanged(final MenuBuilder menu)
    {
    }

    @Override
    public final void attachTo(final Context context, final MenuBuilder menu)
    {
    }

    @Override
    public final boolean isSelected(final MenuItemImpl item)
    {
        return false;
    }

    /**
     * Returns the widest item, measured with unspecified specs and capped at maxWidth. For widths
     * 80, 120 and 90 with maxWidth 100, the loop stops at the second item and returns 100. With
     * maxWidth 200 it returns 120. An empty adapter returns 0.
     */
    public static int measureContentWidth(final ListAdapter adapter, final Context context, final int maxWidth)
    {
        int viewType = 0;
        final int unspec0 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int unspec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        View itemView = null;
        FrameLayout frame = null;
        int maxSize = 0;
        int index = 0;
        int n = 0;
        while (index < count)
        {
            final int type = adapter.getItemViewType(index);
            // A recycled view is reused only while the view type stays the same. When the type
            // changes, the view is dropped so getView never receives a view of another type.
            if (type != viewType)
            {
                itemView = null;
                viewType = type;
            }
            // A single FrameLayout is the parent for every getView call. It is created lazily, so
            // an empty adapter creates none.
            if (frame == null)
            {
                frame = new FrameLayout(context);
            }
            itemView = adapter.getView(index, itemView, frame);
            itemView.measure(unspec0, unspec2);
            final int measuredWidth = itemView.getMeasuredWidth();
            if (measuredWidth >= maxWidth)
            {
                n = maxWidth;
                break;
            }
            if (measuredWidth > maxSize)
            {
                maxSize = measuredWidth;
            }
            ++index;
        }
        // The index reaches count only when no item hit the cap. Otherwise n already holds
        // maxWidth from the early break.
        if (index >= count) n = maxSize;
        return n;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id)
    {
        // A HeaderViewListAdapter is unwrapped to reach the MenuItemAdapter and its menu. The
        // clicked item is still read from the outer adapter, which accounts for header rows at
        // that position. The flag passed is 4 for a CascadingPopup and 0 otherwise.
        final ListAdapter delegate = (ListAdapter) adapterView.getAdapter();
        ((delegate instanceof HeaderViewListAdapter) ? (MenuItemAdapter) ((HeaderViewListAdapter)delegate).getWrappedAdapter() : (MenuItemAdapter) delegate).menu.performItemAction((MenuItem) delegate.getItem(position), this, !(this instanceof CascadingPopup) ? 0 : 4);
    }

    /** Adds a menu to show; a cascading popup shows each added menu as a submenu list. */
    public abstract void addMenu(final MenuBuilder p0);

    public abstract void setAnchorView(final View p0);

    public abstract void setForceShowIcon(final boolean p0);

    public abstract void setGravity(final int p0);

    public abstract void setHorizontalOffset(final int p0);

    public abstract void setOnDismissListener(final PopupWindow.OnDismissListener p0);

    public abstract void setOverlapAnchor(final boolean p0);

    public abstract void setVerticalOffset(final int p0);
}
