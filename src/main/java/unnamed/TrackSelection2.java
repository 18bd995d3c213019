/*
 * Fixed track selection over a subset of one track group. The constructor copies the chosen
 * formats, sorts them with SortComparator, and then finds each sorted format's position in the
 * group, so formats[i] and indices[i] refer to the same track. The selected format is the first
 * one after sorting, and the playback callbacks do nothing. reportBandwidth is a separate static
 * helper that gives each collector its allocation alongside the total.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class TrackSelection2 implements TrackSelection {
    public int cachedHashCode;
    public final byte type;
    public final TrackGroup trackGroup;
    public final int length;
    public final Format[] formats;
    public final int[] indices;

    public TrackSelection2(TrackGroup trackGroup, int[] tracks, byte type) {
        this.type = type;
        // At least one track index is required, and the group must not be null.
        Checks.checkArgument(tracks.length > 0);
        trackGroup.getClass();
        this.trackGroup = trackGroup;
        this.length = tracks.length;
        this.formats = new Format[length];
        for (int i = 0; i < tracks.length; i++) {
            this.formats[i] = trackGroup.formats[tracks[i]];
        }
        Arrays.sort(this.formats, new SortComparator((byte) 0));
        this.indices = new int[length];
        // Sorting loses the link to the caller's indices, so each index is rebuilt by identity
        // search. If the same Format object appears twice in the group, both copies map to its
        // first position.
        for (int i = 0; i < length; i++) {
            // Position of the sorted format within the group, matched by identity.
            int index = -1;
            for (int j = 0; j < trackGroup.formats.length; j++) {
                if (this.formats[i] == trackGroup.formats[j]) {
                    index = j;
                    break;
                }
            }
            this.indices[i] = index;
        }

        long[] loadDurationsMs = new long[length];
    }

    public static void reportBandwidth(ArrayList list, long[] allocations) {
        int i;
        long sum = 0;
        // allocations needs at least as many entries as list. For example, {100, 300} gives a
        // total of 400, and collector 0 receives (400, 100).
        for (long allocation : allocations) {
            sum += allocation;
        }
        for (i = 0; i < list.size(); i++) {
            CheckpointCollector collector = (CheckpointListBuilder) list.get(i);
            // Null entries are skipped but still use up their allocation slot.
            if (collector != null) {
                collector.add(new BandwidthCheckpoint(sum, allocations[i]));
            }
        }
    }

    private void onEnabled() {
    }

    private void onDisabled() {
    }

    private void onVolumeChanged(float volume) {
    }

    @Override // unnamed.TrackSelection
    public final TrackGroup getTrackGroup() {
        return trackGroup;
    }

    @Override // unnamed.TrackSelection
    public final Format getSelectedFormat() {
        return formats[0];
    }

    @Override // unnamed.TrackSelection
    public final Format getFormat(int index) {
        return formats[index];
    }

    @Override // unnamed.TrackSelection
    public final int getIndexInTrackGroup(int index) {
        return indices[index];
    }

    @Override // unnamed.TrackSelection
    public final int indexOf(int indexInTrackGroup) {
        // Linear search over the sorted order; it returns -1 when the group index is not selected.
        for (int i = 0; i < this.length; i++) {
            if (this.indices[i] == indexInTrackGroup) {
                return i;
            }
        }
        return -1;
    }

    @Override // unnamed.TrackSelection
    public final int length() {
        return indices.length;
    }

    @Override // unnamed.TrackSelection
    public final void setPlayWhenReady(boolean playWhenReady) {
    }

    @Override // unnamed.TrackSelection
    public final void onStart() {
    }

    @Override // unnamed.TrackSelection
    public final void onResume() {
    }

    @Override // unnamed.TrackSelection
    public void onSpeedChanged(float speed) {
        byte type = this.type;
    }

    @Override // unnamed.TrackSelection
    public void reset() {
        byte type = this.type;
    }

    @Override // unnamed.TrackSelection
    public void release() {
        byte type = this.type;
    }

    @Override
    public final int hashCode() {
        // 0 means not yet computed, so a hash that works out to 0 is recomputed on every call.
        int i = this.cachedHashCode;
        if (i == 0) {
            // Combines the group's identity hash with the selected indices in their sorted order.
            i = ((System.identityHashCode(this.trackGroup) * 31) + Arrays.hashCode(this.indices));
            this.cachedHashCode = i;
        }
        return i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackSelection2 other = (TrackSelection2) obj;
        // Two selections are equal when they are of the same class, have equal groups, and have
        // the same indices in the same order.
        return this.trackGroup.equals(other.trackGroup) && Arrays.equals(this.indices, other.indices);
    }

    public final void enable() {
    }

    public final void disable() {
    }

    public final void setVolume(float volume) {
    }
}
