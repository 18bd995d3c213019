package unnamed;

/**
 * Derives label, display, hint, summary and key strings from one value.
 */
public interface LabelFormatter {
  String toLabel(Object value);

  String toDisplay(Object value);

  String toHint(Object value);

  boolean isEmpty(Object value);

  String toSummary(Object value);

  String toKey(Object value);
}
