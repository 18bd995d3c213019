package unnamed;

/**
 * Passes every payload through unchanged, returning the same instance.
 */
public final class IdentityInterceptor implements ContentInfoInterceptor {

    @Override
    public final ContentPayload intercept(ContentPayload payload) {
        return payload;
    }
}
