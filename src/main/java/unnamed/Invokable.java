package unnamed;

/**
 * A function of no arguments returning a value (Kotlin's Function0). Implementors override invoke
 * or call; each answers through the other.
 */
public interface Invokable {
    default Object invoke() {
        return call();
    }

    default Object call() {
        return invoke();
    }
}
