package unnamed;

/**
 * Callback that is handed ranges of text and can return a result afterwards.
 */
public interface TextFilter {

  /** Handles the range {@code checkFrom}..{@code checkTo} of {@code text}. */
  boolean accept(
      final CharSequence text,
      final int checkFrom,
      final int checkTo,
      final CodepointRecord record);

  /** Returns the result collected by this filter. */
  Object getResult();
}
