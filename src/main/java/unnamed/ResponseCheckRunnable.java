/*
 * Runs a posted task for a comment panel: kind 0 refreshes it, and any other kind acts as a reply
 * timeout.
 */
package unnamed;

public final class ResponseCheckRunnable implements Runnable {

   public final byte kind;
   public final CommentPanel owner;

   public ResponseCheckRunnable(CommentPanel owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      CommentPanel owner = this.owner;
      switch (this.kind) {
         case 0:
            owner.refresh();
            break;
         default:
            // Clearing timeoutTask marks that no timeout is pending; the tip shows only if the
            // panel is still active.
            owner.timeoutTask = null;
            if (owner.isActive()) {
               TipBar.showTip(owner.context, "鱼小宝 暂时没有回应，稍后再问一次或刷新看看");
            }
      }

   }
}
