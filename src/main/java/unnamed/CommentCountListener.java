package unnamed;

/**
 * Told by a comment panel how many comments its target has after each load.
 */
public interface CommentCountListener {
    void updateCommentCount(int total);
}
