/*
 * Single-method contract with the same signature as OkHttp's Interceptor.intercept: it takes the
 * chain and returns a Response.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public interface RequestInterceptor {
    Response intercept(Interceptor.Chain chain) throws IOException;
}
