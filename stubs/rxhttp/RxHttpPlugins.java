package rxhttp;

import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.Param;

/**
 * Stand-in for RxHttp's RxHttpPlugins (library not served here): the shared client, the param
 * assembly hook and a disk cache of reply bodies, one file per cache key.
 */
public final class RxHttpPlugins {
    private static OkHttpClient client;
    private static Function<Param<?>, Param<?>> onParamAssembly;
    private static File cacheDir;
    private static long cacheMaxSize;
    private static CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    private static long cacheValidTime;
    private static Set<String> excludeCacheKeys = new HashSet<>();

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static void setOnParamAssembly(Function<Param<?>, Param<?>> function) {
        onParamAssembly = function;
    }

    public static Param<?> onParamAssembly(Param<?> param) throws Throwable {
        return onParamAssembly == null ? param : onParamAssembly.apply(param);
    }

    /** Replies are kept in dir (at most maxSize bytes) and read back for validTime ms. */
    public static void setCache(File dir, long maxSize, CacheMode mode, long validTime) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
        cacheValidTime = validTime;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys = new HashSet<>(Arrays.asList(keys));
    }

    public static Set<String> getExcludeCacheKeys() {
        return excludeCacheKeys;
    }

    public static CacheMode getCacheMode() {
        return cacheMode;
    }

    /** The cached body for key if it is younger than the valid time, else null. */
    public static String readCache(String key) throws IOException {
        File file = cacheFile(key);
        if (file == null || !file.exists() || System.currentTimeMillis() - file.lastModified() > cacheValidTime) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        }
    }

    /** Stores body under key, then drops the oldest entries while the cache is over its size. */
    public static void writeCache(String key, String body) throws IOException {
        File file = cacheFile(key);
        if (file == null) {
            return;
        }
        cacheDir.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeUtf8(body);
        }
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; total > cacheMaxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static File cacheFile(String key) {
        return cacheDir == null ? null : new File(cacheDir, ByteString.encodeUtf8(key).md5().hex());
    }
}
