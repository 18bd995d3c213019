/*
 * Pairs a payload value with the timeline taken from the given RequestScope at construction, and
 * exposes both through the TimelineEntry getters.
 */
package unnamed;

public final class TimelineEntryImpl implements TimelineEntry {

    public final Object value;
    public Timeline2 owner;

    public TimelineEntryImpl(Object payload, RequestScope scope) {
        this.value = payload;
        this.owner = scope.timeline;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Timeline2 getOwner() {
        return owner;
    }
}
