/*
 * Immutable pair storing a DialogCallback as first and a ResultContract as second; the constructor
 * takes them in the opposite order.
 */
package unnamed;

public final class ReaderWriterPair {
    public final DialogCallback first;
    public final ResultContract second;

    public ReaderWriterPair(ResultContract reader, DialogCallback writer) {
        this.first = writer;
        this.second = reader;
    }
}
