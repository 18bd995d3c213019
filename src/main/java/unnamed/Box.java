package unnamed;

/** A box that reports its four-character type code. */
public interface Box {
    int getBoxType();
}