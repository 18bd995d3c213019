package unnamed;

/** A listener ApiResponseHandler delivers events to; the events it sends need no call on it. */
public interface ConverterValue {
}
