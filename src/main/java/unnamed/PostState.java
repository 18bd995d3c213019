package unnamed;

/** A player that can tell its current timeline. */
public interface PostState {
    Object getCurrentState();
}
