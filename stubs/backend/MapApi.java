package backend;

import java.util.HashMap;
import java.util.Map;

/** Backend stand-in routes for parks near a point, input tips, reservations, billing rules. */
class MapApi {

    static Map<String, Backend.Route> routes(Store store) {
        Map<String, Backend.Route> r = new HashMap<>();
        return r;
    }
}
