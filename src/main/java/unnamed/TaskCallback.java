/*
 * Callback told when an o70 task completes or fails, with the task passed back in each case.
 */
package unnamed;

public interface TaskCallback {
    void onComplete(o70 task);

    void onError(o70 task);
}
