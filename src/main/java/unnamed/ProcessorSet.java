package unnamed;

/**
 * The caller a RegistryBase prepares one registered child with: each timeline the child publishes
 * goes to the registry's bindItem under the child's key.
 */
public final class ProcessorSet implements ActionCallback4 {
    public final RegistryBase registry;
    public final Object id;

    public ProcessorSet(RegistryBase registry, Object id) {
        this.registry = registry;
        this.id = id;
    }

    @Override
    public final void onResult(ApiRequest request, Timeline2 timeline) {
        this.registry.bindItem(this.id, request, timeline);
    }
}
