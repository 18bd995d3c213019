package unnamed;

/**
 * Checked exception whose message carries the input format's string form.
 */
public final class UnhandledFormatException extends Exception {

  public UnhandledFormatException(AudioFormat2 inputFormat) {
    super("Unhandled input format: " + inputFormat);
  }

}
