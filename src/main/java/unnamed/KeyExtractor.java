/*
 * Maps an item object to a long key through a single method.
 */
package unnamed;

public interface KeyExtractor {
    long extractKey(Object item);
}
