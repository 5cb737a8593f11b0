package rxhttp.wrapper.param;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Response;
import rxhttp.IRxHttp;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.parse.StreamParser;

/**
 * Stand-in for the BaseRxHttp that RxHttp's annotation processor generates (neither is served
 * here): runs the request on Schedulers.io() through the client given to RxHttp.init, after the
 * param assembly hook, with the disk cache of RxHttpPlugins.
 */
public abstract class BaseRxHttp implements IRxHttp {
    public static int a;
    private long progressOffset;

    abstract Param<?> getParam();

    @Override
    public BaseRxHttp setRangeHeader(long start, long end, boolean connectLastProgress) {
        getParam().setRangeHeader(start, end);
        progressOffset = connectLastProgress ? start : 0;
        return this;
    }

    /** The reply body; a reply outside 2xx fails with HttpStatusCodeException. */
    public Observable<String> asString() {
        return Observable.<String>create(emitter -> {
            try {
                Param<?> param = RxHttpPlugins.onParamAssembly(getParam());
                CacheMode mode = param.getCacheMode() != null ? param.getCacheMode() : RxHttpPlugins.getCacheMode();
                String key = mode == CacheMode.READ_CACHE_FAILED_REQUEST_NETWORK ? param.getCacheKey(RxHttpPlugins.getExcludeCacheKeys()) : null;
                String body = key == null ? null : RxHttpPlugins.readCache(key);
                if (body == null) {
                    Call call = RxHttpPlugins.getOkHttpClient().newCall(param.buildRequest());
                    emitter.setCancellable(call::cancel);
                    try (Response response = call.execute()) {
                        body = response.body().string();
                        if (!response.isSuccessful()) {
                            throw new HttpStatusCodeException(response, body);
                        }
                    }
                    if (key != null) {
                        RxHttpPlugins.writeCache(key, body);
                    }
                }
                emitter.onNext(body);
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes the reply through the parser and emits its result; the download's percentage goes to
     * progress on scheduler (directly when scheduler is null).
     */
    public <T> Observable<T> asParser(StreamParser<T> parser, Scheduler scheduler, Consumer<Integer> progress) {
        return Observable.<T>create(emitter -> {
            try {
                Param<?> param = RxHttpPlugins.onParamAssembly(getParam());
                Call call = RxHttpPlugins.getOkHttpClient().newCall(param.buildRequest());
                emitter.setCancellable(call::cancel);
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new HttpStatusCodeException(response, response.body().string());
                    }
                    long total = progressOffset + response.body().contentLength();
                    int[] last = {-1};
                    T result = parser.parse(response, done -> {
                        int percent = total <= 0 ? 0 : (int) ((progressOffset + done) * 100 / total);
                        if (progress != null && percent != last[0]) {
                            last[0] = percent;
                            if (scheduler == null) {
                                progress.accept(percent);
                            } else {
                                scheduler.scheduleDirect(() -> {
                                    try {
                                        progress.accept(percent);
                                    } catch (Throwable ignored) {
                                    }
                                });
                            }
                        }
                    });
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }
}
