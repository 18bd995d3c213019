package unnamed;

import java.util.List;

/**
 * The track groups the player offers (media3's Tracks); items holds ResultItem entries.
 */
public final class ResultList {
    public final List items;

    public ResultList(List items) {
        this.items = items;
    }
}
