package backend;

import java.util.HashMap;
import java.util.Map;

/** Backend stand-in routes for home banners and news, messages, update check and download, the web pages. */
class HomeApi {

    static Map<String, Backend.Route> routes(Store store) {
        Map<String, Backend.Route> r = new HashMap<>();
        return r;
    }
}
