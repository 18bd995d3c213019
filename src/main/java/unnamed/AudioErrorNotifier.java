package unnamed;

/**
 * Runs on the audio event dispatcher's handler and reports one audio event to the player's
 * analytics: kind 2 an audio track set up with the given configuration (event 1031), any other
 * kind an audio sink error (event 1014). Both are timed against the period being read; the app's
 * analytics listener takes no action on either (TaskDispatcher kind 12).
 */
public final class AudioErrorNotifier implements Runnable {
    public final HandlerDispatcher dispatcher;
    public final Object payload;
    public final byte kind;

    public AudioErrorNotifier(HandlerDispatcher dispatcher, Object payload, byte kind) {
        this.dispatcher = dispatcher;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        ChatSession analytics = dispatcher.callback.exoPlayerInstance.session;
        RangeState eventTime = analytics.createRange(analytics.tracker.pending);
        int event = kind == 2 ? 1031 : 1014;
        analytics.schedule(eventTime, event, new TaskDispatcher(eventTime, payload, (byte) 12));
    }
}
