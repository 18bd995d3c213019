package unnamed;

import java.io.IOException;

public interface RequestInterceptor {
    /**
     * Gets the chain and returns its response, and may fail with IOException.
     */
    ChainResponse intercept(InterceptorChain chain) throws IOException;
}
