/*
 * Keeps a map of child ApiRequest objects keyed by caller-chosen ids and fans lifecycle calls out
 * to each one. register wires a child in: it builds a ProcessorSet and an ActivityHolder bound to
 * this object and the id, adds the holder to the child's two event dispatchers on this object's
 * handler, and prepares the child. disableAll, enableAll and dispatchInit forward to every
 * registered child; unregisterAll releases and detaches each and empties the map. Subclasses
 * supply bindItem and may override the id, time and index hooks.
 */
package unnamed;

import android.os.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RegistryBase extends ApiRequest {
    public TransferListener callbacks;
    /**
     * Must be set before register runs; the getClass calls there throw NullPointerException
     * otherwise.
     */
    public Handler handler;
    /**
     * Maps each id to its ComponentBundle of child, ProcessorSet and ActivityHolder; register
     * rejects an id already present.
     */
    public final HashMap registrations = new HashMap();

    @Override
    public final void disableAll() {
        for (ComponentBundle bundle : (Collection<ComponentBundle>) this.registrations.values()) {
            bundle.primary.disableInternal(bundle.secondary);
        }
    }

    @Override
    public final void enableAll() {
        for (ComponentBundle bundle : (Collection<ComponentBundle>) this.registrations.values()) {
            bundle.primary.resume(bundle.secondary);
        }
    }

    @Override
    public void dispatchInit() {
        for (ComponentBundle bundle : (Collection<ComponentBundle>) this.registrations.values()) {
            bundle.primary.dispatchInit();
        }
    }

    @Override
    public void unregisterAll() {
        HashMap hashMap = this.registrations;
        for (ComponentBundle bundle : (Collection<ComponentBundle>) hashMap.values()) {
            ApiRequest apiRequest = bundle.primary;
            // The ActivityHolder added as listener in register is removed from both dispatchers
            // here.
            apiRequest.release(bundle.secondary);
            apiRequest.removeEventListener(bundle.tertiary);
            apiRequest.removeDrmEventListener(bundle.tertiary);
        }
        // The map is cleared only after every child is released, so the same ids can be registered
        // again afterwards.
        hashMap.clear();
    }

    public HttpRequest filterState(Object obj, HttpRequest httpRequest) {
        // Passes the request through only for id 0 and returns null for any other id; ids reaching
        // here must be Integers or the cast throws.
        if (((Integer) obj).intValue() == 0) {
            return httpRequest;
        }
        return null;
    }

    /**
     * Default hooks leave times and indexes unchanged; subclasses may override them to translate
     * values per child.
     */
    public long adjustTimestamp(long j, Object obj) {
        return j;
    }

    public int adjustIndex(int i, Object obj) {
        return i;
    }

    public final void register(Object obj, ApiRequest apiRequest) {
        HashMap hashMap = this.registrations;
        // Registering the same id twice fails this state check.
        ViewUtils2.checkState(!hashMap.containsKey(obj));
        ProcessorSet processorSet = new ProcessorSet(this, obj);
        ActivityHolder activityHolder = new ActivityHolder(this, obj);
        hashMap.put(obj, new ComponentBundle(apiRequest, processorSet, activityHolder));
        Handler handler = this.handler;
        handler.getClass();
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) apiRequest.eventDispatcher.listeners;
        HandlerHolder handlerHolder = new HandlerHolder();
        handlerHolder.handler = handler;
        handlerHolder.listener = activityHolder;
        listeners.add(handlerHolder);
        Handler handler2 = this.handler;
        handler2.getClass();
        CopyOnWriteArrayList auxListeners = apiRequest.auxEventDispatcher.listeners;
        MatrixHolder matrixHolder = new MatrixHolder();
        matrixHolder.handler = handler2;
        matrixHolder.listener = activityHolder;
        auxListeners.add(matrixHolder);
        TransferListener transferListener = this.callbacks;
        // logSession must already be set, since the child is prepared with it.
        LogSessionHolder logSessionHolder = this.logSession;
        ViewUtils2.requireNonNull(logSessionHolder);
        apiRequest.prepareSource(processorSet, transferListener, logSessionHolder);
        // When nothing is active yet, the new child is disabled right after being prepared.
        if (this.active.isEmpty()) {
            apiRequest.disableInternal(processorSet);
        }
    }

    public abstract void bindItem(Object obj, ApiRequest apiRequest, Timeline2 timeline2);
}
