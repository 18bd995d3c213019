/*
 * Concrete BaseLoader that adds no behaviour of its own and passes its config straight to the base
 * constructor.
 */
package unnamed;

public final class DefaultLoader extends BaseLoader {

    public DefaultLoader(LoaderConfig loaderConfig) {
        super(loaderConfig);
    }
}
