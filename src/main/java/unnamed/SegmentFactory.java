/*
 * Builds, for one playlist id, a read-only list of SegmentEntry objects, one per track in the
 * group. Every entry shares one SegmentFilter made from the listener and the playlist's offset
 * from offsets, and also gets this factory's display and selectable settings plus its track's
 * outputRate element.
 */
package unnamed;

import java.util.Arrays;

public final class SegmentFactory implements BatchFactory {
    public final int[] offsets;
    public final AudioSpatializerManager listener;
    public final boolean selectable;
    public final DisplayOptions display;

    public SegmentFactory(AudioSpatializerManager listener, DisplayOptions display, boolean selectable, int[] offsets) {
        this.listener = listener;
        this.display = display;
        this.selectable = selectable;
        this.offsets = offsets;
    }

    @Override
    public final ReadOnlyCollection createBatch(int playlistId, SegmentGroup group, int[] outputRate) {
        AudioSpatializerManager listener = this.listener;
        SegmentFilter filter = new SegmentFilter(listener);
        // offsets needs an element at playlistId, and outputRate needs at least group.length
        // elements.
        int offset = this.offsets[playlistId];
        ListIndexIterator builder = AbstractReadOnlyList.EMPTY_ITERATOR;
        ErrorLogger.checkNonnegative("initialCapacity", 4);
        // Starts with room for 4 entries; on a fifth entry the array is copied to the size
        // expandedCapacity returns.
        Object[] elements = new Object[4];
        int trackIndex = 0;

        int index;
        // index and trackIndex advance together, so index counts the entries written.
        for (index = 0; trackIndex < group.length; ++index) {
            DisplayOptions display = this.display;
            boolean selectable = this.selectable;
            int support = outputRate[trackIndex];
            SegmentEntry segmentProducer = new SegmentEntry(playlistId, group, trackIndex, display, support, selectable, filter, offset);
            int newLength = index + 1;
            if (elements.length < newLength) {
                elements = Arrays.copyOf(elements, CollectionBuilder.expandedCapacity(elements.length, newLength));
            } else if (false) {
                elements = elements.clone();
            }

            elements[index] = segmentProducer;
            ++trackIndex;
        }

        // Only the first index slots become list elements; an empty group gives an empty list.
        return AbstractReadOnlyList.asList(index, elements);
    }
}
