package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Forces the selection of the listed tracks of one track group. FIELD_TRACK_GROUP and
 * FIELD_TRACK_INDICES are the bundle keys of the group and of the track indices.
 */
public final class TrackSelectionOverride implements Bundleable {
    public static final String FIELD_TRACK_GROUP = Integer.toString(0, 36);
    public static final String FIELD_TRACK_INDICES = Integer.toString(1, 36);

    public final TrackGroup mediaTrackGroup;
    public final List trackIndices;

    /**
     * Every index must lie inside the group, or IndexOutOfBoundsException is thrown. An empty
     * list selects no track of the group.
     */
    public TrackSelectionOverride(TrackGroup mediaTrackGroup, List trackIndices) {
        if (!trackIndices.isEmpty()) {
            int min = (Integer) Collections.min(trackIndices);
            int max = (Integer) Collections.max(trackIndices);
            if (min < 0 || max >= mediaTrackGroup.length) {
                throw new IndexOutOfBoundsException();
            }
        }
        this.mediaTrackGroup = mediaTrackGroup;
        this.trackIndices = trackIndices;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackSelectionOverride other = (TrackSelectionOverride) obj;
        return this.mediaTrackGroup.equals(other.mediaTrackGroup) && this.trackIndices.equals(other.trackIndices);
    }

    @Override
    public final int hashCode() {
        return this.mediaTrackGroup.hashCode() + this.trackIndices.hashCode() * 31;
    }
}
