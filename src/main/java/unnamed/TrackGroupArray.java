/*
 * Holds an immutable list of TrackGroups with value equality and a lazily cached hash. The
 * constructor copies the given groups and logs, without rejecting, any group that appears more
 * than once.
 */
package unnamed;

public final class TrackGroupArray implements Bundleable {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();
    public static final String ZERO_STR;
    public int cachedHash;
    public final AbstractReadOnlyList trackGroups;
    public final int length;

    static {
        int i = Util.SDK_INT;
        // ZERO_STR is "0", the base-36 text of zero.
        ZERO_STR = Integer.toString(0, 36);
    }

    /**
     * Every pair of groups is compared once, so the duplicate check costs quadratic time.
     * Duplicates are only logged and are still kept in the list.
     */
    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = AbstractReadOnlyList.copyOf(trackGroups);
        this.length = trackGroups.length;
        int i = 0;
        while (i < this.trackGroups.size()) {
            for (int i2 = i + 1; i2 < this.trackGroups.size(); ++i2) {
                if (((TrackGroup)this.trackGroups.get(i)).equals(this.trackGroups.get(i2))) {
                    ApiClientFactory.logError("TrackGroupArray", "", new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
                }
            }
            ++i;
        }
    }

    public final TrackGroup getTrackGroup(int n) {
        return (TrackGroup)this.trackGroups.get(n);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Only the exact same class compares equal; subclasses never do.
        if (object == null || TrackGroupArray.class != object.getClass()) {
            return false;
        }
        TrackGroupArray trackGroupArray = (TrackGroupArray)object;
        if (this.length == trackGroupArray.length && this.trackGroups.equals(trackGroupArray.trackGroups)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Zero marks the hash as not yet computed, so a list whose real hash is 0 is rehashed on
        // each call.
        if (this.cachedHash == 0) {
            this.cachedHash = this.trackGroups.hashCode();
        }
        return this.cachedHash;
    }
}
