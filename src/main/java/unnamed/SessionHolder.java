package unnamed;

// Holds a single configuration reference.
public final class SessionHolder {

  /**
   * Set once at construction and never reassigned.
   */
  public final TrackGroupConfiguration context;

  public SessionHolder(TrackGroupConfiguration context) {
    this.context = context;
  }

}
