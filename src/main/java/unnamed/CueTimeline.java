/*
 * Serves two unrelated roles depending on the constructor, with three Object fields whose types
 * change with it. Built from timed items, it is a subtitle timeline: cues holds the items,
 * timeBounds their start and end times in pairs, and sortedTimes all those times sorted, which the
 * Timeline methods search and filter. Built from a view-model store and factory, getViewModel
 * returns the cached model for a key, or creates, caches and returns a new one. Each method casts
 * the fields to the types it expects, so a method that does not match the constructor's types
 * throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class CueTimeline implements Timeline {
    public static CueTimeline sharedInstance;
    public final Object cues;
    public final Object sortedTimes;
    public final Object timeBounds;

    /**
     * Stores a new SubtitleInputBuffer, the context and the location manager in the three untyped
     * fields.
     */
    public CueTimeline(Context context, LocationManager locationManager) {
        this.sortedTimes = new SubtitleInputBuffer();
        this.cues = context;
        this.timeBounds = locationManager;
    }

    @Override // unnamed.Timeline
    public final int floorIndex(long timeUs) {
        long[] times = (long[]) this.sortedTimes;
        // The index from Util.binarySearchCeil is returned only if it lies within the array; an
        // index at or past the end gives -1.
        int index = Util.binarySearchCeil(times, timeUs, false);
        if (index < times.length) {
            return index;
        }
        return -1;
    }

    @Override // unnamed.Timeline
    public final long getTimeUs(int i) {
        long[] times = (long[]) this.sortedTimes;
        // Rejects an index outside 0 to size() - 1 through checkArgument before the array is read.
        ViewUtils2.checkArgument(i >= 0);
        ViewUtils2.checkArgument(i < times.length);
        return times[i];
    }

    @Override // unnamed.Timeline
    public final List getCues(long j) {
        List list = (List) this.cues;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            long[] bounds = (long[]) this.timeBounds;
            // Pair i of timeBounds holds item i's start and end, and an item counts when start <=
            // j < end, so a cue ending at 5000 is not returned at j = 5000.
            if (bounds[i * 2] <= j && j < bounds[(i * 2) + 1]) {
                TimedItem timedItem = (TimedItem) list.get(i);
                Cue cue = timedItem.cue;
                if (cue.line == -3.4028235E38f) {
                    arrayList2.add(timedItem);
                } else {
                    arrayList.add(cue);
                }
            }
        }
        // Cues without a set line are sorted and given consecutive line numbers.
        Collections.sort(arrayList2, new SortComparator((byte) 23));
        // The first sorted cue gets line -1, the next -2 and so on, with lineType 1; these rebuilt
        // cues come after the cues that already had a line.
        for (int i2 = 0; i2 < arrayList2.size(); i2++) {
            CueBuilder builder = ((TimedItem) arrayList2.get(i2)).cue.buildUpon();
            builder.line = -1 - i2;
            builder.lineType = 1;
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    @Override // unnamed.Timeline
    public final int size() {
        // Counts every start and end time, so 3 items give 6.
        return ((long[]) this.sortedTimes).length;
    }

    /**
     * Returns the model stored under key if it is an instance of modelClass; otherwise it creates
     * one with the factory, stores it under the key and returns it.
     */
    public final ScopedModel getViewModel(String key, Class modelClass) {
        ModelFactory factory = (ModelFactory) this.timeBounds;
        ViewModelStore viewModelStore = (ViewModelStore) this.cues;
        // The getClass() calls act as null checks, throwing NullPointerException on a null
        // reference.
        viewModelStore.getClass();
        LinkedHashMap linkedHashMap = viewModelStore.map;
        ScopedModel model = (ScopedModel) linkedHashMap.get(key);
        if (modelClass.isInstance(model)) {
            SavedStateModelFactory stateFactory = factory instanceof SavedStateModelFactory ? (SavedStateModelFactory) factory : null;
            // When the factory is a SavedStateModelFactory with a lifecycle, a reused model is
            // reattached to its state registry before it is returned.
            if (!(stateFactory == null || model == null)) {
                LifecycleRef lifecycle = stateFactory.lifecycle;
                model.getClass();
                if (lifecycle != null) {
                    StateRegistry stateRegistry = stateFactory.stateRegistry;
                    stateRegistry.getClass();
                    ApiClientFactory.attachState(model, stateRegistry, lifecycle);
                }
            }
            ScopedModel existing = model;
            existing.getClass();
            return existing;
        }
        MutableExtras extras = new MutableExtras((Extras) this.sortedTimes);
        // The factory gets a copy of the stored extras with the key added under VIEW_MODEL_KEY.
        extras.map.put(ListItemType.VIEW_MODEL_KEY, key);
        try {
            model = factory.createWithExtras(modelClass, extras);
        } catch (AbstractMethodError e) {
            model = factory.create(modelClass);
        }
        model.getClass();
        ScopedModel previous = (ScopedModel) linkedHashMap.put(key, model);
        // A model of another class already under this key is replaced and then cleared.
        if (previous != null) {
            previous.clear();
        }
        return model;
    }

    public CueTimeline(ViewModelStore viewModelStore, ModelFactory factory) {
        // Uses EmptyExtras.INSTANCE when no extras are given.
        this(viewModelStore, factory, EmptyExtras.INSTANCE);
    }

    public CueTimeline(ViewModelStore viewModelStore, ModelFactory factory, Extras extras) {
        viewModelStore.getClass();
        extras.getClass();
        this.cues = viewModelStore;
        this.timeBounds = factory;
        this.sortedTimes = extras;
    }

    public CueTimeline(ArrayList items) {
        // Keeps an unmodifiable copy, so later changes to items do not alter the cues.
        this.cues = Collections.unmodifiableList(new ArrayList(items));
        this.timeBounds = new long[items.size() * 2];
        for (int i = 0; i < items.size(); i++) {
            TimedItem timedItem = (TimedItem) items.get(i);
            long[] bounds = (long[]) this.timeBounds;
            int index = i * 2;
            bounds[index] = timedItem.startTimeUs;
            bounds[index + 1] = timedItem.endTimeUs;
        }
        long[] bounds = (long[]) this.timeBounds;
        // sortedTimes is a sorted copy, so timeBounds keeps the per-item pairs: items (0, 5) and
        // (2, 3) give bounds [0, 5, 2, 3] and sorted times [0, 2, 3, 5].
        long[] copyOf = Arrays.copyOf(bounds, bounds.length);
        this.sortedTimes = copyOf;
        Arrays.sort(copyOf);
    }
}
