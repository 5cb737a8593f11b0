package backend;

import java.util.HashMap;
import java.util.Map;

/** Backend stand-in routes for orders and payment, long rent. */
class OrderApi {

    static Map<String, Backend.Route> routes(Store store) {
        Map<String, Backend.Route> r = new HashMap<>();
        return r;
    }
}
