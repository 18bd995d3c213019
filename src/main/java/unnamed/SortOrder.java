package unnamed;

import java.util.Comparator;

/** An ordering that can be turned around. */
public class SortOrder implements Comparator {
    public final Comparator base;

    public SortOrder(Comparator base) {
        this.base = base;
    }

    @Override
    public int compare(Object left, Object right) {
        return base.compare(left, right);
    }

    /** The same ordering, descending. */
    public SortOrder reverse() {
        SortOrder forward = this;
        return new SortOrder((left, right) -> forward.compare(right, left));
    }
}
