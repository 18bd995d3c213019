package unnamed;

/**
 * The audio renderer side that its audio sink reports to (media3's MediaCodecAudioRenderer): the
 * dispatcher its listeners hear events through.
 */
public class AudioSinkHost {
    public final HandlerDispatcher eventDispatcher;

    public AudioSinkHost(HandlerDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
