package rxhttp.wrapper.param;

/** Stand-in for the generated RxHttpJsonParam (not served here): a JSON POST request chain. */
public class RxHttpJsonParam extends RxHttp<JsonParam, RxHttpJsonParam> {
    RxHttpJsonParam(JsonParam param) {
        super(param);
    }

    /** Sends the parsed JSON text as a nested element under key. */
    public RxHttpJsonParam addJsonElement(String key, String jsonElement) {
        param.addJsonElement(key, jsonElement);
        return this;
    }
}
