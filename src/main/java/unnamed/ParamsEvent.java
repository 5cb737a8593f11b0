/*
 * Event that carries string key/value parameters; set returns this so calls chain, and get returns
 * null for absent keys.
 */
package unnamed;

import com.alvebex.core.event.BaseEvent;

import java.util.HashMap;
import java.util.Map;

public class ParamsEvent extends BaseEvent {
    public Map<String, String> params = new HashMap<>();

    public ParamsEvent set(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String get(String key) {
        return params.get(key);
    }
}
