/*
 * Answers whether any of several bit indices is set in a Wrapper, and compares by that wrapper.
 */
package unnamed;

public final class FlagSet {
    public final Wrapper flags;

    public FlagSet(Wrapper wrapper) {
        this.flags = wrapper;
    }

    /**
     * Returns at the first set index, and returns false when no indices are given. With bits 2 and
     * 5 set, containsAny(1, 5) is true.
     */
    public final boolean containsAny(int... indices) {
        for (int i : indices) {
            if (this.flags.bits.get(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlagSet)) {
            return false;
        }
        return this.flags.equals(((FlagSet) obj).flags);
    }

    @Override
    public final int hashCode() {
        return this.flags.hashCode();
    }
}
