package unnamed;

import android.view.View;

/**
 * Tests a View. The condition is defined by each implementation.
 */
public interface ViewPredicate {
  boolean test(View view);
}
