package unnamed;

/**
 * Names the model class one initializer of a model factory builds.
 */
public final class ModelInitializer {
    public final Class type;

    public ModelInitializer(Class type) {
        this.type = type;
    }
}
