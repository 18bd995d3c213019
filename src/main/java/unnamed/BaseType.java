package unnamed;

/** The base of BaseConstants; it declares no members. */
public abstract class BaseType {
}
