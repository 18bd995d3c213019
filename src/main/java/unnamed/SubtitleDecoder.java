package unnamed;

/** A decoder of subtitles: setPositionUs tells it the current playback position in microseconds. */
public interface SubtitleDecoder extends MediaDecoder {
    void setPositionUs(long positionUs);
}
