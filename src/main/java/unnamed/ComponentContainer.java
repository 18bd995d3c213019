package unnamed;

/** The base of ActivityComponent; it declares no members. */
public abstract class ComponentContainer {
}
