/*
 * Gson helpers that turn objects into JSON and back, plus one org.json helper for string lists;
 * each call creates a fresh Gson instance.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class JsonUtils {

    public static String toJson(Object data) {
        return new Gson().toJson(data);
    }

    public static <T> T parseData(String json, Class<T> t) {
        return new Gson().fromJson(json, t);
    }

    public static <T> List<T> parseListData(String json, Class<T> t) {
        // A Class alone cannot tell Gson the element type, so ListParameterizedType describes
        // List<T> and elements come back as T rather than generic maps.
        return new Gson().fromJson(json, new ListParameterizedType<>(t));
    }

    public static class ListParameterizedType<X> implements ParameterizedType {

        public final Class<?> clazzType;

        public ListParameterizedType(Class<X> clz) {
            this.clazzType = clz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazzType};
        }

        @Override
        public Type getOwnerType() {
            // Null owner, since List is a top-level type.
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }

    public static String listStringToJsArray(List<String> list) {
        // Each string becomes one element, so a list of a and b yields ["a","b"], with quoting and
        // escaping done by JSONArray.
        JSONArray jsonArray = new JSONArray();
        for (String s : list) {
            jsonArray.put(s);
        }
        return jsonArray.toString();
    }
}
