package unnamed;

/** A live connection to a peer, handed to the listeners of its events. */
public interface Connection {
}
