/*
 * Keeps a request source together with an untyped list that starts out empty.
 */
package unnamed;

import java.util.ArrayList;

public final class PendingRequests {
   public final RequestSource source;
   public final ArrayList items;

   public PendingRequests(RequestSource source) {
      this.source = source;
      this.items = new ArrayList();
   }
}
