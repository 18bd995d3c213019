/*
 * Completes a LazyBuilder by marking it built and returning its count values as a list.
 */
package unnamed;

public final class LazyValue extends LazyBuilder {

    public final RegularFrozenList resolve() {
        this.built = true;
        return AbstractReadOnlyList.asList(this.count, this.values);
    }
}
