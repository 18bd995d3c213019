package unnamed;

/**
 * The options one settings sheet of a player control panel offers, with the one now in force.
 */
public final class OptionSheet {
    public final PlayerControlPanel owner;
    public final float[] options;
    public int selectedIndex;

    public OptionSheet(PlayerControlPanel owner, float[] options, int selectedIndex) {
        this.owner = owner;
        this.options = options;
        this.selectedIndex = selectedIndex;
    }
}
