package unnamed;

public class ObservableValue extends androidx.lifecycle.b {
    /**
     * g is incremented on every assignment, even when obj is unchanged.
     */
    public final void assignValue(Object obj) {
        a("setValue");
        this.g++;
        this.e = obj;
        c(null);
    }
}
