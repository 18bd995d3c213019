/*
 * Provider whose get builds a value according to kind. Kinds 0 to 2 create a component from the
 * Class held in argument, using the container. Any other kind builds a new ProviderImpl from the
 * container and the delegate of the HttpRequest2 held in argument.
 */
package unnamed;

public final class ProviderFactory implements Provider2 {
    public final byte kind;
    public final Object argument;
    public final XsProvider container;

    public ProviderFactory(Object obj, ContainerImpl containerImpl, byte b) {
        this.kind = b;
        this.argument = obj;
        this.container = containerImpl;
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        XsProvider container = this.container;
        Object argument = this.argument;
        switch (kind) {
            case 0:
            case 1:
            case 2:
                return ComponentFactory.create((Class) argument, (XsProvider) container);
            default:
                // For these kinds, argument must be an HttpRequest2 whose delegate is a
                // RendererFactory, or the casts throw ClassCastException.
                HttpRequest2 httpRequest2 = (HttpRequest2) argument;
                return new ProviderImpl(container, (RendererFactory) httpRequest2.delegate);
        }
    }
}
