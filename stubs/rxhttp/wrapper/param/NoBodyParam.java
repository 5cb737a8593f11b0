package rxhttp.wrapper.param;

import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/** Stand-in for RxHttp's NoBodyParam (library not served here): a GET whose parameters go in the query. */
public class NoBodyParam extends Param<NoBodyParam> {
    public NoBodyParam(String url) {
        super(url, "GET");
    }

    @Override
    public NoBodyParam add(String key, Object value) {
        return addQuery(key, value);
    }

    @Override
    RequestBody body() {
        return null;
    }

    @Override
    void addCacheKeyParams(HttpUrl.Builder key, Set<String> exclude) {
    }
}
