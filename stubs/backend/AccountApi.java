package backend;

import java.util.HashMap;
import java.util.Map;

/** Backend stand-in routes for account jobs: SMS codes, login, register, passwords, logout, close account, profile, identity, uploads. */
class AccountApi {

    static Map<String, Backend.Route> routes(Store store) {
        Map<String, Backend.Route> r = new HashMap<>();
        return r;
    }
}
