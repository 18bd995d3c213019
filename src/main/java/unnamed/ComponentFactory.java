package unnamed;

/**
 * Builds a media source factory of the given class through its constructor that takes the data
 * source factory, as the default media source factory loads its optional format modules.
 */
public final class ComponentFactory {
    private ComponentFactory() {
    }

    public static Object create(Class clazz, XsProvider dataSourceFactory) {
        try {
            return clazz.getConstructor(XsProvider.class).newInstance(dataSourceFactory);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
