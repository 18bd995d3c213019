/*
 * Callbacks for player start, errors, playing state, position and track updates; onError may throw
 * ParserException.
 */
package unnamed;

public interface PlayerEventListener {
    void onStarted();

    void onError(ByteBuffer2 error) throws ParserException;

    void onPlayingChanged(boolean isPlaying);

    void onPositionChanged(int id, long timeMs);

    void onTracksUpdated(ExtractorOutput extractorOutput, IdGenerator2 trackInfo2);
}
