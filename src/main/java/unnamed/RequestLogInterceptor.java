/*
 * OkHttp interceptor that, before sending a request, logs its method, encoded URL with parameters,
 * body type and length, and headers. After the chain returns, it logs the response status code. A
 * String tag on the request labels both lines, with a fixed label used when the tag is empty.
 */
package unnamed;

import android.text.TextUtils;

import com.alvebex.core.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import rxhttp.wrapper.utils.LogUtil;

public class RequestLogInterceptor implements Interceptor {
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        final Request request = chain.request();
        String tag = request.tag(String.class);
        if (TextUtils.isEmpty(tag)) {
            tag = "TokenInterceptor.intercept";
        }

        final RequestBody requestBody = request.body();
        final String httpUrl = LogUtil.getEncodedUrlAndParams(request);
        final StringBuilder sb = CommonUtil.newStringBuilder("\n");
        sb.append(request.method())
          .append(": ")
          .append(httpUrl);
        if (requestBody != null) {
            sb.append("\n\nContent-Type: ").append(requestBody.contentType());
            // contentLength can throw. The exception is swallowed so logging never stops the
            // request, and the length line is then left without a value.
            try {
                sb.append("\nContent-Length: ").append(requestBody.contentLength());
            } catch (IOException ignored) {

            }
        }
        // Places a blank line before the headers whether or not the body lines were written.
        sb.append(requestBody == null ? "\n\n" : "\n").append(request.headers());
        Log.d(CommonUtil.newStringBuilderWithStrings(tag, " request:").append(sb).toString());

        // If proceed throws, the exception propagates and no code line is logged.
        Response response = chain.proceed(request);
        Log.d(CommonUtil.newStringBuilderWithStrings(tag, " code:").append(response.code()).toString());
        return response;
    }
}
