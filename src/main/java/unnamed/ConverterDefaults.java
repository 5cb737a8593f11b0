/*
 * Default convert that ignores both the converter and the value and always returns an empty
 * request body with no media type.
 */
package unnamed;

import okhttp3.RequestBody;

import rxhttp.wrapper.callback.IConverter;

public final class ConverterDefaults {
  public static RequestBody $default$convert(IConverter _this, Object value) {
    return RequestBody.create(null, new byte[0]);
  }
}
