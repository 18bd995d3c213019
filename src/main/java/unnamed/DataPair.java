package unnamed;

/**
 * Both parts are final and set once. Neither is checked for null.
 */
public final class DataPair {
    public final FirstPart first;
    public final SecondPart second;

    public DataPair(FirstPart first, SecondPart second) {
        this.first = first;
        this.second = second;
    }
}
