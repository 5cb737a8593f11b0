package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's state, in memory: users and their sessions, the SMS codes issued, and
 * the rows the areas share (cars, orders, parks). Areas keep the rest in their own classes.
 */
public class Store {

    /** A user as the app reads it (the login reply and getUserInfo carry these fields). */
    public static class User {
        public String userId;
        public String phoneNum;
        public transient String password;
        public String name = "";
        public String nickName = "";
        public String personCard = "";
        public String smrzJd = "0";
        public String token;
        public String address = "";
        public String avatarUrl = "";
        public String createTime = "";
        public String registType = "1";
        public String remark = "";
        public String sex = "";
        public String smrzBz = "";
        public String smrzFs = "";
        public String updateTime = "";
        public String etcFree = "0";
        public String userCreateTime = "";
        public String wxFree = "0";
        public String zfbFree = "0";
        public transient boolean closed;
        /** Whether the user has bound WeChat (a condition of publishing a share). */
        public transient boolean wechatBound;
    }

    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    public final Map<String, User> usersByToken = new HashMap<>();
    /** The last SMS code issued per phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Cars, orders and parks as the JSON rows the app parses; each row holds its userId where it has one. */
    public final List<JsonObject> cars = new ArrayList<>();
    public final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> parks = new ArrayList<>();
    private int nextId = 1000;

    public Store() {
        // the account that LoginActivity fills in outside production (13000000000 / 123456)
        User demo = addUser("13000000000", "123456");
        demo.name = "测试用户";
    }

    public synchronized String nextId() {
        return String.valueOf(nextId++);
    }

    public User addUser(String phone, String password) {
        User u = new User();
        u.userId = "U" + nextId();
        u.phoneNum = phone;
        u.password = password;
        u.createTime = u.userCreateTime = "2026-01-01 08:00:00";
        usersByPhone.put(phone, u);
        return u;
    }

    /** Starts a session for the user: a new token, the old one no longer valid. */
    public String login(User u) {
        if (u.token != null) {
            usersByToken.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u.token;
    }

    public void logout(User u) {
        if (u != null && u.token != null) {
            usersByToken.remove(u.token);
            u.token = null;
        }
    }

    public User userByToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    public User userById(String userId) {
        for (User u : usersByPhone.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }
}
