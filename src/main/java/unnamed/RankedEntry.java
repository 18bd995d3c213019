package unnamed;

/**
 * An entry ranked by score or rank, with label and name as tie-breakers (SortComparator kinds 20
 * and 21).
 */
public class RankedEntry {
    public int score;
    public int rank;
    public String label = "";
    public String name = "";
}
