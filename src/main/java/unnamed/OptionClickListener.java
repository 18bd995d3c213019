package unnamed;

/**
 * Receives the index of the option picked from a list of choices; the same callback as
 * ActionListener, under the name the dispatch classes implement.
 */
public interface OptionClickListener extends ActionListener {
}
