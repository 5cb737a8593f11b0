package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stand-in for RxHttp's HttpStatusCodeException (library not served here): a reply outside 2xx.
 * The message is the reply's reason phrase, the localized message its status code.
 */
public class HttpStatusCodeException extends IOException {
    private final int statusCode;
    private final String result;

    public HttpStatusCodeException(Response response, String result) {
        super(response.message());
        this.statusCode = response.code();
        this.result = result;
    }

    @Override
    public String getLocalizedMessage() {
        return String.valueOf(statusCode);
    }

    /** The reply body. */
    public String getResult() {
        return result;
    }
}
