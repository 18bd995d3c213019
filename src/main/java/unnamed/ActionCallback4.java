/*
 * Callback handed an ApiRequest together with the Timeline2 response for it.
 */
package unnamed;

public interface ActionCallback4 {
    void onResult(ApiRequest request, Timeline2 response);
}
