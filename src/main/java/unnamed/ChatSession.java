package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import java.util.List;

/**
 * Analytics collector of the player. It keeps the analytics listeners, follows the queue of media
 * periods the player holds (tracker), and sends each event to the listeners together with the
 * event time it was built for.
 */
public final class ChatSession {
    public final HandlerClockFactory clock;
    public final ListenerSet listeners;
    public final Tracker tracker = new Tracker();
    /** The last event time sent for each event flag. */
    public final SparseArray<RangeState> eventTimes = new SparseArray<>();
    /** The player whose events are collected; set once the player is attached. */
    public OptionsProvider options;

    public ChatSession(HandlerClockFactory clock) {
        clock.getClass();
        this.clock = clock;
        Looper looper = Looper.myLooper();
        this.listeners = new ListenerSet(looper != null ? looper : Looper.getMainLooper(), clock, (listener, flags) -> { });
    }

    /** Event time for the media period the player is on now. */
    public RangeState createRequest() {
        return createRange(tracker.current);
    }

    /**
     * Event time for the given media period: now on the elapsed-realtime clock, against the last
     * timeline the tracker was given.
     */
    public RangeState createRange(Object periodId) {
        long now = SystemClock.elapsedRealtime();
        Object timeline = tracker.timeline;
        return new RangeState(now, (Timeline2) timeline, 0, periodId instanceof HttpRequest ? (HttpRequest) periodId : null,
                0L, (Timeline2) timeline, 0, periodId instanceof HttpRequest ? (HttpRequest) periodId : null, 0L, 0L);
    }

    /** Records the event time of the event and sends the event to every listener. */
    public void schedule(RangeState eventTime, int eventFlag, EventHandler event) {
        eventTimes.put(eventFlag, eventTime);
        listeners.queueAndFlush(eventFlag, event::onResult);
    }

    public void request(RangeState eventTime, int eventFlag, SubtitleOutputCallback event) {
        eventTimes.put(eventFlag, eventTime);
        listeners.queueAndFlush(eventFlag, event::accept);
    }

    /** The media periods the player holds, and which of them plays, is read and is current. */
    public static final class Tracker {
        public Object items;
        /** The playing period: the head of the queue. */
        public Object first;
        /** The period being read. */
        public Object pending;
        public Object current;
        public Object period;
        public Object timeline;

        /**
         * The player's current period within the queue: the head of the queue, or the playing
         * period while the queue is empty.
         */
        public static Object create(OptionsProvider player, List queue, Object playing, Object period) {
            return queue.isEmpty() ? playing : queue.get(0);
        }

        /** Takes the player's timeline as the one later event times are built against. */
        public void attach(Object timeline) {
            this.timeline = timeline;
        }
    }
}
