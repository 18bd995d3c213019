package unnamed;

/**
 * Implemented by anything able to hand out a ViewModelStore.
 */
public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
