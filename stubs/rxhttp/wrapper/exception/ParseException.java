package rxhttp.wrapper.exception;

import java.io.IOException;

/** Stand-in for RxHttp's ParseException (library not served here): the localized message is the error code. */
public class ParseException extends IOException {
    private final String errorCode;

    public ParseException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String getLocalizedMessage() {
        return errorCode;
    }
}
