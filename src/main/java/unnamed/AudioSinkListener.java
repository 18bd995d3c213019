package unnamed;

/**
 * Hears errors of the audio sink, which the renderer reports on.
 */
public interface AudioSinkListener {
    void onAudioSinkError(Exception error);
}
