/*
 * Static helpers that give IParam its query, tag and bulk-add behaviour, with the target passed as
 * the first argument. Each returns that same object cast to Param, so a target that is not a Param
 * throws ClassCastException. The bulk methods walk the map's entries in the map's own iteration
 * order and cast every key to String. An empty map leaves the target unchanged.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

import rxhttp.wrapper.param.IParam;
import rxhttp.wrapper.param.Param;

public final class ParamDefaults {
    public static Param $default$setAllEncodedQuery(IParam $this, Map params) {
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            $this.setEncodedQuery((String) entry.getKey(), entry.getValue());
        }
        return (Param)$this;
    }
    public static Param $default$setEncodedQuery(IParam $this, String key, Object value) {
        // Removing every existing value for the key first makes set replace rather than append:
        // with a=1 present, setQuery(a, 2) leaves only a=2, whereas addQuery would give a=1 and
        // a=2.
        $this.removeAllQuery(key);
        return $this.addEncodedQuery(key, value);
    }
    public static Param $default$setAllQuery(IParam $this, Map params) {
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            $this.setQuery((String) entry.getKey(), entry.getValue());
        }
        return (Param)$this;
    }
    public static Param $default$addAllEncodedQuery(IParam $this, Map params) {
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            $this.addEncodedQuery((String) entry.getKey(), entry.getValue());
        }
        return (Param)$this;
    }
    public static Param $default$setQuery(IParam $this, String key, Object value) {
        $this.removeAllQuery(key);
        return $this.addQuery(key, value);
    }
    public static Param $default$addAllQuery(IParam $this, Map params) {
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            $this.addQuery((String) entry.getKey(), entry.getValue());
        }
        return (Param)$this;
    }


    public static Param $default$tag(IParam $this, Object tag) {
        return $this.tag(Object.class, tag);
    }

    public static Param $default$addAll(IParam $this, Map params) {
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            $this.add((String) entry.getKey(), entry.getValue());
        }
        return (Param)$this;
    }
}
