/*
 * Configures the shared RxHttp client once. It uses an OkHttp client with a file-backed cookie
 * jar, fixed timeouts, and logging and network interceptors. It also sets a disk response cache
 * and a hook that adjusts the parameters of every request.
 */
package unnamed;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class HttpInitializer {
    public static void init(Application context) {
        File cookieStore = new File(AppConfig.getRxHttpCookieDir());

        RxHttp.init(new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieStore))
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(new RequestLogInterceptor())
                .addNetworkInterceptor(new NetworkRequestInterceptor())
                .build());
        
        // The cache is limited to 102400 bytes (100 KB). In this mode the cache is read first and
        // the network is used when that fails. 1000L is the validity time passed to RxHttp.
        RxHttpPlugins.setCache(
                new File(AppConfig.getRxHttpCacheDir()),
                102400L,
                CacheMode.READ_CACHE_FAILED_REQUEST_NETWORK,
                1000L
        );
        // The "time" parameter is left out of cache keys, so requests that differ only in that
        // value share one entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
        RxHttp.setOnParamAssembly(RequestHeaderFunction.INSTANCE);
    }
}
