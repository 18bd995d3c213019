package unnamed;

/** A text input offered with a notification action: the key its answer is stored under and its label. */
public final class ActionExtra {
    public final String resultKey;
    public final CharSequence label;

    public ActionExtra(String resultKey, CharSequence label) {
        this.resultKey = resultKey;
        this.label = label;
    }
}
