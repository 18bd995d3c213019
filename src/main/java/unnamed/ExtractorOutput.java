package unnamed;

/**
 * Receives the tracks and seek map an extractor finds (media3's ExtractorOutput). Each call is
 * read under two names; implementors override one of each pair and the other answers through it.
 */
public interface ExtractorOutput {
    /** The output of the track with the given id, of the given type (a C.TRACK_TYPE_* value). */
    default ActivityContext track(int id, int type) {
        return createOutput(id, type);
    }

    default ActivityContext createOutput(int id, int type) {
        return track(id, type);
    }

    /** All tracks have been declared. */
    default void endTracks() {
        finishTracks();
    }

    default void finishTracks() {
        endTracks();
    }

    /** The seek map of the stream. */
    default void setSeekMap(SeekMap2 seekMap) {
        release(seekMap);
    }

    default void release(SeekMap2 seekMap) {
        setSeekMap(seekMap);
    }
}
