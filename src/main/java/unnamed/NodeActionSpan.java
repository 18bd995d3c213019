/*
 * Clickable text span that, when tapped, performs an accessibility action on a node and passes its
 * span id in the arguments bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class NodeActionSpan extends ClickableSpan {
   public final NodeInfoCompat provider;
   public final int actionId;
   public final int spanId;

   public NodeActionSpan(int spanId, NodeInfoCompat provider, int actionId) {
      this.spanId = spanId;
      this.provider = provider;
      this.actionId = actionId;
   }

   @Override
   public final void onClick(View widget) {
      Bundle arguments = new Bundle();
      arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
      // The action goes to provider.node with actionId; the clicked widget argument is not used.
      this.provider.node.performAction(this.actionId, arguments);
   }
}
