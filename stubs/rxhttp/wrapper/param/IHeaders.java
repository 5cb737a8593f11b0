package rxhttp.wrapper.param;

import java.util.Map;

import okhttp3.Headers;
import unnamed.IHeadersDefaults;

/** Stand-in for RxHttp's IHeaders (library not served here): request headers. */
@SuppressWarnings("unchecked")
public interface IHeaders<P extends Param<P>> {
    Headers.Builder getHeadersBuilder();

    default P addHeader(String line) {
        return (P) IHeadersDefaults.$default$addHeader(this, line);
    }

    default P addHeader(String key, String value) {
        return (P) IHeadersDefaults.$default$addHeader(this, key, value);
    }

    default P addAllHeader(Map<String, String> headers) {
        return (P) IHeadersDefaults.$default$addAllHeader(this, headers);
    }

    default P addAllHeader(Headers headers) {
        return (P) IHeadersDefaults.$default$addAllHeader(this, headers);
    }

    default String getHeader(String key) {
        return IHeadersDefaults.$default$getHeader(this, key);
    }

    default P setHeader(String key, String value) {
        return (P) IHeadersDefaults.$default$setHeader(this, key, value);
    }

    default P setAllHeader(Map<String, String> headers) {
        return (P) IHeadersDefaults.$default$setAllHeader(this, headers);
    }

    default P removeAllHeader(String key) {
        return (P) IHeadersDefaults.$default$removeAllHeader(this, key);
    }

    default P addNonAsciiHeader(String key, String value) {
        return (P) IHeadersDefaults.$default$addNonAsciiHeader(this, key, value);
    }

    default P setNonAsciiHeader(String key, String value) {
        return (P) IHeadersDefaults.$default$setNonAsciiHeader(this, key, value);
    }

    default P setRangeHeader(long offset) {
        return (P) IHeadersDefaults.$default$setRangeHeader(this, offset);
    }

    default P setRangeHeader(long offset, long endOffset) {
        return (P) IHeadersDefaults.$default$setRangeHeader(this, offset, endOffset);
    }
}
