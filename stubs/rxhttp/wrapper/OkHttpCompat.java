package rxhttp.wrapper;

import okhttp3.Response;

/** Stand-in for RxHttp's OkHttpCompat (library not served here). */
public final class OkHttpCompat {
    /** Closes the response, ignoring any failure. */
    public static void closeQuietly(Response response) {
        try {
            response.close();
        } catch (Exception ignored) {
        }
    }
}
