package unnamed;

/** Player event 25: tells a listener the new video size. */
public final class ResultConsumer implements Consumer2 {
    public final ScaledVersion videoSize;

    public ResultConsumer(ScaledVersion videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public void accept(Object listener) {
        ((PlayerListener) listener).onVideoSizeChanged(videoSize);
    }
}
