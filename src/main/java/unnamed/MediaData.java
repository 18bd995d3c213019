package unnamed;

/** A media item as StateListener is told of it; it declares no members. */
public interface MediaData {
}
