package unnamed;

/**
 * A media source holder in a playlist: its current timeline and its uid (media3's
 * MediaSourceInfoHolder). Each value is read under several names; implementors override one name
 * of each and the others answer through it.
 */
public interface TimelineEntry {
    default Timeline2 getTimeline() {
        return getOwner();
    }

    default Timeline2 getOwner() {
        return getPostBoard();
    }

    default Timeline2 getPostBoard() {
        return getTimeline();
    }

    default Object getUid() {
        return getValue();
    }

    default Object getValue() {
        return getLock();
    }

    default Object getLock() {
        return getUid();
    }
}
