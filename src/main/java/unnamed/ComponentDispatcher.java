package unnamed;

/** ActivityComponent's dispatcher, made with the component; it declares no members. */
public final class ComponentDispatcher {
}
