package unnamed;

/** A type reference that is backed by a Java class. */
public interface ClassBacked {
    Class getJavaClass();
}
