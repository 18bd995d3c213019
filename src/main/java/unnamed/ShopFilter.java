package unnamed;

/** Called after a post's shop card was changed, to refresh what shows it. */
public interface ShopFilter {
    void run();
}
