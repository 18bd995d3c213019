package unnamed;

/**
 * Makes the data source media is loaded from.
 */
public interface MediaLoader {
    DataSource getTarget();
}
