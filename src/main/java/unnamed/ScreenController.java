package unnamed;

/**
 * Hands refresh requests on to the callback that does the refreshing.
 */
public final class ScreenController {
    public final MultiTargetCallback delegate;

    public ScreenController(MultiTargetCallback delegate) {
        this.delegate = delegate;
    }
}
