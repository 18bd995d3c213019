package unnamed;

/**
 * The adapter of the notice cards on the messages tab. host leads back to the fragment that opens
 * a tapped notice.
 */
public final class RecommendCardAdapter {
    public final ActionHolder host;

    public RecommendCardAdapter(ActionHolder host) {
        this.host = host;
    }
}
