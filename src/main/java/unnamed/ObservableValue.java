package unnamed;

public class ObservableValue extends androidx.lifecycle.LiveData {
    /**
     * The version is incremented on every assignment, even when obj is unchanged
     * (LiveData.setValue: main-thread check, version, value, dispatch to observers).
     */
    public final void assignValue(Object obj) {
        setValue(obj);
    }
}
