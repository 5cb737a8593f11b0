package rxhttp.wrapper.callback;

import okhttp3.RequestBody;
import unnamed.ConverterDefaults;

/** Stand-in for RxHttp's IConverter (library not served here): turns a value into a request body. */
public interface IConverter {
    default <T> RequestBody convert(T value) {
        return ConverterDefaults.$default$convert(this, value);
    }
}
