/*
 * Declares one lookup that maps an object to an integer index.
 */
package unnamed;

public interface Indexer {
    int indexOf(Object obj);
}
