package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for RxHttp's JsonParam (library not served here): a POST whose body is a JSON object
 * of the added pairs, in order (null values left out); nothing added sends an empty body.
 */
public class JsonParam extends Param<JsonParam> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final Map<String, Object> params = new LinkedHashMap<>();

    public JsonParam(String url) {
        super(url, "POST");
    }

    @Override
    public JsonParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Adds the parsed JSON text as a nested element. */
    public JsonParam addJsonElement(String key, String jsonElement) {
        return add(key, JsonParser.parseString(jsonElement));
    }

    @Override
    RequestBody body() {
        return params.isEmpty() ? RequestBody.create(new byte[0], null) : RequestBody.create(new Gson().toJson(params), JSON);
    }

    @Override
    void addCacheKeyParams(HttpUrl.Builder key, Set<String> exclude) {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (!exclude.contains(e.getKey())) {
                key.addQueryParameter(e.getKey(), new Gson().toJson(e.getValue()));
            }
        }
    }
}
