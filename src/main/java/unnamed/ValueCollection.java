package unnamed;

import java.util.Collection;

/** A collection view that cannot be changed (Guava's ImmutableCollection), e.g. a map's values. */
public interface ValueCollection extends Collection {
}
