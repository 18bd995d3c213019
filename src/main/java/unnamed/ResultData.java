package unnamed;

/** A loaded result handed to AppUpdateHelper.onData: the value and where it came from. */
public final class ResultData {
    public final Object value;
    public final String source;

    public ResultData(Object value, String source) {
        this.value = value;
        this.source = source;
    }
}
