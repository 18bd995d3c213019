package unnamed;

import java.util.List;

/** A list that cannot be changed once built. */
public interface ImmutableList extends List {
}
