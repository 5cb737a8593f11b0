/*
 * Shared, stateless RxJava mapper that turns an OkHttp Response into its headers and then closes
 * the response.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;

import okhttp3.Response;

import rxhttp.wrapper.OkHttpCompat;
import rxhttp.wrapper.param.BaseRxHttp;

public final class ResponseHeadersFunction implements Function {
    public static final ResponseHeadersFunction INSTANCE = new ResponseHeadersFunction();

    @Override
    public final Object apply(Object o) {
        Response response = (Response) o;
        // touches BaseRxHttp's static state; the value is not used
        int rxHttpFlag = BaseRxHttp.a;
        try {
            return response.headers();
        } finally {
            OkHttpCompat.closeQuietly(response);
        }
    }
}
