package unnamed;

/** A reference to a class-like type; implementations that wrap a Java class are ClassBacked. */
public interface TypeReference {
}
