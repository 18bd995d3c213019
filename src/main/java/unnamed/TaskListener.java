/*
 * Callbacks for the stages of an HttpRequest, each with an int: start, progress, completion, error
 * and release.
 */
package unnamed;

public interface TaskListener {
    void onComplete(int i, HttpRequest httpRequest);

    void onError(int i, HttpRequest httpRequest, Exception exc);

    void onProgress(int i, HttpRequest httpRequest, int i2);

    void onStart(int i, HttpRequest httpRequest);

    void onRelease(int i, HttpRequest httpRequest);
}
