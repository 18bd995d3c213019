package unnamed;

/** A one-argument function. */
public interface Converter {
    Object apply(Object value);
}
