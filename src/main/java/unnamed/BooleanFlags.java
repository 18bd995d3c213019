/*
 * Holds an optional boolean as an immutable Key value, with hasValue telling an explicitly set
 * false apart from no value at all. Both constructors fix the two fields once. equals and hashCode
 * use the same pair, so equal instances always hash alike.
 */
package unnamed;

import java.util.Arrays;

public final class BooleanFlags extends Key {
    public static final ModelConverter CREATOR;
    public static final String ORIGIN_KEY;
    public static final String VALUE_KEY;
    public final boolean hasValue;
    public final boolean value;

    static {
        // Integer.toString in radix 36 turns 1 and 2 into the strings "1" and "2", which serve as
        // the field keys.
        VALUE_KEY = Integer.toString(1, 36);
        ORIGIN_KEY = Integer.toString(2, 36);
        CREATOR = new ModelConverter((byte) 26);
    }

    public BooleanFlags(boolean value) {
        this.hasValue = true;
        this.value = value;
    }

    /**
     * The empty instance keeps value false with hasValue false, so equals tells it apart from new
     * BooleanFlags(false).
     */
    public BooleanFlags() {
        this.hasValue = false;
        this.value = false;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof BooleanFlags) {
            BooleanFlags booleanFlags = (BooleanFlags) obj;
            return this.value == booleanFlags.value && this.hasValue == booleanFlags.hasValue;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.hasValue), Boolean.valueOf(this.value)});
    }
}
