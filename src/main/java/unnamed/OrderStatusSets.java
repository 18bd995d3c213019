/*
 * Holds the four mall order statuses as one read-only set that iterates as pending, shipped,
 * completed, cancelled.
 */
package unnamed;

import com.galvoto.quanzi.model.Mall;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The mall order statuses. */
public final class OrderStatusSets {
    public static final Set<String> ALL = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            Mall.Order.STATUS_PENDING, Mall.Order.STATUS_SHIPPED, Mall.Order.STATUS_COMPLETED,
            Mall.Order.STATUS_CANCELLED)));

    private OrderStatusSets() {
    }
}
