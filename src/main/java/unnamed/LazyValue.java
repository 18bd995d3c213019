package unnamed;

/**
 * Flags the builder as built, then makes the list from count and values.
 */
public final class LazyValue extends LazyBuilder {

    public final RegularImmutableList resolve() {
        this.built = true;
        return ListFactory.of(this.count, this.values);
    }
}
