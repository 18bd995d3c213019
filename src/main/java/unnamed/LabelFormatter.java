package unnamed;

/**
 * Derives label, display, hint, summary and key strings from one value.
 */
public interface LabelFormatter {
  String toLabel(Object value);

  String toDisplay(Object value);

  String toHint(Object value);

  /** Whether the value shows as empty. Implementors override this or isEmpty2; each answers through the other. */
  default boolean isEmpty(Object value) {
    return isEmpty2(value);
  }

  default boolean isEmpty2(Object value) {
    return isEmpty(value);
  }

  String toSummary(Object value);

  String toKey(Object value);
}
