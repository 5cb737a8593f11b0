package rxhttp.wrapper.utils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/** Stand-in for RxHttp's LogUtil (library not served here). */
public final class LogUtil {
    /**
     * The encoded url; form fields are appended as query pairs, any other body except multipart
     * follows as text after a blank line.
     */
    public static String getEncodedUrlAndParams(Request request) throws IOException {
        StringBuilder sb = new StringBuilder(request.url().toString());
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                sb.append(i == 0 && request.url().encodedQuery() == null ? '?' : '&')
                        .append(form.encodedName(i)).append('=').append(form.encodedValue(i));
            }
        } else if (body != null && !(body instanceof MultipartBody)) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            sb.append("\n\n").append(buffer.readUtf8());
        }
        return sb.toString();
    }
}
