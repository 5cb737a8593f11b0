/*
 * Copies the current session security map onto a request's headers and returns the same Param, so
 * it can sit inside a request-building chain.
 */
package unnamed;

import com.alvebex.park.manager.JSecurityManager;

import io.reactivex.rxjava3.functions.Function;

import java.util.Map;

import rxhttp.wrapper.param.Param;

/** Adds the session's security data (ver, random, time, userid, token) to every request as headers. */
public class RequestHeaderFunction implements Function<Param<?>, Param<?>> {
    public static final RequestHeaderFunction INSTANCE = new RequestHeaderFunction();

    @Override
    public Param<?> apply(Param<?> param) {
        Map<String, String> data = JSecurityManager.getSecurityData();
        // A null map adds nothing, and entries with null values are skipped rather than sent.
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (entry.getValue() != null) {
                    param.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return param;
    }
}
