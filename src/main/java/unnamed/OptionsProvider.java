package unnamed;

/** The player an analytics collector (ChatSession) reports on. */
public interface OptionsProvider {
}
