package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in routes for my cars: list, bind, detail, unbind, delete; review moves a car on. */
public class CarApi {

    static final List<String> COLORS = Arrays.asList("BLUE", "YELLOW", "BLACK", "WHITE", "GRADIENT_GREEN", "YELLOW_GREEN");

    static Map<String, Backend.Route> routes(Store store) {
        Map<String, Backend.Route> r = new HashMap<>();
        String demo = store.usersByPhone.get("13000000000").userId;
        add(store, demo, "津A12345", "BLUE", "2", "");
        add(store, demo, "津C24680", "YELLOW", "1", "");
        add(store, demo, "津D13579", "BLUE", "3", "行驶证照片不清晰");
        add(store, demo, "津B67890", "BLUE", "2", "");
        r.put("/lnw/carManage/myCar/carList", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : store.cars) {
                if (u.userId.equals(c.get("userId").getAsString())) {
                    list.add(c);
                }
            }
            return Backend.Reply.ok(list);
        });
        r.put("/lnw/carManage/myCar/bindingCar", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            String plate = q.get("plateNumber"), color = q.get("plateColor");
            if (!COLORS.contains(color)) {
                return Backend.Reply.fail(500, "请选择车牌颜色");
            }
            int length = color.endsWith("GREEN") ? 8 : 7;
            if (plate == null || plate.length() != length || !plate.substring(1).matches("[A-Z][A-Z0-9]+")) {
                return Backend.Reply.fail(500, "车牌号格式不正确");
            }
            if (find(store, null, plate) != null) {
                return Backend.Reply.fail(500, "该车牌已被绑定");
            }
            JsonObject car = add(store, u.userId, plate, color, "0", "");
            for (String key : new String[]{"carType", "xszPicUrl1", "xszPicUrl2"}) {
                if (q.get(key) != null) {
                    car.addProperty(key, q.get(key));
                }
            }
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/carManage/myCar/carDetail", q -> {
            Store.User u = q.user(store);
            JsonObject car = u == null ? null : find(store, u.userId, q.get("approveId"));
            return u == null ? AccountApi.unauthorized() : car == null ? Backend.Reply.fail(500, "车辆不存在") : Backend.Reply.ok(car);
        });
        r.put("/lnw/carManage/myCar/deleteCar", q -> remove(store, q, "2", "仅已认证的车辆可以解绑"));
        r.put("/lnw/carManage/myCar/deleteNoPassCar", q -> remove(store, q, "3", "仅认证失败的车辆可以删除"));
        return r;
    }

    /** Ends the review of the car with this plate: approved ("2") or rejected ("3") with the reason. */
    public static boolean review(Store store, String plate, boolean approved, String reason) {
        synchronized (store) {
            JsonObject car = find(store, null, plate);
            if (car == null) {
                return false;
            }
            car.addProperty("carApproveStatus", approved ? "2" : "3");
            car.addProperty("reason", approved ? "" : reason);
            return true;
        }
    }

    public static JsonObject add(Store store, String userId, String plate, String color, String status, String reason) {
        JsonObject car = new JsonObject();
        car.addProperty("carId", "C" + store.nextId());
        car.addProperty("carApproveStatus", status);
        car.addProperty("carType", "1");
        car.addProperty("frameNo", "");
        car.addProperty("longrentApproveStatus", "0");
        car.addProperty("plateColor", color);
        car.addProperty("plateNumber", plate);
        car.addProperty("userId", userId);
        car.addProperty("reason", reason);
        store.cars.add(car);
        return car;
    }

    /** The car with this id (userId given: of that user) or, userId null, with this plate. */
    static JsonObject find(Store store, String userId, String key) {
        for (JsonObject c : store.cars) {
            if (userId == null ? c.get("plateNumber").getAsString().equals(key)
                    : userId.equals(c.get("userId").getAsString()) && c.get("carId").getAsString().equals(key)) {
                return c;
            }
        }
        return null;
    }

    static Backend.Reply remove(Store store, Backend.Request q, String status, String refused) {
        Store.User u = q.user(store);
        if (u == null) {
            return AccountApi.unauthorized();
        }
        JsonObject car = find(store, u.userId, q.get("approveId"));
        if (car == null) {
            return Backend.Reply.fail(500, "车辆不存在");
        }
        if (!status.equals(car.get("carApproveStatus").getAsString())) {
            return Backend.Reply.fail(500, refused);
        }
        store.cars.remove(car);
        return Backend.Reply.ok(null);
    }
}
