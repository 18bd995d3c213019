/*
 * Wraps a TrackSelection and forwards every call to the delegate, except getTrackGroup. That
 * method returns the group given to the constructor, so one selection can be presented under a
 * different group. equals and hashCode combine the delegate and the group, so two wrappers are
 * equal only when both match.
 */
package unnamed;

public final class ForwardingTrackSelection implements TrackSelection {
    public final TrackSelection delegate;
    public final TrackGroup trackGroup;

    /**
     * Neither argument is checked for null. A null delegate fails at the first forwarded call, and
     * hashCode dereferences both fields.
     */
    public ForwardingTrackSelection(TrackSelection trackSelection, TrackGroup trackGroup) {
        this.delegate = trackSelection;
        this.trackGroup = trackGroup;
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        this.delegate.onPlayingChanged(isPlaying);
    }

    @Override
    public ControlPayload getFormat(int outputIndex) {
        return this.delegate.getFormat(outputIndex);
    }

    @Override
    public void disable() {
        this.delegate.disable();
    }

    @Override
    public int indexOfTrack(int trackIndex) {
        return this.delegate.indexOfTrack(trackIndex);
    }

    @Override
    public void enable() {
        this.delegate.enable();
    }

    @Override
    public TrackGroup getTrackGroup() {
        return this.trackGroup;
    }

    @Override
    public ControlPayload getSelectedFormat() {
        return this.delegate.getSelectedFormat();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        this.delegate.setPlaybackSpeed(speed);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this instanceof test matches the same class only.
        if (!(obj instanceof ForwardingTrackSelection)) {
            return false;
        }
        ForwardingTrackSelection forwardingTrackSelection = (ForwardingTrackSelection) obj;
        return this.delegate.equals(forwardingTrackSelection.delegate) && this.trackGroup.equals(forwardingTrackSelection.trackGroup);
    }

    @Override
    public int hashCode() {
        // With a group hash of 1 and a delegate hash of 2: (1 + 527) * 31 + 2 = 16370. This stays
        // consistent with equals, which compares the same two fields.
        return ((this.trackGroup.hashCode() + 527) * 31) + this.delegate.hashCode();
    }

    @Override
    public void updateSelectedTrack() {
        this.delegate.updateSelectedTrack();
    }

    @Override
    public void release() {
        this.delegate.release();
    }

    @Override
    public int getIndexInGroup(int index) {
        return this.delegate.getIndexInGroup(index);
    }

    @Override
    public int length() {
        return this.delegate.length();
    }
}
