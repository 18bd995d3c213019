/*
 * Delivers listener events on the thread of a given looper. queueEvent takes a snapshot of the
 * current listeners into a task on pendingEvents. flushEvents moves the pending tasks onto
 * queuedEvents and runs them in order; when no message 0 is waiting, it first posts one at the
 * front of the handler queue. add and release share lock, so no listener is added after release.
 * release marks each holder released and sends any outstanding iteration-finished callback before
 * it clears the set. When thread checking is on, queueEvent, flushEvents and release must run on
 * the handler's looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet {

    public final HandlerClockFactory clock;
    public final CopyOnWriteArraySet<EventListenerHolder> listeners;
    public final ArrayDeque<Runnable> queuedEvents;
    public final ArrayDeque<Runnable> pendingEvents;
    public final MessageHandler2 handler;
    public final IterationListener invoker;
    public final boolean threadCheckEnabled;

    /**
     * lock guards the released flag, which both add and release use.
     */
    public final Object lock;
    public boolean released;

    public ListenerSet(
        CopyOnWriteArraySet listeners,
        Looper looper,
        HandlerClockFactory clock,
        IterationListener invoker,
        boolean checkGetLooperThread) {
      this.clock = clock;
      this.listeners = listeners;
      this.invoker = invoker;
      this.lock = new Object();
      this.queuedEvents = new ArrayDeque();
      this.pendingEvents = new ArrayDeque();
      this.handler = clock.createClock(looper, new ListenerSetCallback(this));
      this.threadCheckEnabled = checkGetLooperThread;
    }

    public final void add(Object listener) {
        synchronized (this.lock) {
            if (!this.released) {
                this.listeners.add(new EventListenerHolder(listener));
            }
        }
    }

    public final void flushEvents() {
        this.assertThread();
        ArrayDeque<Runnable> pending = this.pendingEvents;
        if (!pending.isEmpty()) {
            MessageHandler2 messageHandler = this.handler;
            Handler target = messageHandler.handler;
            // At most one message 0 is posted here; if one is already waiting, nothing more is
            // sent.
            if (!target.hasMessages(0)) {
                MessageBuilder builder = MessageHandler2.obtain();
                Message message = target.obtainMessage(0);
                builder.message = message;
                target.sendMessageAtFrontOfQueue(message);
                builder.send();
            }

            ArrayDeque<Runnable> queued = this.queuedEvents;
            boolean wasEmpty = queued.isEmpty();
            queued.addAll(pending);
            pending.clear();
            // 只有最外层调用负责执行队列，嵌套调用只入队。
            if (wasEmpty) {
                while (!queued.isEmpty()) {
                    // Each task runs before it is removed. A flush started from inside a running
                    // task therefore sees a non-empty queue and only appends, and this outer loop
                    // then runs the appended tasks in order.
                    queued.peekFirst().run();
                    queued.removeFirst();
                }
            }
        }
    }

    public final void queueEvent(int eventFlag, ListenerEvent event) {
        this.assertThread();
        // The listeners are copied, so listeners added or removed after queuing do not change who
        // receives this event.
        CopyOnWriteArraySet<EventListenerHolder> listenersSnapshot = new CopyOnWriteArraySet<>(this.listeners);
        ListenerSetTask task = new ListenerSetTask(listenersSnapshot, eventFlag, event, (byte) 0);
        this.pendingEvents.add(task);
    }

    public final void release() {
        this.assertThread();
        synchronized (this.lock) {
            this.released = true;
        }

        for (EventListenerHolder holder : this.listeners) {
            IterationListener invoker = this.invoker;
            holder.released = true;
            // A holder that still owes an iteration-finished event gets it sent to invoker, with
            // the flags built so far, before the set is cleared.
            if (holder.needsIterationFinishedEvent) {
                holder.needsIterationFinishedEvent = false;
                invoker.subscribe(holder.listener, holder.flagsBuilder.build());
            }
        }

        this.listeners.clear();
    }

    public final void queueAndFlush(int eventFlag, ListenerEvent event) {
        this.queueEvent(eventFlag, event);
        this.flushEvents();
    }

    public final void assertThread() {
        if (!this.threadCheckEnabled) {
            return;
        }
        // Compares the calling thread with the thread of the handler's looper.
        ViewUtils2.checkState(Thread.currentThread() == this.handler.handler.getLooper().getThread());
    }

    public ListenerSet(Looper looper, HandlerClockFactory clock, IterationListener invoker) {
        // This shorter constructor starts with an empty listener set and with thread checking on.
        this(new CopyOnWriteArraySet(), looper, clock, invoker, true);
    }

}
