package unnamed;

/**
 * The hex digits used for percent-escapes, upper case as URLs write them.
 */
public final class HexTable {
    public static final char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private HexTable() {
    }
}
