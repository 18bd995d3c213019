/*
 * Reads and writes a Parcel laid out as consecutive sections, each headed by an int size and an
 * int field id. For writing, startField records where each header begins and writes a zero size,
 * then back-patches the previous section's size when the next field starts; this class never
 * patches the last section. For reading, seekTo walks the headers from position up to endPosition.
 * createChild creates a nested instance over the same parcel and the same three maps, with a
 * prefix two spaces deeper.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelSectionWriter extends ParcelWriterBase {
    public final String prefix;
    public final SparseIntArray positions = new SparseIntArray();
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    /**
     * -1 means no field has been read or started yet. Since no field is -1, the first seekTo
     * always reads a header.
     */
    public int currentField = -1;
    public int currentTag = -1;
    public int position;

    public ParcelSectionWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(),
                "", new ArrayMap2(), new ArrayMap2(), new ArrayMap2());
    }

    public ParcelSectionWriter(
            Parcel parcel,
            int startIdx,
            int endIdx,
            String prefix,
            ArrayMap2 typeMap,
            ArrayMap2 nameMap,
            ArrayMap2 valueMap
    ) {
        super(typeMap, nameMap, valueMap);
        this.parcel = parcel;
        this.startPosition = startIdx;
        this.endPosition = endIdx;
        this.position = startIdx;
        this.prefix = prefix;
    }

    @Override
    public final ParcelSectionWriter createChild() {
        Parcel parcel = this.parcel;
        int startIdx = parcel.dataPosition();
        int endIdx;
        // If no section has been stepped over yet, the child keeps the parent's end. Otherwise the
        // child ends where the last section seekTo passed ends.
        if (position == startPosition) endIdx = endPosition;
        else endIdx = position;
        String nestedPrefix = ViewUtils.appendTwoStrings(new StringBuilder(), prefix, "  ");
        ArrayMap2 typeMap = this.typeMap;
        ArrayMap2 nameMap = this.nameMap;
        ArrayMap2 valueMap = this.valueMap;
        return new ParcelSectionWriter(parcel, startIdx, endIdx, nestedPrefix, typeMap, nameMap, valueMap);
    }

    @Override
    public final boolean seekTo(int field) {
        // Walks the [size, field id] section headers until the requested field is reached or passed
        while (position < endPosition) {
            if (currentField == field) return true;
            else if (String.valueOf(currentField).compareTo(String.valueOf(field)) > 0) return false;
            int pos = position;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(pos);
            // The stored size includes this 8-byte header because startField measures from the
            // header's start, so adding it to position lands on the next header.
            int size = parcel.readInt(), fieldId = parcel.readInt();
            currentField = fieldId;
            position += size;
        }
        return currentField == field;
    }

    @Override
    public final void startField(int field) {
        int oldTag = currentTag;
        SparseIntArray positions = this.positions;
        Parcel parcel = this.parcel;
        int currentPos;
        if (oldTag >= 0) {
            // Back-patch the size of the previous section
            int lastPos = positions.get(oldTag);
            currentPos = parcel.dataPosition();
            parcel.setDataPosition(lastPos);
            // The size runs from the header's start to the current end. A header at 100 with the
            // parcel now at 140 gets size 40.
            parcel.writeInt(currentPos - lastPos);
            parcel.setDataPosition(currentPos);
        }
        currentTag = field;
        currentPos = parcel.dataPosition();
        positions.put(field, currentPos);
        // Placeholder size, overwritten by the next startField call.
        parcel.writeInt(0);
        parcel.writeInt(field);
    }
}
