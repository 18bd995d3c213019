/*
 * Immutable value pairing a numeric id with a name string.
 */
package unnamed;

public final class IdNamePair {
    public final long id;
    public final String name;

    public IdNamePair(long j, String str) {
        this.id = j;
        this.name = str;
    }
}
