package unnamed;

/**
 * The node provider used from API 26 on; the compat provider adds no extra data to nodes, so it
 * behaves as the older one.
 */
public final class DispatchWrapperApi26 extends DispatchWrapperLegacy {
    public DispatchWrapperApi26(DispatchWrapper compat) {
        super(compat);
    }
}
