package rxhttp.wrapper.param;

import io.reactivex.rxjava3.functions.Function;
import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Stand-in for the RxHttp class that RxHttp's annotation processor generates (neither is served
 * here): starts a request and builds it up in a chain.
 */
@SuppressWarnings("unchecked")
public class RxHttp<P extends Param<P>, R extends RxHttp<P, R>> extends BaseRxHttp {
    final P param;

    RxHttp(P param) {
        this.param = param;
    }

    public static void init(OkHttpClient client) {
        RxHttpPlugins.init(client);
    }

    /** Runs on every request's param before the request is built. */
    public static void setOnParamAssembly(Function<Param<?>, Param<?>> onParamAssembly) {
        RxHttpPlugins.setOnParamAssembly(onParamAssembly);
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(new NoBodyParam(url));
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(new FormParam(url));
    }

    public static RxHttpJsonParam postJson(String url) {
        return new RxHttpJsonParam(new JsonParam(url));
    }

    @Override
    Param<?> getParam() {
        return param;
    }

    public R add(String key, Object value) {
        param.add(key, value);
        return (R) this;
    }

    /** Adds the pair only when isAdd is true. */
    public R add(String key, Object value, boolean isAdd) {
        return isAdd ? add(key, value) : (R) this;
    }

    public <T> R tag(Class<? super T> type, T tag) {
        param.tag(type, tag);
        return (R) this;
    }

    public R setCacheMode(CacheMode mode) {
        param.setCacheMode(mode);
        return (R) this;
    }
}
