/*
 * Groups three separate helpers that share two untyped fields, cache and host, whose runtime types
 * depend on the constructor. The no-argument constructor puts SparseIntArrays in both for span
 * arithmetic. The Context constructor stores the Context in cache for menu-item wrapping, and host
 * is later filled with a SimpleArrayMap. The ReceiverHost constructor stores the host for
 * broadcast registration, and cache later holds the receiver. Each method casts the fields to the
 * types its constructor set, so only the matching methods may be called.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;

import android.content.Context;
import android.content.IntentFilter;
import android.util.SparseIntArray;
import android.view.MenuItem;

public abstract class ReceiverHelper {
    public Object cache;
    public Object host;

    public ReceiverHelper() {
        this.cache = new SparseIntArray();
        this.host = new SparseIntArray();
    }

    /**
     * Counts which row item n falls in by replaying span sizes for items 0..n-1. A row that fills
     * exactly resets to 0, and one that overflows starts a new row that holds the overflowing
     * item.
     */
    public int getSpanGroupIndex(int n, int i) {
        int i2 = getSpanSize(n);
        int i3 = 0;
        int i4 = 0;
        for (int i5 = 0; i5 < n; i5++) {
            int n2 = getSpanSize(i5);
            i3 += n2;
            if (i3 == i) {
                i4++;
                i3 = 0;
            } else if (i3 > i) {
                i4++;
                i3 = n2;
            }
        }
        // Item n opens a new row if it does not fit; e.g. with span count 3 and size 1 everywhere,
        // n=4 ends with i3=1, 1+1 does not exceed 3, so the result is 1.
        return i3 + i2 > i ? i4 + 1 : i4;
    }

    /**
     * Returns the column where item i starts, using the same replay. An item as wide as the row
     * starts at 0, and one that does not fit in the remaining space wraps to 0. E.g. with span
     * count 3 and size 1, i=4 replays to i3=1, so it starts at column 1.
     */
    public int getSpanIndex(int i, int i2) {
        int spanSize = this.getSpanSize(i);
        if (spanSize == i2) {
            return 0;
        }
        int i3 = 0;
        for (int i4 = 0; i4 < i; ++i4) {
            int spanSize2 = this.getSpanSize(i4);
            i3 += spanSize2;
            if (i3 == i2) {
                i3 = 0;
            } else if (i3 > i2) {
                i3 = spanSize2;
            }
        }
        if (spanSize + i3 <= i2) {
            return i3;
        }
        return 0;
    }

    /**
     * Both span methods call this for each earlier position, so their cost grows linearly with the
     * position.
     */
    public int getSpanSize(int n) {
        return 1;
    }

    public void clearCache() {
        ((SparseIntArray) this.cache).clear();
    }

    public ReceiverHelper(Context context) {
        super();
        this.cache = context;
    }

    public ReceiverHelper(ReceiverHost host) {
        super();
        this.host = host;
    }

    public abstract IntentFilter getFilter();

    public abstract int getSpanCount();

    public abstract void onReceive();

    /**
     * Unregistering first prevents a second registration, and an empty filter leaves nothing
     * registered.
     */
    public void register() {
        this.unregister();
        final IntentFilter intentFilter = this.getFilter();
        if (intentFilter.countActions() == 0) {
            return;
        }
        // unregister always leaves cache null, so a new NetworkStateReceiver is created for each
        // registration.
        NetworkStateReceiver cache = (NetworkStateReceiver) this.cache;
        if (cache == null) {
            cache = new NetworkStateReceiver(this, (byte) 0);
            this.cache = cache;
        }
        ((ReceiverHost) this.host).context.registerReceiver(cache, intentFilter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * ignoring it lets this run any number of times.
     */
    public void unregister() {
        final NetworkStateReceiver cache = (NetworkStateReceiver) this.cache;
        if (cache != null) {
            try {
                ((ReceiverHost) this.host).context.unregisterReceiver(cache);
            } catch (IllegalArgumentException ex) {
            }
            this.cache = null;
        }
    }

    public MenuItem wrapMenuItem(final MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            final SupportMenuItem compatMenuItem = (SupportMenuItem) menuItem;
            SimpleArrayMap simpleArrayMap;
            if ((simpleArrayMap = (SimpleArrayMap) this.host) == null) {
                simpleArrayMap = new SimpleArrayMap();
                this.host = simpleArrayMap;
            }
            MenuItem orDefault;
            // Each SupportMenuItem gets one wrapper, created on first request and reused
            // afterwards. Other items are returned unwrapped.
            if ((orDefault = (MenuItem) simpleArrayMap.getOrDefault(compatMenuItem, (Object) null)) == null) {
                // The wrapper is built with the Context held in cache, so this path needs the
                // Context constructor.
                orDefault = new MenuItemWrapperICS((Context) this.cache, compatMenuItem);
                ((SimpleArrayMap) this.host).put(compatMenuItem, orDefault);
            }
            return orDefault;
        }
        return menuItem;
    }
}
