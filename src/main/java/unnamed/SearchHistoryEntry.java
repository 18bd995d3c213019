package unnamed;

/** One past search: the keyword and when it was searched ("" when unknown). */
public final class SearchHistoryEntry {
    public final String keyword;
    public final String searchedAt;

    public SearchHistoryEntry(String keyword, String searchedAt) {
        this.keyword = keyword;
        this.searchedAt = searchedAt;
    }
}
