package unnamed;

/**
 * Hears which entry of an option sheet was picked, by its index in the list shown.
 */
public interface ActionListener {
    void onOptionSelected(int index);
}
