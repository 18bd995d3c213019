/*
 * Value object with min, current and max copied from an IntRange and a name the only constructor
 * leaves null. equals compares all four fields, name null-safely through Util.areEqual, and
 * hashCode combines them in the same order.
 */
package unnamed;

public final class TrackInfo implements Bundleable {
    public final int min;
    public final int current;
    public final int max;
    public final String name;

    public TrackInfo(IntRange range) {
        this.min = range.lowerBound;
        this.current = range.current;
        this.max = range.upperBound;
        this.name = null;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof TrackInfo)) {
            return false;
        } else {
            TrackInfo other = (TrackInfo) o;
            return this.min == other.min && this.current == other.current && this.max == other.max && Util.areEqual(this.name, other.name);
        }
    }

    public final int hashCode() {
        int result = 527 + this.min;
        // Chain of 31 multipliers starting from 17 * 31 = 527: min 1, current 2, max 3 and a null
        // name give ((528 * 31 + 2) * 31 + 3) * 31 + 0 = 15731663.
        result = (result * 31 + this.current) * 31 + this.max;
        String name = this.name;
        int nameHash = 0;
        if (name != null) {
            nameHash = name.hashCode();
        }

        return result * 31 + nameHash;
    }

    static {
        (new IntRange(0)).build();
        int sdkInt = Util.SDK_INT;
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
    }
}
