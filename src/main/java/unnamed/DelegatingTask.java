/*
 * Adapts an HttpCall2 to the AbstractTask contract, so running the task starts the wrapped call.
 */
package unnamed;

public final class DelegatingTask extends AbstractTask {
   public final HttpCall2 target;

   public DelegatingTask(HttpCall2 target) {
      this.target = target;
   }

   @Override
   public final void execute() {
      this.target.start();
   }
}
