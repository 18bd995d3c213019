/*
 * Immutable pair with value equality: two pairs are equal when both parts match by Objects.equals,
 * null parts included.
 */
package unnamed;

/** Two values held together, a key (first) and its value (second). */
public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ValuePair)) {
            return false;
        }
        ValuePair p = (ValuePair) o;
        return java.util.Objects.equals(first, p.first) && java.util.Objects.equals(second, p.second);
    }

    @Override
    public int hashCode() {
        // Example: a first that hashes to 1 and a second that hashes to 2 give 33. Swapped, they
        // give 63, so order matters.
        return java.util.Objects.hashCode(first) * 31 + java.util.Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
