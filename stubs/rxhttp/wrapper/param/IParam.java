package rxhttp.wrapper.param;

import java.util.Map;

import unnamed.ParamDefaults;

/** Stand-in for RxHttp's IParam (library not served here): request parameters, query and tags. */
@SuppressWarnings("unchecked")
public interface IParam<P extends Param<P>> {
    P add(String key, Object value);

    default P addAll(Map<String, ?> map) {
        return (P) ParamDefaults.$default$addAll(this, map);
    }

    P addQuery(String key, Object value);

    P addEncodedQuery(String key, Object value);

    default P addAllQuery(Map<String, ?> map) {
        return (P) ParamDefaults.$default$addAllQuery(this, map);
    }

    default P addAllEncodedQuery(Map<String, ?> map) {
        return (P) ParamDefaults.$default$addAllEncodedQuery(this, map);
    }

    default P setQuery(String key, Object value) {
        return (P) ParamDefaults.$default$setQuery(this, key, value);
    }

    default P setEncodedQuery(String key, Object value) {
        return (P) ParamDefaults.$default$setEncodedQuery(this, key, value);
    }

    default P setAllQuery(Map<String, ?> map) {
        return (P) ParamDefaults.$default$setAllQuery(this, map);
    }

    default P setAllEncodedQuery(Map<String, ?> map) {
        return (P) ParamDefaults.$default$setAllEncodedQuery(this, map);
    }

    P removeAllQuery(String key);

    <T> P tag(Class<? super T> type, T tag);

    default P tag(Object tag) {
        return (P) ParamDefaults.$default$tag(this, tag);
    }
}
