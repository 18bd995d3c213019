/*
 * A ContentInfoInterceptor that hands back the same payload instance it was given, unchanged.
 */
package unnamed;

public final class IdentityInterceptor implements ContentInfoInterceptor {

    @Override
    public final ContentInfoWrapper intercept(ContentInfoWrapper payload) {
        return payload;
    }
}
