/*
 * An OkHttp-style interceptor with two modes chosen by kind. In mode 0 it sends cookies from the
 * process-wide CookieManager with the request, then stores the response headers back under the
 * same URL. In any other mode it overwrites User-Agent and Accept-Language with fixed values.
 * Cookie errors never fail the call, and the request still goes through the chain.
 */
package unnamed;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 请求拦截器：{@link #kind} 为 0 时把默认 {@link CookieManager} 中的 Cookie 带上请求并保存响应里的 Cookie，
 * 其他取值时补上浏览器 User-Agent 与 Accept-Language 请求头。
 */
public final class HeaderInterceptor implements Interceptor {

    public final byte kind;

    public HeaderInterceptor(byte kind) {
        this.kind = kind;
    }

    @Override
    public Response intercept(InterceptorChain chain) {
        switch (kind) {
            case 0x00: {
                HttpRequest holder = chain.request;
                // Cookie handling runs only when the default handler is a CookieManager.
                // Otherwise, or when no default is set, both cookie steps are skipped.
                CookieManager cookieManager = CookieHandler.getDefault() instanceof CookieManager
                        ? (CookieManager) CookieHandler.getDefault() : null;

                if (cookieManager != null) {
                    // Any failure while adding cookies is swallowed, and the request goes out
                    // without the added Cookie header.
                    try {
                        URI cookieURI;
                        try {
                            // If converting the URL object fails, the URI is rebuilt from the raw
                            // url string.
                            cookieURI = ((RequestUrl) holder.url).toUri();
                        } catch (Throwable ignore) {
                            cookieURI = URI.create(((RequestUrl) holder.url).url);
                        }

                        // An empty request-header map is passed, so the lookup depends on the URI
                        // alone.
                        List<String> cookies = cookieManager.get(cookieURI, new HashMap<>()).get("Cookie");
                        if (cookies != null && !cookies.isEmpty()) {
                            HttpRequest2 requestBuilder = holder.newBuilder();
                            StringBuilder builder = new StringBuilder();
                            Iterator<String> iterator = cookies.iterator();
                            // Joins the values with "; ", for example ["a=1", "b=2"] becomes "a=1;
                            // b=2". A single value gets no separator.
                            if (iterator.hasNext()) {
                                CharSequence value = iterator.next();
                                while (true) {
                                    builder.append(value);
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    builder.append("; ");
                                    value = iterator.next();
                                }
                            }
                            ((HeadersBuilder) requestBuilder.headers).set("Cookie", builder.toString());
                            // The request is rebuilt only when at least one cookie exists, and set
                            // replaces any Cookie header already on it.
                            holder = requestBuilder.build();
                        }
                    } catch (Throwable ignore) {
                    }
                }

                // The rewritten request is the one whose URL is reused below when storing cookies.
                Response response = chain.proceed(holder);

                if (cookieManager != null) {
                    try {
                        URI cookieURI;
                        try {
                            cookieURI = ((RequestUrl) holder.url).toUri();
                        } catch (Throwable ignore) {
                            cookieURI = URI.create(((RequestUrl) holder.url).url);
                        }
                        // Passes every response header, and CookieManager picks the cookie-setting
                        // headers out of that multimap.
                        cookieManager.put(cookieURI, response.headers.toMultimap());
                    } catch (Throwable ignore) {
                    }
                }
                return response;
            }

            default: {
                // set replaces any existing values for these two headers instead of adding
                // duplicates.
                HttpRequest2 requestBuilder = chain.request.newBuilder();
                ((HeadersBuilder) requestBuilder.headers)
                        .set("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
                ((HeadersBuilder) requestBuilder.headers)
                        .set("Accept-Language", "zh-CN,zh;q=0.9");
                return chain.proceed(requestBuilder.build());
            }
        }
    }
}
