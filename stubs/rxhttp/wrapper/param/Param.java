package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Stand-in for RxHttp's Param (library not served here): one request's url, query, headers,
 * tags, cache mode and (in the subclasses) body.
 */
public abstract class Param<P extends Param<P>> implements IParam<P>, IHeaders<P> {
    private final String url;
    private final String method;
    private final List<Object[]> query = new ArrayList<>();
    private final Headers.Builder headers = new Headers.Builder();
    private final Request.Builder builder = new Request.Builder();
    private CacheMode cacheMode;

    Param(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    P self() {
        return (P) this;
    }

    @Override
    public P addQuery(String key, Object value) {
        query.add(new Object[]{key, value, false});
        return self();
    }

    @Override
    public P addEncodedQuery(String key, Object value) {
        query.add(new Object[]{key, value, true});
        return self();
    }

    @Override
    public P removeAllQuery(String key) {
        query.removeIf(q -> q[0].equals(key));
        return self();
    }

    @Override
    public <T> P tag(Class<? super T> type, T tag) {
        builder.tag(type, tag);
        return self();
    }

    @Override
    public Headers.Builder getHeadersBuilder() {
        return headers;
    }

    public P setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return self();
    }

    /** The mode set on this request, or null for the global one. */
    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** The url with its query. */
    public String getUrl() {
        return withQuery(null).toString();
    }

    private HttpUrl.Builder withQuery(Set<String> exclude) {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Object[] q : query) {
            String key = (String) q[0];
            String value = q[1] == null ? null : String.valueOf(q[1]);
            if (exclude != null && exclude.contains(key)) {
                continue;
            }
            if ((Boolean) q[2]) {
                b.addEncodedQueryParameter(key, value);
            } else {
                b.addQueryParameter(key, value);
            }
        }
        return b;
    }

    /** The body to send, null for a request without one. */
    abstract RequestBody body();

    /** Adds the body's parameters, other than the excluded keys, to a cache key. */
    abstract void addCacheKeyParams(HttpUrl.Builder key, Set<String> exclude);

    public Request buildRequest() {
        return builder.url(withQuery(null).build()).headers(headers.build()).method(method, body()).build();
    }

    /** Method, url, query and body parameters, without the excluded keys. */
    public String getCacheKey(Set<String> exclude) {
        HttpUrl.Builder key = withQuery(exclude);
        addCacheKeyParams(key, exclude);
        return method + " " + key.build();
    }
}
