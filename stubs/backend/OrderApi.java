package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Backend stand-in routes for orders and payment, long rent. Orders live in store.orders as the
 * Payment rows the app reads (money in fen); an order belongs to a user through the plates of its
 * cars, a temporary-plate order (temPlateNumber 1) through owerId.
 */
public class OrderApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Payments (trades) and refunds per order code. */
    static final Map<String, JsonArray> trades = new HashMap<>();
    static final Map<String, JsonArray> refunds = new HashMap<>();
    /** Fen per started hour of parking, per park. */
    static final Map<String, Integer> hourly = new HashMap<>();
    /** Long rents by id. */
    static final Map<String, JsonObject> longRents = new LinkedHashMap<>();
    /** Fen per space and month of a long rent. */
    static final int LONG_RENT_FEN = 30000;

    static Map<String, Backend.Route> routes(Store store) {
        Map<String, Backend.Route> r = new HashMap<>();
        seed(store);
        r.put("/lnw/payManage/orderPay/ownerPay", q -> list(store, q, o -> !paid(o), ""));
        r.put("/lnw/payManage/orderPay/ownerAlreadyPay", q -> list(store, q, OrderApi::paid, s(q.get("monthStart"))));
        r.put("/lnw/payManage/orderPay/orderDetail", q -> {
            Store.User u = q.user(store);
            JsonObject o = u == null ? null : mine(store, u, q.get("orderCode"));
            if (o == null) {
                return u == null ? AccountApi.unauthorized() : Backend.Reply.fail(404, "订单不存在");
            }
            JsonObject v = view(o);
            String code = s(o, "orderCode");
            if (trades.containsKey(code)) {
                v.add("trade", trades.get(code));
            }
            if (refunds.containsKey(code)) {
                v.add("tradeRefund", refunds.get(code));
            }
            return Backend.Reply.ok(v);
        });
        r.put("/lnw/payManage/orderPay/getOrderPrice", q -> {
            Store.User u = q.user(store);
            JsonObject o = u == null ? null : mine(store, u, q.get("orderId"));
            if (o == null) {
                return u == null ? AccountApi.unauthorized() : Backend.Reply.fail(404, "订单不存在");
            }
            return Backend.Reply.ok(due(o) / 100.0);
        });
        r.put("/lnw/payManage/orderPay/payOrder", q -> payOrder(store, q));
        r.put("/lnw/longrent/payLongRentTrade", q -> longRent(store, q, "1"));
        r.put("/lnw/longrent/reletLongRentTrade", q -> longRent(store, q, "2"));
        r.put("/lnw/longrent/payLongRentDxTrade", q -> longRent(store, q, "4"));
        r.put("/lnw/payNotify", q -> Payments.notifyPaid(s(q.get("out_trade_no")))
                ? Backend.Reply.ok(null) : Backend.Reply.fail(404, "交易不存在"));
        return r;
    }

    /** A test's stand-in for the provider's notice that the pending payment of an order was made. */
    public static boolean notifyPaid(Store store, String orderCode) {
        synchronized (store) {
            return Payments.notifyPaid(orderCode);
        }
    }

    static Backend.Reply list(Store store, Backend.Request q, Predicate<JsonObject> state, String month) {
        Store.User u = q.user(store);
        if (u == null) {
            return AccountApi.unauthorized();
        }
        boolean temp = q.getInt("temPlateNumber", 0) == 1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : store.orders) {
            if (owns(store, u, o) && temp == temp(o) && state.test(o) && s(o, "stopBillingTime").startsWith(month)) {
                rows.add(view(o));
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "parkingStartTime")).reversed());
        JsonObject pq = q.json.has("pageQuery") ? q.json.getAsJsonObject("pageQuery") : new JsonObject();
        return Backend.Reply.ok(page(rows, pq.has("pageNo") ? pq.get("pageNo").getAsInt() : 1,
                pq.has("pageSize") ? pq.get("pageSize").getAsInt() : 20));
    }

    /** {total, data} of page pageNo (from 1). */
    static JsonObject page(List<JsonObject> rows, int pageNo, int pageSize) {
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < rows.size() && i < pageNo * pageSize; i++) {
            data.add(rows.get(i));
        }
        JsonObject p = new JsonObject();
        p.addProperty("total", rows.size());
        p.add("data", data);
        return p;
    }

    static Backend.Reply payOrder(Store store, Backend.Request q) {
        Store.User u = q.user(store);
        if (u == null) {
            return AccountApi.unauthorized();
        }
        String channel = s(q.get("channel"));
        if (!channel.equals("1") && !channel.equals("2")) {
            return Backend.Reply.fail(400, "不支持的支付方式");
        }
        Map<JsonObject, Long> due = new LinkedHashMap<>();
        for (String code : strings(q, "orderIds")) {
            JsonObject o = mine(store, u, code);
            if (o == null) {
                return Backend.Reply.fail(404, "订单不存在");
            }
            if ("1".equals(s(o, "conectFail"))) {
                return Backend.Reply.fail(5001, "场库失联了，请刷新页面再试");
            }
            if (due(o) <= 0) {
                return Backend.Reply.fail(4001, "订单无需支付");
            }
            due.put(o, due(o));
        }
        if (due.isEmpty()) {
            return Backend.Reply.fail(400, "请选择订单");
        }
        long total = due.values().stream().mapToLong(Long::longValue).sum();
        String payStatus = channel.equals("2") ? "1" : "2";
        String[] tradeNo = new String[1];
        StringBuilder subject = new StringBuilder();
        due.keySet().forEach(o -> subject.append(s(o, "orderCode")).append(','));
        tradeNo[0] = Payments.open(subject.toString(), () -> due.forEach((o, fen) -> pay(o, fen, payStatus, tradeNo[0], LocalDateTime.now())));
        return Backend.Reply.ok(Payments.payData(tradeNo[0], channel.equals("2"), total, "停车费"));
    }

    /** buyRentType 1 new, 2 renewal, 4 Dx purchase; paid, it makes or extends a long rent and a paid order. */
    static Backend.Reply longRent(Store store, Backend.Request q, String buyRentType) {
        Store.User u = q.user(store);
        if (u == null) {
            return AccountApi.unauthorized();
        }
        String channel = s(q.get("channelType"));
        if (!channel.equals("100") && !channel.equals("200")) {
            return Backend.Reply.fail(400, "不支持的支付方式");
        }
        JsonObject rent;
        int spaces = Math.max(1, q.getInt("spaceNum", 1));
        if (buyRentType.equals("2")) {
            rent = longRents.get(s(q.get("longRentId")));
            if (rent == null || !u.userId.equals(s(rent, "userId"))) {
                return Backend.Reply.fail(404, "长租不存在");
            }
            spaces = rent.get("spaceNum").getAsInt();
        } else {
            if (buyRentType.equals("1") ? strings(q, "approveIds").isEmpty() : s(q.get("detailId")).isEmpty()) {
                return Backend.Reply.fail(400, "参数错误");
            }
            if (s(q.get("contactUser")).isEmpty() || s(q.get("contactPhone")).isEmpty()) {
                return Backend.Reply.fail(400, "请填写联系人和联系电话");
            }
            rent = new JsonObject();
            rent.addProperty("id", "LR" + store.nextId());
            rent.addProperty("userId", u.userId);
            rent.addProperty("spaceNum", spaces);
            rent.addProperty("ruleId", s(q.get("ruleId")));
            rent.addProperty("contactUser", s(q.get("contactUser")));
            rent.addProperty("contactPhone", s(q.get("contactPhone")));
            rent.addProperty("months", 0);
        }
        long fen = (long) LONG_RENT_FEN * spaces;
        String[] tradeNo = new String[1];
        tradeNo[0] = Payments.open(s(rent, "id") + " " + u.userId, () -> {
            rent.addProperty("months", rent.get("months").getAsInt() + 1);
            longRents.put(s(rent, "id"), rent);
            List<String> plates = plates(store, u.userId);
            JsonObject park = store.parks.isEmpty() ? new JsonObject() : store.parks.get(0);
            JsonObject o = order(store, u.userId, park, plates.isEmpty() ? "" : plates.get(0), 2, "01",
                    LocalDateTime.now(), 0, fen, 0);
            pay(o, fen, channel.equals("200") ? "1" : "2", tradeNo[0], LocalDateTime.now());
        });
        return Backend.Reply.ok(Payments.payData(tradeNo[0], channel.equals("200"), fen, "长租"));
    }

    /** Marks the order paid by a trade of fen. */
    static void pay(JsonObject o, long fen, String payStatus, String tradeNo, LocalDateTime at) {
        String now = at.format(TIME);
        long dis = o.get("disPayMoney").getAsLong();
        if (running(o)) {
            o.addProperty("parkingSeconds", seconds(o));
            o.addProperty("parkingEndTime", now);
            o.addProperty("shouldPayMoney", fen + dis);
        }
        JsonObject t = new JsonObject();
        t.addProperty("dbPayTime", now);
        t.addProperty("shouldPayMoney", fen + dis);
        t.addProperty("disPayMoney", dis);
        t.addProperty("realPayMoney", fen);
        t.addProperty("payStatus", payStatus);
        t.addProperty("orderCode", s(o, "orderCode"));
        t.addProperty("tradeCode", tradeNo);
        trades.computeIfAbsent(s(o, "orderCode"), k -> new JsonArray()).add(t);
        o.addProperty("orderStatus", "02");
        o.addProperty("realPayMoney", o.get("realPayMoney").getAsLong() + fen);
        o.addProperty("unPaidMoney", 0);
        o.addProperty("stopBillingTime", now);
    }

    /** What the order still costs, in fen: a running order by its park's rate and the time parked. */
    static long due(JsonObject o) {
        if (running(o)) {
            long hours = Math.max(1, (seconds(o) + 3599) / 3600);
            return hours * hourly.getOrDefault(s(o, "parkId"), 500) - o.get("disPayMoney").getAsLong();
        }
        return o.get("unPaidMoney").getAsLong();
    }

    static boolean running(JsonObject o) {
        return "00".equals(s(o, "orderStatus"));
    }

    static boolean paid(JsonObject o) {
        return "02".equals(s(o, "orderStatus")) || "03".equals(s(o, "orderStatus"));
    }

    static boolean temp(JsonObject o) {
        return o.has("temPlateNumber") && o.get("temPlateNumber").getAsInt() == 1;
    }

    static long seconds(JsonObject o) {
        if (running(o)) {
            return Duration.between(LocalDateTime.parse(s(o, "parkingStartTime"), TIME), LocalDateTime.now()).getSeconds();
        }
        return o.get("parkingSeconds").getAsLong();
    }

    /** The row as the app reads it now (a running order's time and price brought up to date). */
    static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        if (running(o)) {
            v.addProperty("parkingSeconds", seconds(o));
            v.addProperty("unPaidMoney", due(o));
            v.addProperty("shouldPayMoney", due(o) + o.get("disPayMoney").getAsLong());
        }
        return v;
    }

    static List<String> plates(Store store, String userId) {
        List<String> plates = new ArrayList<>();
        for (JsonObject car : store.cars) {
            if (userId.equals(s(car, "userId"))) {
                plates.add(s(car, "plateNumber"));
            }
        }
        return plates;
    }

    static boolean owns(Store store, Store.User u, JsonObject o) {
        return temp(o) ? u.userId.equals(s(o, "owerId")) : plates(store, u.userId).contains(s(o, "plateNumber"));
    }

    /** The user's order with this code, or null. */
    static JsonObject mine(Store store, Store.User u, String code) {
        for (JsonObject o : store.orders) {
            if (s(o, "orderCode").equals(code) && owns(store, u, o)) {
                return o;
            }
        }
        return null;
    }

    /** A JSON array (or JSON array text, or one value) of strings in the request. */
    static List<String> strings(Backend.Request q, String key) {
        List<String> list = new ArrayList<>();
        String v = q.get(key);
        if (v == null || v.isEmpty()) {
            return list;
        }
        JsonElement e = v.startsWith("[") ? JsonParser.parseString(v) : null;
        if (e == null) {
            list.add(v);
        } else {
            e.getAsJsonArray().forEach(x -> list.add(x.getAsString()));
        }
        return list;
    }

    static String s(String v) {
        return v == null ? "" : v;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A new order row in store.orders; status 00 runs from start, others lasted minutes. */
    static JsonObject order(Store store, String owner, JsonObject park, String plate, int type, String status,
                            LocalDateTime start, long minutes, long shouldFen, long disFen) {
        JsonObject o = new JsonObject();
        String id = store.nextId();
        o.addProperty("orderCode", "10015620" + id);
        o.addProperty("orderQueryType", type);
        o.addProperty("carOwnerType", type == 4 ? "4" : "1");
        o.addProperty("orderStatus", status);
        o.addProperty("parkId", s(park, "parkId"));
        o.addProperty("parkName", s(park, "parkName"));
        o.addProperty("areaName", "A区");
        o.addProperty("plateNumber", plate);
        o.addProperty("plateColor", "BLUE");
        o.addProperty("spaceCode", "A" + id.substring(id.length() - 3));
        o.addProperty("parkingStartTime", start.format(TIME));
        o.addProperty("parkingEndTime", status.equals("00") ? "" : start.plusMinutes(minutes).format(TIME));
        o.addProperty("parkingSeconds", minutes * 60);
        o.addProperty("shouldPayMoney", shouldFen);
        o.addProperty("disPayMoney", disFen);
        o.addProperty("unPaidMoney", shouldFen - disFen);
        o.addProperty("realPayMoney", 0);
        o.addProperty("refundMoney", 0);
        o.addProperty("refundType", "0");
        o.addProperty("conectFail", "0");
        o.addProperty("whetherEvaluation", "1");
        o.addProperty("overStatus", "0");
        o.addProperty("overTime", 0);
        o.addProperty("ruleId", s(park, "billRateId"));
        o.addProperty("stopBillingTime", "");
        o.addProperty("owerId", owner);
        store.orders.add(o);
        return o;
    }

    /** Parks, and the demo user's plates, orders in every state and long rent. */
    static void seed(Store store) {
        String[][] parks = {{"芥云桥一号停车场", "39.084158", "117.200983"}, {"海河东路停车场", "39.086210", "117.204120"}};
        for (int i = store.parks.size(); i < 2; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("parkId", "P" + store.nextId());
            p.addProperty("parkName", parks[i][0]);
            p.addProperty("address", parks[i][0]);
            p.addProperty("coordinate", parks[i][2] + "," + parks[i][1]);
            p.addProperty("freeSpaceNum", 20);
            p.addProperty("spaceNumMax", 100);
            p.addProperty("parkKind", "2");
            p.addProperty("billRateId", "R" + (i + 1));
            p.addProperty("billRateName", "通用规则");
            p.addProperty("phone", "022-12345678");
            p.addProperty("latitude", Double.parseDouble(parks[i][1]));
            p.addProperty("longitude", Double.parseDouble(parks[i][2]));
            p.addProperty("distance", 0);
            store.parks.add(p);
        }
        JsonObject p0 = store.parks.get(0), p1 = store.parks.get(1);
        hourly.put(s(p0, "parkId"), 500);
        hourly.put(s(p1, "parkId"), 300);
        Store.User demo = store.usersByPhone.get("13000000000");
        seed(store, demo, "津A12345", "津B67890");
        JsonObject rent = new JsonObject();
        rent.addProperty("id", "LR1001");
        rent.addProperty("userId", demo.userId);
        rent.addProperty("spaceNum", 1);
        rent.addProperty("ruleId", "1");
        rent.addProperty("months", 1);
        longRents.put("LR1001", rent);
    }

    /** The user's cars (these plates, unless it has cars) and orders in every state; tests seed fresh users so. */
    public static void seed(Store store, Store.User user, String... plates) {
        if (plates(store, user.userId).isEmpty()) {
            for (String plate : plates) {
                JsonObject car = new JsonObject();
                car.addProperty("carId", "C" + store.nextId());
                car.addProperty("carApproveStatus", "2");
                car.addProperty("carType", "1");
                car.addProperty("frameNo", "");
                car.addProperty("longrentApproveStatus", "0");
                car.addProperty("plateColor", "BLUE");
                car.addProperty("plateNumber", plate);
                car.addProperty("userId", user.userId);
                car.addProperty("reason", "");
                store.cars.add(car);
            }
        }
        List<String> pl = plates(store, user.userId);
        String a = pl.get(0), b = pl.get(pl.size() - 1), u = user.userId;
        JsonObject p0 = store.parks.get(0), p1 = store.parks.get(1);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        order(store, u, p0, a, 1, "00", now.minusMinutes(130), 0, 0, 0);
        order(store, u, p1, a, 1, "01", now.minusDays(1).minusHours(3), 180, 900, 0);
        order(store, u, p0, b, 3, "01", now.minusDays(2), 60, 1000, 200);
        JsonObject share = order(store, u, p1, b, 4, "01", now.minusDays(2).minusHours(5), 150, 600, 0);
        share.addProperty("overStatus", "1");
        share.addProperty("overTime", 1800);
        order(store, u, p1, a, 1, "01", now.minusDays(3), 90, 600, 0).addProperty("conectFail", "1");
        JsonObject f = order(store, u, p0, a, 1, "01", now.minusHours(5), 180, 1500, 200);
        pay(f, 1300, "1", "T-seed-1", now);
        f.addProperty("whetherEvaluation", "0");
        JsonObject g = order(store, u, p1, b, 1, "01", now.minusHours(9), 240, 1200, 0);
        pay(g, 500, "2", "T-seed-2", now.minusHours(6));
        g.addProperty("unPaidMoney", 700);
        pay(g, 700, "1", "T-seed-3", now);
        g.addProperty("orderStatus", "03");
        g.addProperty("refundMoney", 100);
        g.addProperty("refundType", "1");
        JsonObject refund = new JsonObject();
        refund.addProperty("dbRefundTime", now.format(TIME));
        refund.addProperty("refundCode", "RF" + store.nextId());
        refund.addProperty("refundMoney", 100);
        refund.addProperty("refundType", 1);
        JsonArray rs = new JsonArray();
        rs.add(refund);
        refunds.put(s(g, "orderCode"), rs);
        pay(order(store, u, p0, a, 1, "01", now.minusMonths(1).minusHours(2), 120, 1000, 0), 1000, "2", "T-seed-4", now.minusMonths(1));
        pay(order(store, u, p1, b, 1, "01", now.minusMonths(2).minusHours(4), 240, 1200, 0), 1200, "1", "T-seed-5", now.minusMonths(2));
        JsonObject t = order(store, u, p0, "津A0D8K临", 1, "01", now.minusHours(3), 60, 500, 0);
        t.addProperty("temPlateNumber", 1);
        pay(t, 500, "2", "T-seed-6", now);
        pay(order(store, u, p1, a, 2, "01", now, 0, LONG_RENT_FEN, 0), LONG_RENT_FEN, "1", "T-seed-7", now);
    }
}
