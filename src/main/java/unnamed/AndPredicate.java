/*
 * Combines a list of Guava predicates with logical AND: apply tests the components in list order
 * and stops at the first one that rejects the input. Equality and hash depend only on the
 * component list, and toString prints the components, comma-separated, inside a Predicates.and(
 * ... ) label.
 */
package unnamed;

import com.google.common.base.Predicate;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate implements Predicate, Serializable {
    public final List components;

    public AndPredicate(List components) {
        this.components = components;
    }

    /**
     * An empty list returns true; otherwise evaluation short-circuits, so components after the
     * first false result are never called.
     */
    public final boolean apply(Object o) {
        int index = 0;

        while (true) {
            List components = this.components;
            if (index >= components.size()) {
                return true;
            }

            if (!((Predicate) components.get(index)).apply(o)) {
                break;
            }

            ++index;
        }

        return false;
    }

    public final boolean equals(Object o) {
        if (o instanceof AndPredicate) {
            AndPredicate other = (AndPredicate) o;
            return this.components.equals(other.components);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        // A fixed offset is added to the list hash, so equal lists still give equal hashes, as
        // equals requires.
        return this.components.hashCode() + 306654252;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Predicates.and(");
        Iterator iterator = this.components.iterator();
        boolean first = true;

        while (iterator.hasNext()) {
            Object component = iterator.next();
            if (!first) {
                builder.append(',');
            }

            builder.append(component);
            first = false;
        }

        builder.append(')');
        return builder.toString();
    }
}
