/*
 * Static helpers carrying the default header behaviour for IHeaders. Each takes the instance as
 * $self, edits its OkHttp Headers.Builder, and returns $self cast to Param so calls can chain. If
 * $self is not also a Param, that cast throws ClassCastException. The Map variants call back into
 * the interface's addHeader or setHeader for each entry, so any override of those methods applies.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

import rxhttp.wrapper.param.IHeaders;
import rxhttp.wrapper.param.Param;

public final class IHeadersDefaults {
    public static Param $default$addHeader(final IHeaders $self, final String line) {
        $self.getHeadersBuilder().add(line);
        return (Param)$self;
    }
    
    public static Param $default$addHeader(final IHeaders $self, final String key, final String value) {
        $self.getHeadersBuilder().add(key, value);
        return (Param)$self;
    }
    
    public static Param $default$addAllHeader(final IHeaders $self, final Map maps) {
        // Keys and values are cast to String, so a map holding other types fails with
        // ClassCastException.
        for (final Map.Entry entry : (Set<Map.Entry>) maps.entrySet()) {
            $self.addHeader((String)entry.getKey(), (String)entry.getValue());
        }
        return (Param)$self;
    }
    
    public static Param $default$addAllHeader(final IHeaders $self, final Headers headers) {
        $self.getHeadersBuilder().addAll(headers);
        return (Param)$self;
    }
    
    public static String $default$getHeader(final IHeaders $self, final String key) {
        return $self.getHeadersBuilder().get(key);
    }
    
    public static Param $default$setHeader(final IHeaders $self, final String key, final String value) {
        // Headers.Builder.set drops every existing value for the name before adding this one,
        // whereas add appends another value.
        $self.getHeadersBuilder().set(key, value);
        return (Param)$self;
    }
    
    public static Param $default$setAllHeader(final IHeaders $self, final Map maps) {
        for (final Map.Entry entry : (Set<Map.Entry>) maps.entrySet()) {
            $self.setHeader((String)entry.getKey(), (String)entry.getValue());
        }
        return (Param)$self;
    }
    
    public static Param $default$removeAllHeader(final IHeaders $self, final String key) {
        $self.getHeadersBuilder().removeAll(key);
        return (Param)$self;
    }
    
    public static Param $default$addNonAsciiHeader(final IHeaders $self, final String key, final String value) {
        // addUnsafeNonAscii skips OkHttp's ASCII check on the value, which lets text such as
        // Chinese characters go into a header.
        $self.getHeadersBuilder().addUnsafeNonAscii(key, value);
        return (Param)$self;
    }
    
    public static Param $default$setNonAsciiHeader(final IHeaders $self, final String key, final String value) {
        final Headers.Builder builder = $self.getHeadersBuilder();
        // Removing all values first makes this call replace the header rather than append a second
        // one.
        builder.removeAll(key);
        builder.addUnsafeNonAscii(key, value);
        return (Param)$self;
    }
    
    public static Param $default$setRangeHeader(final IHeaders $self, final long offset) {
        // An end of -1 means open-ended, giving "bytes=offset-".
        return (Param)$self.setRangeHeader(offset, -1L);
    }
    
    public static Param $default$setRangeHeader(final IHeaders $self, final long offset, long endOffset) {
        // An end before the start is treated as open-ended: offset 100 with end 50 becomes
        // "bytes=100-". Otherwise CommonUtil.concatLong joins the prefix with the end value.
        if (endOffset < offset) {
            endOffset = -1L;
        }
        String range = "bytes=" + offset + "-";
        // Goes through addHeader, so calling it again appends another RANGE header instead of
        // replacing the earlier one.
        return $self.addHeader("RANGE", endOffset >= 0L ? CommonUtil.concatLong(range, endOffset) : range);
    }
}
