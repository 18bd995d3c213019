/*
 * Immutable set of display options copied from an OptionsBuilder: fifteen boolean flags, integer
 * keys held in a SparseBooleanArray, and per-key maps from TrackGroupArray to values, on top of
 * what BaseOptions holds. Instances are built through the builder constructor. Equality compares
 * every part, while hashCode mixes only the superclass hash and the flags.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Map;

public final class DisplayOptions extends BaseOptions {
    public static final int NO_FLAGS = 0;
    public final boolean flagG;
    public final boolean flagH;
    public final boolean flagI;
    public final boolean flagJ;
    public final boolean flagK;
    public final boolean flagL;
    public final boolean flagM;
    public final boolean flagN;
    public final boolean flagO;
    public final boolean flagP;
    public final boolean flagQ;
    public final boolean flagR;
    public final boolean flagS;
    public final boolean flagT;
    public final boolean flagU;
    /**
     * Per-integer-key maps. equals compares them deeply, but hashCode leaves them out.
     */
    public final SparseArray<Map<TrackGroupArray, Object>> nestedMaps;
    /**
     * equals uses this as a key set. Its boolean values never affect equality or hashing.
     */
    public final SparseBooleanArray flagSet;

    static {
        OptionsBuilder optionsBuilder = new OptionsBuilder();
        new DisplayOptions(optionsBuilder);
        int i = Util.SDK_INT;
        Integer.toString(1000, 36);
        Integer.toString(1001, 36);
        Integer.toString(1002, 36);
        Integer.toString(1003, 36);
        Integer.toString(1004, 36);
        Integer.toString(1005, 36);
        Integer.toString(1006, 36);
        Integer.toString(1007, 36);
        Integer.toString(1008, 36);
        Integer.toString(1009, 36);
        Integer.toString(1010, 36);
        Integer.toString(1011, 36);
        Integer.toString(1012, 36);
        Integer.toString(1013, 36);
        Integer.toString(1014, 36);
        Integer.toString(1015, 36);
        Integer.toString(1016, 36);
        Integer.toString(1017, 36);
        Integer.toString(1018, 36);
    }

    /**
     * Copies fields one to one. The sparse arrays are assigned by reference, so this instance
     * shares those array objects with the builder.
     */
    public DisplayOptions(OptionsBuilder optionsBuilder) {
        super(optionsBuilder);
        this.flagG = optionsBuilder.flagG;
        this.flagH = optionsBuilder.flagH;
        this.flagI = optionsBuilder.flagI;
        this.flagJ = optionsBuilder.flagJ;
        this.flagK = optionsBuilder.flagK;
        this.flagL = optionsBuilder.flagL;
        this.flagM = optionsBuilder.flagM;
        this.flagN = optionsBuilder.flagN;
        this.flagO = optionsBuilder.flagO;
        this.flagP = optionsBuilder.flagP;
        this.flagQ = optionsBuilder.flagQ;
        this.flagR = optionsBuilder.flagR;
        this.flagS = optionsBuilder.flagS;
        this.flagT = optionsBuilder.flagT;
        this.flagU = optionsBuilder.flagU;
        this.nestedMaps = optionsBuilder.nestedMaps;
        this.flagSet = optionsBuilder.flagSet;
    }

    @Override // unnamed.BaseOptions
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact runtime class, and super.equals must agree before any flag is
        // checked.
        if (obj != null && DisplayOptions.class == obj.getClass()) {
            DisplayOptions displayOptions = (DisplayOptions) obj;
            if (super.equals(displayOptions) && this.flagG == displayOptions.flagG && this.flagH == displayOptions.flagH
                    && this.flagI == displayOptions.flagI && this.flagJ == displayOptions.flagJ
                    && this.flagK == displayOptions.flagK && this.flagL == displayOptions.flagL
                    && this.flagM == displayOptions.flagM && this.flagN == displayOptions.flagN
                    && this.flagO == displayOptions.flagO && this.flagP == displayOptions.flagP
                    && this.flagQ == displayOptions.flagQ && this.flagR == displayOptions.flagR
                    && this.flagS == displayOptions.flagS && this.flagT == displayOptions.flagT
                    && this.flagU == displayOptions.flagU) {
                SparseBooleanArray sparseBooleanArray = displayOptions.flagSet;
                SparseBooleanArray sparseBooleanArray2 = this.flagSet;
                int size = sparseBooleanArray2.size();
                // Equal sizes plus every key of this found in the other means the two key sets are
                // identical, because sparse-array keys are unique. For example, keys {1,4} against
                // {1,5} fail on 4.
                if (sparseBooleanArray.size() == size) {
                    // only the keys are compared
                    for (int i = 0; i < size; i++) {
                        if (sparseBooleanArray.indexOfKey(sparseBooleanArray2.keyAt(i)) < 0) {
                            return false;
                        }
                    }
                    SparseArray<Map<TrackGroupArray, Object>> sparseArray = displayOptions.nestedMaps;
                    SparseArray<Map<TrackGroupArray, Object>> sparseArray2 = this.nestedMaps;
                    int size2 = sparseArray2.size();
                    // nestedMaps uses the same approach: sizes must match, each key of this must
                    // exist in the other, and the maps under that key are then compared entry by
                    // entry.
                    if (sparseArray.size() != size2) {
                        return false;
                    }
                    for (int i2 = 0; i2 < size2; i2++) {
                        int indexOfKey = sparseArray.indexOfKey(sparseArray2.keyAt(i2));
                        if (indexOfKey < 0) {
                            return false;
                        }
                        Map<TrackGroupArray, Object> valueAt = sparseArray2.valueAt(i2);
                        Map<TrackGroupArray, Object> valueAt2 = sparseArray.valueAt(indexOfKey);
                        int size3 = valueAt.size();
                        if (valueAt2.size() != size3) {
                            return false;
                        }
                        // With equal sizes, finding every entry of this map in the other with an
                        // equal value proves the two maps equal. A key that is missing, or present
                        // with a different value, returns false.
                        for (Map.Entry<TrackGroupArray, Object> entry : valueAt.entrySet()) {
                            TrackGroupArray key = entry.getKey();
                            if (valueAt2.containsKey(key) && Util.areEqual(entry.getValue(), valueAt2.get(key))) {
                                continue;
                            }
                            return false;
                        }
                    }
                    // Reached only when the flags, the key set and all nested maps match.
                    return true;
                }
            }
        }
        return false;
    }

    @Override // unnamed.BaseOptions
    public final int hashCode() {
        // Standard 31-multiplier fold: start at super.hashCode()+31, then for each flag G through
        // U compute h = h*31 + (1 if set, else 0). With a superclass hash of 0 and only flagU set,
        // the result is 31^16 + 1, wrapped to int. Equal objects share the superclass hash and the
        // flags, so leaving the arrays out keeps hashCode consistent with equals.
        return (((((((((((((((super.hashCode() + 31) * 31 + (this.flagG ? 1 : 0)) * 31 + (this.flagH ? 1 : 0)) * 31
                + (this.flagI ? 1 : 0)) * 31 + (this.flagJ ? 1 : 0)) * 31 + (this.flagK ? 1 : 0)) * 31
                + (this.flagL ? 1 : 0)) * 31 + (this.flagM ? 1 : 0)) * 31 + (this.flagN ? 1 : 0)) * 31
                + (this.flagO ? 1 : 0)) * 31 + (this.flagP ? 1 : 0)) * 31 + (this.flagQ ? 1 : 0)) * 31
                + (this.flagR ? 1 : 0)) * 31 + (this.flagS ? 1 : 0)) * 31 + (this.flagT ? 1 : 0)) * 31
                + (this.flagU ? 1 : 0);
    }
}
