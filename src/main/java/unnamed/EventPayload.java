/*
 * Immutable per-edge pixel insets with value equality. Every factory path goes through of(int,
 * int, int, int), which returns the shared NONE for all-zero edges and otherwise builds a new
 * instance. combine merges two insets edge by edge, and toPlatformInsets and unwrap convert to the
 * platform type.
 */
package unnamed;

/** Immutable insets of the four edges in pixels (AndroidX's Insets). */
public final class EventPayload {
    public static final EventPayload NONE = new EventPayload(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private EventPayload(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Any all-zero request returns the one NONE object; equals still compares values, so code
     * never needs to rely on that identity.
     */
    public static EventPayload of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return NONE;
        }
        return new EventPayload(left, top, right, bottom);
    }

    public static EventPayload of(android.graphics.Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    /** The larger value of each edge. */
    public static EventPayload combine(EventPayload a, EventPayload b) {
        // Each edge keeps its larger value. For example, (10, 0, 0, 5) and (0, 20, 0, 3) give (10,
        // 20, 0, 5), and two zero insets give NONE.
        return of(Math.max(a.left, b.left), Math.max(a.top, b.top), Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    public android.graphics.Insets toPlatformInsets() {
        return android.graphics.Insets.of(left, top, right, bottom);
    }

    /** The platform Insets of the same values. */
    public android.graphics.Insets unwrap() {
        return toPlatformInsets();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventPayload)) {
            return false;
        }
        EventPayload other = (EventPayload) o;
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    @Override
    public int hashCode() {
        // Folds the four edges in the same order equals compares them, for example (1, 2, 3, 4)
        // gives ((1*31+2)*31+3)*31+4 = 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }
}
