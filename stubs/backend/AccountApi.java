package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** Backend stand-in routes for account jobs: SMS codes, login, register, passwords, logout, close account, profile, identity, uploads. */
class AccountApi {

    static final long CODE_VALID_MS = 5 * 60 * 1000;
    static final int REFUSED = 500;

    static Map<String, Backend.Route> routes(Store store) {
        Map<String, Backend.Route> r = new HashMap<>();
        Map<String, Long> codeTimes = new HashMap<>();
        Map<String, JsonObject> approvals = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        SecureRandom random = new SecureRandom();

        r.put("/lnw/login/getByidentityCode", q -> {
            String phone = q.get("phoneNum");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Backend.Reply.fail(REFUSED, "手机号码格式错误");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            store.smsCodes.put(phone, code);
            codeTimes.put(phone, System.currentTimeMillis());
            System.out.println("[sms] " + phone + " 验证码 " + code);
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/login/identityCodeLogin", q -> {
            Store.User u = store.usersByPhone.get(q.get("phoneNum"));
            String refused = u == null || u.closed ? "该手机号未注册" : useCode(store, codeTimes, u.phoneNum, q.get("identityCode"));
            return refused != null ? Backend.Reply.fail(REFUSED, refused) : login(store, u);
        });
        r.put("/lnw/login/passWordLogin", q -> {
            Store.User u = store.usersByPhone.get(q.get("phoneNum"));
            if (u == null || u.closed) {
                return Backend.Reply.fail(REFUSED, "该手机号未注册");
            }
            return u.password.equals(q.get("passWord")) ? login(store, u) : Backend.Reply.fail(REFUSED, "密码错误");
        });
        r.put("/lnw/login/registerUser", q -> {
            String phone = q.get("phoneNum");
            Store.User u = store.usersByPhone.get(phone);
            String password = q.get("passWord");
            String refused = u != null && !u.closed ? "该手机号已注册"
                    : password == null || password.isEmpty() ? "请输入密码"
                    : useCode(store, codeTimes, phone, q.get("verificationCode"));
            if (refused != null) {
                return Backend.Reply.fail(REFUSED, refused);
            }
            store.addUser(phone, password);
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/login/updatePassWord", q -> {
            Store.User u = store.usersByPhone.get(q.get("phoneNum"));
            String password = q.get("passWord");
            String refused = u == null || u.closed ? "该手机号未注册"
                    : password == null || password.isEmpty() ? "请输入密码"
                    : useCode(store, codeTimes, u.phoneNum, q.get("identityCode"));
            if (refused != null) {
                return Backend.Reply.fail(REFUSED, refused);
            }
            u.password = password;
            store.logout(u);
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/login/exitLogin", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return unauthorized();
            }
            store.logout(u);
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/login/logOff", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return unauthorized();
            }
            String refused = useCode(store, codeTimes, u.phoneNum, q.get("verificationCode"));
            if (refused != null) {
                return Backend.Reply.fail(REFUSED, refused);
            }
            u.closed = true;
            store.logout(u);
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/login/getUserInfo", q -> {
            Store.User u = q.user(store);
            return u == null ? unauthorized() : Backend.Reply.ok(u);
        });
        r.put("/lnw/user/addUserActive", q -> q.user(store) == null ? unauthorized() : Backend.Reply.ok(null));
        r.put("/lnw/cardAuthen/cardAuthen", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return unauthorized();
            }
            String name = q.get("name");
            String card = q.get("personCard");
            String refused = checkIdentity(name, card);
            if (refused != null) {
                return Backend.Reply.fail(REFUSED, refused);
            }
            for (Store.User other : store.usersByPhone.values()) {
                if (other != u && !other.closed && card.equalsIgnoreCase(other.personCard)) {
                    return Backend.Reply.fail(2009, "信息已存在");
                }
            }
            u.name = name;
            u.personCard = card;
            u.smrzJd = "1";
            approvals.remove(u.userId);
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/cardAuthen/cardSDAuthen", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return unauthorized();
            }
            String refused = checkIdentity(q.get("name"), q.get("personCard"));
            if (refused == null && (isEmpty(q.get("cardPic1Url")) || isEmpty(q.get("cardPic2Url")))) {
                refused = "请上传身份证照片";
            }
            if (refused != null) {
                return Backend.Reply.fail(REFUSED, refused);
            }
            JsonObject a = new JsonObject();
            for (String k : new String[]{"name", "personCard", "cardPic1Url", "cardPic2Url"}) {
                a.addProperty(k, q.get(k));
            }
            approvals.put(u.userId, a);
            u.smrzJd = "2";
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/cardAuthen/approveDetail", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return unauthorized();
            }
            JsonObject a = approvals.get(u.userId);
            if (a != null && "2".equals(u.smrzJd)) {
                a = a.deepCopy();
                a.addProperty("approveStatus", "1");
                return Backend.Reply.ok(a);
            }
            if (!"1".equals(u.smrzJd)) {
                return Backend.Reply.fail(REFUSED, "未提交认证信息");
            }
            a = new JsonObject();
            a.addProperty("approveStatus", "2");
            a.addProperty("name", u.name);
            a.addProperty("personCard", u.personCard);
            return Backend.Reply.ok(a);
        });
        r.put("/img/upload", q -> {
            byte[] bytes = q.files.get("file");
            if (bytes == null || bytes.length == 0) {
                return Backend.Reply.fail(REFUSED, "请选择文件");
            }
            String id = store.nextId();
            files.put(id, bytes);
            return Backend.Reply.ok("http://" + q.headers.get("host") + "/img/file?id=" + id);
        });
        r.put("/img/file", q -> {
            byte[] bytes = files.get(q.get("id"));
            return bytes == null ? Backend.Reply.status(404, "no file") : Backend.Reply.bytes(imageType(bytes), bytes);
        });
        return r;
    }

    static Backend.Reply login(Store store, Store.User u) {
        store.login(u);
        return Backend.Reply.ok(u);
    }

    static Backend.Reply unauthorized() {
        return Backend.Reply.fail(401, "登录已失效，请重新登录");
    }

    /** Checks the code last issued for the phone and uses it up; null when it is right, else the refusal. */
    static String useCode(Store store, Map<String, Long> codeTimes, String phone, String code) {
        String issued = store.smsCodes.get(phone);
        if (isEmpty(code)) {
            return "请输入验证码";
        }
        if (issued == null || !issued.equals(code)) {
            return "验证码错误";
        }
        store.smsCodes.remove(phone);
        if (System.currentTimeMillis() - codeTimes.get(phone) > CODE_VALID_MS) {
            return "验证码已过期，请重新获取";
        }
        return null;
    }

    static String checkIdentity(String name, String card) {
        if (isEmpty(name)) {
            return "姓名不能为空";
        }
        return card != null && card.matches("\\d{17}[\\dXx]") ? null : "身份证号码格式不正确";
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String imageType(byte[] b) {
        return b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png" : "image/jpeg";
    }
}
