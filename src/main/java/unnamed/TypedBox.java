package unnamed;

/** Holds a format and reports a fixed four-character type code. */
public final class TypedBox implements Box {

  public final ControlPayload type;

  public TypedBox(ControlPayload type) {
    this.type = type;
  }

  /**
   * The type code is fixed and does not depend on the held format.
   */
  @Override
  public final int getBoxType() {
    return 1718776947;
  }
}
