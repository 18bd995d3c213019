package unnamed;

/** Told each new value of a number wheel. */
public interface PairTextUpdater2 {
    void onValueChanged(int newValue);
}
