package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in routes for parks near a point, input tips, reservations, billing rules. */
public class MapApi {

    static final long RESERVE_FEN = 500;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** name, address, parkKind, latitude, longitude, spaceNumMax, freeSpaceNum, billRateId, phone */
    static final String[][] PARKS = {
            {"南京路停车场", "和平区南京路188号", "2", "39.084900", "117.202100", "120", "36", "BR1", "022-23456789"},
            {"南京路路侧停车位", "和平区南京路与营口道交口", "1", "39.083500", "117.199800", "30", "6", "BR2", "022-23456790"},
            {"滨江道地下停车场", "和平区滨江道201号", "3", "39.087300", "117.205600", "200", "150", "BR1", "022-23456791"},
            {"营口道路侧停车位", "和平区营口道56号", "5", "39.081200", "117.197400", "20", "0", "BR2", "022-23456792"},
            {"天塔停车场", "河西区卫津南路天塔旁", "2", "39.088000", "117.172000", "80", "40", "BR3", ""},
            {"塘沽外滩停车场", "滨海新区塘沽解放路", "2", "39.025000", "117.650000", "60", "30", "BR3", "022-25678901"}};
    /** name, address, district, adcode, location ("" for none), typecode */
    static final String[][] PLACES = {
            {"南京路购物中心", "和平区南京路219号", "天津市和平区", "120101", "117.202000,39.085000", "060101"},
            {"和平路步行街", "和平区和平路", "天津市和平区", "120101", "117.197000,39.127000", "061000"},
            {"天津站", "河北区东站前广场", "天津市河北区", "120105", "117.211000,39.136000", "150200"},
            {"五大道", "和平区马场道", "天津市和平区", "120101", "117.192000,39.113000", "110202"},
            {"天塔", "河西区卫津南路", "天津市河西区", "120103", "117.172000,39.088000", "110202"},
            {"水上公园", "南开区水上公园东路", "天津市南开区", "120104", "117.164000,39.090000", "110101"},
            {"小白楼", "和平区南京路与大沽北路交口", "天津市和平区", "120101", "117.215000,39.112000", "060100"},
            {"南京路(公交线路)", "", "天津市", "120100", "", "150700"}};

    static Map<String, Backend.Route> routes(Store store) {
        Map<String, Backend.Route> r = new HashMap<>();
        Map<String, JsonObject> rates = new HashMap<>();
        List<JsonObject> reservations = new ArrayList<>();
        Map<String, JsonObject> holds = new HashMap<>();
        for (String[] p : PARKS) {
            JsonObject o = new JsonObject();
            o.addProperty("parkId", "P" + store.nextId());
            o.addProperty("parkName", p[0]);
            o.addProperty("address", p[1]);
            o.addProperty("coordinate", p[4] + "," + p[3]);
            o.addProperty("parkKind", p[2]);
            o.addProperty("latitude", Double.parseDouble(p[3]));
            o.addProperty("longitude", Double.parseDouble(p[4]));
            o.addProperty("spaceNumMax", Integer.parseInt(p[5]));
            o.addProperty("freeSpaceNum", Integer.parseInt(p[6]));
            o.addProperty("billRateId", p[7]);
            o.addProperty("phone", p[8]);
            store.parks.add(o);
        }
        rates.put("BR1", rate("路外标准计费", 15, 40, info("1", "1", "1", "5", "3", null), info("1", "2", "1", "10", "6", null),
                info("2", "1", "2", "5", null, "12"), info("2", "2", "2", "10", null, "12")));
        rates.put("BR2", rate("路侧阶梯计费", 15, 30, info("1", "1", "3", "2", "1", null), info("1", "2", "3", "4", "2", null),
                info("2", "1", "4", "5", null, null), info("2", "2", "4", "10", null, null)));
        rates.put("BR3", rate("路外优惠计费", 30, 20, info("1", "1", "1", "3", "2", null), info("2", "1", "2", "3", null, "12")));
        for (JsonObject p : store.parks) {
            p.addProperty("billRateName", rates.get(p.get("billRateId").getAsString()).get("billRateName").getAsString());
        }
        String demo = store.usersByPhone.get("13000000000").userId;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        int[][] seed = {{1, 0, 10}, {2, 1, 60 * 26}, {3, 0, 60 * 50}, {4, 2, 60 * 74}, {5, 1, 60 * 122}};
        for (int[] s : seed) {
            reservations.add(reservation(store, "RS" + store.nextId(), demo, store.parks.get(s[1]), s[0] == 2 ? "津B67890" : "津A12345",
                    s[0], now.minusMinutes(s[2])));
        }

        r.put("/lnw/parkingRange/rangeSearch", q -> {
            double lat = Double.parseDouble(q.get("latitude")), lng = Double.parseDouble(q.get("longitude"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject p : store.parks) {
                double d = distance(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
                if (d <= q.getInt("radius", 5000)) {
                    JsonObject c = p.deepCopy();
                    c.addProperty("distance", Math.round(d));
                    near.add(c);
                }
            }
            near.sort(Comparator.comparingDouble(c -> c.get("distance").getAsDouble()));
            JsonArray list = new JsonArray();
            near.forEach(list::add);
            return Backend.Reply.ok(list);
        });
        r.put("/lnw/parkingRange/haveReservition", q -> {
            JsonObject p = park(store, q.get("parkId"));
            if (p == null) {
                return Backend.Reply.fail(500, "车场不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("residueSpaceNum", free(p));
            d.addProperty("id", "RS" + store.nextId());
            d.addProperty("parkName", p.get("parkName").getAsString());
            d.addProperty("price", String.valueOf(RESERVE_FEN));
            return Backend.Reply.of(200, free(p) > 0 ? "成功" : "该车场暂无可预约车位", d);
        });
        r.put("/lnw/parkingRange/buyReservition", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            JsonObject p = park(store, q.get("parkId"));
            String plate = q.get("plateNumber"), channel = q.get("channelType");
            if (p == null) {
                return Backend.Reply.fail(500, "车场不存在");
            }
            if (!"100".equals(channel) && !"200".equals(channel)) {
                return Backend.Reply.fail(500, "不支持的支付方式");
            }
            if (plate == null || plate.length() < 7) {
                return Backend.Reply.fail(500, "请输入完整的车牌号");
            }
            for (JsonObject x : reservations) {
                if (plate.equals(x.get("plateNumber").getAsString()) && x.get("reservationStatus").getAsInt() == 1) {
                    return Backend.Reply.fail(500, "该车牌已有进行中的预约");
                }
            }
            // one unpaid hold per user: a new purchase gives the previous held space back
            JsonObject old = holds.remove(u.userId);
            if (old != null) {
                take(park(store, old.get("parkId").getAsString()), -1);
            }
            if (free(p) <= 0) {
                return Backend.Reply.fail(500, "车位已满，请选择其他车场");
            }
            take(p, 1);
            String id = q.get("reservationId") != null ? q.get("reservationId") : "RS" + store.nextId();
            JsonObject hold = new JsonObject();
            hold.addProperty("parkId", p.get("parkId").getAsString());
            holds.put(u.userId, hold);
            String tradeNo = Payments.open(id, () -> {
                synchronized (store) {
                    if (!holds.remove(u.userId, hold)) {
                        take(p, 1);
                    }
                    reservations.add(reservation(store, id, u.userId, p, plate, 1, LocalDateTime.now().withNano(0)));
                }
            });
            return Backend.Reply.ok(Payments.payData(tradeNo, "200".equals(channel), RESERVE_FEN, "车位预约"));
        });
        r.put("/lnw/parkingRange/queryBillRateDetail", q -> {
            JsonObject rate = rates.get(q.get("billRateId"));
            return rate == null ? Backend.Reply.fail(500, "计费规则不存在") : Backend.Reply.ok(rate);
        });
        r.put("/lnw/myReservation/getMyTradePageList", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            boolean doing = q.getInt("reservationStatus", 1) == 1;
            int pageNo = q.getInt("pageNo", 1), size = q.getInt("pageSize", 20);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject x : reservations) {
                if (u.userId.equals(x.get("userId").getAsString()) && (x.get("reservationStatus").getAsInt() == 1) == doing) {
                    mine.add(x);
                }
            }
            mine.sort(Comparator.comparing((JsonObject x) -> x.get("payTime").getAsString()).reversed());
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * size; i >= 0 && i < Math.min(mine.size(), pageNo * size); i++) {
                page.add(mine.get(i));
            }
            JsonObject d = new JsonObject();
            d.add("data", page);
            d.addProperty("total", mine.size());
            d.addProperty("pageNo", pageNo);
            return Backend.Reply.ok(d);
        });
        r.put("/lnw/myReservation/cancelTrade", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            for (JsonObject x : reservations) {
                if (x.get("id").getAsString().equals(q.get("id")) && u.userId.equals(x.get("userId").getAsString())) {
                    if (x.get("reservationStatus").getAsInt() != 1) {
                        return Backend.Reply.fail(500, "该预约不可取消");
                    }
                    x.addProperty("reservationStatus", 4);
                    take(park(store, x.get("parkId").getAsString()), -1);
                    return Backend.Reply.ok(null);
                }
            }
            return Backend.Reply.fail(500, "预约不存在");
        });
        r.put("/amap/v3/assistant/inputtips", q -> {
            JsonObject o = new JsonObject();
            String key = q.get("key"), kw = q.get("keywords");
            // Any non-empty key is accepted here, unlike the AMap input-tips service, which
            // answers status "0" with INVALID_USER_KEY for a key it has not issued.
            boolean valid = key != null && !key.isEmpty();
            o.addProperty("status", valid ? "1" : "0");
            o.addProperty("info", valid ? "OK" : "INVALID_USER_KEY");
            JsonArray tips = new JsonArray();
            if (valid && kw != null && !kw.isEmpty()) {
                List<String[]> places = new ArrayList<>(List.of(PLACES));
                for (JsonObject p : store.parks) {
                    places.add(new String[]{p.get("parkName").getAsString(), p.get("address").getAsString(), "", "",
                            p.get("coordinate").getAsString(), "150900"});
                }
                String[] at = q.get("location") == null ? new String[0] : q.get("location").split(",");
                List<JsonObject> hits = new ArrayList<>();
                for (String[] p : places) {
                    if (p[0].contains(kw) || p[1].contains(kw)) {
                        JsonObject t = new JsonObject();
                        String[] keys = {"name", "address", "district", "adcode", "location", "typecode"};
                        t.addProperty("id", "B0" + Math.abs(p[0].hashCode()));
                        for (int i = 0; i < keys.length; i++) {
                            // the service writes an empty field as []
                            t.add(keys[i], p[i].isEmpty() ? new JsonArray() : new JsonPrimitive(p[i]));
                        }
                        t.add("city", new JsonArray());
                        hits.add(t);
                    }
                }
                if (at.length == 2) {
                    hits.sort(Comparator.comparingDouble(t -> !t.get("location").isJsonPrimitive() ? Double.MAX_VALUE
                            : distanceTo(at, t.get("location").getAsString())));
                }
                hits.stream().limit(10).forEach(tips::add);
            }
            o.addProperty("count", String.valueOf(tips.size()));
            o.add("tips", tips);
            return Backend.Reply.bytes("application/json;charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        });
        r.put("/web/accountingRules", q -> {
            JsonObject rule = null;
            try {
                rule = JsonParser.parseString(q.get("params")).getAsJsonObject().getAsJsonObject("rules");
            } catch (RuntimeException e) {
                // no or malformed params: the page says there is no rule
            }
            JsonObject rate = rule == null ? null : rates.get(rule.get("billRateId").getAsString());
            return Backend.Reply.html(rulePage(rate, rule == null || !rule.has("parkName") ? "" : rule.get("parkName").getAsString()));
        });
        return r;
    }

    static JsonObject park(Store store, String parkId) {
        for (JsonObject p : store.parks) {
            if (p.get("parkId").getAsString().equals(parkId)) {
                return p;
            }
        }
        return null;
    }

    static int free(JsonObject park) {
        return park.get("freeSpaceNum").getAsInt();
    }

    /** Takes n free spaces of the park (gives them back for a negative n). */
    static void take(JsonObject park, int n) {
        park.addProperty("freeSpaceNum", free(park) - n);
    }

    static JsonObject reservation(Store store, String id, String userId, JsonObject park, String plate, int status, LocalDateTime payTime) {
        JsonObject x = new JsonObject();
        x.addProperty("id", id);
        x.addProperty("userId", userId);
        x.addProperty("phoneNum", store.userById(userId).phoneNum);
        x.addProperty("parkId", park.get("parkId").getAsString());
        x.addProperty("parkName", park.get("parkName").getAsString());
        x.addProperty("address", park.get("address").getAsString());
        x.addProperty("latitude", park.get("latitude").getAsDouble());
        x.addProperty("longitude", park.get("longitude").getAsDouble());
        x.addProperty("orgName", "停车管理中心");
        x.addProperty("payTime", payTime.format(TIME));
        x.addProperty("plateNumber", plate);
        x.addProperty("price", (double) RESERVE_FEN);
        x.addProperty("reservationStatus", status);
        x.addProperty("sssfName", "天津市");
        x.addProperty("ssdsName", "天津市");
        x.addProperty("ssqxName", "和平区");
        x.addProperty("streetName", "南营门街道");
        return x;
    }

    static JsonObject rate(String name, int freeMinutes, int dayBillMax, JsonObject... infos) {
        JsonObject o = new JsonObject();
        o.addProperty("billRateName", name);
        o.addProperty("freeMinutes", freeMinutes);
        o.addProperty("dayBillMax", dayBillMax);
        o.addProperty("dayStartTime", "07:00");
        o.addProperty("dayEndTime", "19:00");
        o.addProperty("nightStartTime", "19:00");
        o.addProperty("nightEndTime", "07:00");
        JsonArray list = new JsonArray();
        for (JsonObject i : infos) {
            list.add(i);
        }
        o.add("billRateInfos", list);
        return o;
    }

    /** One rule: interval (1 day, 2 night), car type (1 small, 2 large), type (1 hourly, 2 per visit, 3 stepped, 4 fixed), prices in yuan. */
    static JsonObject info(String intervalType, String carType, String type, String price, String later, String maxHour) {
        JsonObject o = new JsonObject();
        o.addProperty("intervalType", intervalType);
        o.addProperty("carType", carType);
        o.addProperty("billRateType", type);
        o.addProperty("billWay", "1");
        o.addProperty("timeUnitType", type.equals("3") ? "半小时" : "小时");
        o.addProperty(type.equals("1") ? "firstHourPrice" : type.equals("2") ? "oncePrice" : type.equals("3") ? "basePrice" : "timeIntervalPrice", price);
        if (later != null) {
            o.addProperty(type.equals("1") ? "firstHourLaterPrice" : "addPrice", later);
        }
        if (maxHour != null) {
            o.addProperty("onceMaxHour", maxHour);
        }
        return o;
    }

    static String rulePage(JsonObject rate, String parkName) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>计费规则</title></head><body><h3>计费规则</h3>");
        if (rate == null) {
            return b.append("<p>该车场暂无计费规则</p></body></html>").toString();
        }
        b.append("<p>").append(parkName.replace("<", "&lt;")).append("：").append(rate.get("billRateName").getAsString())
                .append("</p><p>免费").append(rate.get("freeMinutes").getAsInt()).append("分钟，单日最高收费")
                .append(rate.get("dayBillMax").getAsInt()).append("元</p><ul>");
        for (JsonElement e : rate.getAsJsonArray("billRateInfos")) {
            JsonObject i = e.getAsJsonObject();
            String unit = i.get("timeUnitType").getAsString();
            b.append("<li>").append(i.get("intervalType").getAsString().equals("1") ? "白天" : "夜间")
                    .append(i.get("carType").getAsString().equals("1") ? "小型车：" : "大型车：");
            switch (i.get("billRateType").getAsString()) {
                case "1":
                    b.append("首个").append(unit).append(s(i, "firstHourPrice")).append("元，之后").append(s(i, "firstHourLaterPrice")).append("元/").append(unit);
                    break;
                case "2":
                    b.append(s(i, "oncePrice")).append("元/次，单次时限").append(s(i, "onceMaxHour")).append("小时");
                    break;
                case "3":
                    b.append(s(i, "basePrice")).append("元/").append(unit).append("，每超过一个").append(unit).append("单价增加").append(s(i, "addPrice")).append("元");
                    break;
                default:
                    b.append("时段内收取固定费用").append(s(i, "timeIntervalPrice")).append("元");
            }
            b.append("</li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static double distanceTo(String[] lngLat, String location) {
        String[] to = location.split(",");
        return distance(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]), Double.parseDouble(to[1]), Double.parseDouble(to[0]));
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
