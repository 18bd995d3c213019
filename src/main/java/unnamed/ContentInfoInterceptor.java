/*
 * Takes a content wrapper and returns the wrapper to use in its place.
 */
package unnamed;

public interface ContentInfoInterceptor {
    ContentInfoWrapper intercept(ContentInfoWrapper contentInfoWrapper);
}
