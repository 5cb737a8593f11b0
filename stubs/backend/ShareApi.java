package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in routes for shared parking: a user who rents a space in a yard park publishes
 * it for a time and price (a person share, provideType 2); parks offer monthly packages (a park
 * share, provideType 1). Other users find both in the market, lock one with a trade, pay it (the
 * payment completes on a provider's notice), park, and may release it for a refund. Money in fen.
 */
public class ShareApi {

    static final long DAY = 86400000L, PAY_MINUTES = 15;
    static final Gson GSON = new Gson();

    static final class Space {
        String parkId, spaceId, spaceName;
    }

    /** A yard park the user rents spaces in (the parkInfos of qualityCertification). */
    static final class Yard {
        String parkId, parkName, userName, startTime, endTime, userProportion = "80%";
        List<Space> spaceInfos = new ArrayList<>();
        transient String userId;
    }

    static final class Park {
        String parkId, parkName, address;
        double latitude, longitude;
    }

    static final class Release {
        String id, provideId, spaceId = "", spaceName = "", startTime, endTime, carBelongTo = "0", carType, releaseTime;
        String releaseStatus = "1", undoTime = "", packagePrice = "[]", spaceAddressDesc = "";
        String peakWorkdayStatus = "", workdayStartTime = "", workdayEndTime = "", peakHolidayStatus = "", holidayStartTime = "", holidayEndTime = "";
        int provideType = 2, price;
        Park park;
    }

    static final class Trade {
        String tradeId, payUserId, plateNumber, plateColor, startTime, endTime, payTime, undoTime, dbPayTime = "", removeTime = "";
        String state = "unpaid";
        int price, shouldPrice, yhPrice, refundStatus, refundMoney;
        Release r;
        final List<JsonObject> logs = new ArrayList<>(), records = new ArrayList<>();
    }

    final Store store;
    final List<Park> parks = new ArrayList<>();
    final List<Yard> yards = new ArrayList<>();
    final List<Release> releases = new ArrayList<>();
    final List<Trade> trades = new ArrayList<>();
    int seq = 1;
    private static ShareApi api;

    ShareApi(Store store) {
        this.store = store;
    }

    /** A test's stand-in for the provider's notice that the pending payment of a share trade was made. */
    public static boolean notifyPaid(Store store, String tradeId) {
        synchronized (store) {
            return Payments.notifyPaid(tradeId);
        }
    }

    static Map<String, Backend.Route> routes(Store store) {
        ShareApi s = api = new ShareApi(store);
        s.seed();
        Map<String, Backend.Route> r = new HashMap<>();
        r.put("/lnw/myShare/qualityCertification", q -> s.logged(q, u -> s.quality(u)));
        r.put("/lnw/myShare/parkDetail", q -> s.logged(q, u -> s.publish(u, q)));
        r.put("/lnw/myShare/mySharePageList", q -> s.logged(q, u -> s.myShares(u, q)));
        r.put("/lnw/myShare/myShareSum", q -> s.logged(q, u -> s.income(u)));
        r.put("/lnw/myShare/undoMyShare", q -> s.logged(q, u -> s.close(u, q.get("releaseId"))));
        r.put("/lnw/alreadyShare/getTradeDetailMy", q -> s.logged(q, u -> s.myDetail(u, q.get("releaseId"))));
        r.put("/lnw/alreadyShare/removeDetail", q -> s.logged(q, u -> s.removeDetail(u, q.get("tradeId"))));
        r.put("/lnw/alreadyShare/getShareMarketList", q -> s.logged(q, u -> s.market(q)));
        r.put("/lnw/alreadyShare/getShareTradeingDetail", q -> s.logged(q, u -> s.marketDetail(q.get("releaseId"))));
        r.put("/lnw/alreadyShare/getBCPrice", q -> s.logged(q, u -> s.bcPrice(q)));
        r.put("/lnw/alreadyShare/lockShareTradeing", q -> s.logged(q, u -> s.lock(u, q)));
        r.put("/lnw/alreadyShare/payShareTradeing", q -> s.logged(q, u -> s.pay(u, q)));
        r.put("/lnw/alreadyShare/buySharePageList", q -> s.logged(q, u -> s.bought(u, q)));
        r.put("/lnw/alreadyShare/canelShareOrder", q -> s.logged(q, u -> s.cancel(u, q.get("tradeId"))));
        r.put("/lnw/alreadyShare/getParkingRecord", q -> s.logged(q, u -> s.records(u, q)));
        r.put("/lnw/alreadyShare/getTradeDetailYG", q -> s.logged(q, u -> s.boughtDetail(u, q.get("tradeId"))));
        r.put("/lnw/alreadyShare/removeShareMoney", q -> s.logged(q, u -> s.refundAmount(u, q.get("tradeId"))));
        r.put("/lnw/alreadyShare/removeShare", q -> s.logged(q, u -> s.remove(u, q)));
        return r;
    }

    interface UserRoute {
        Backend.Reply handle(Store.User u) throws Exception;
    }

    Backend.Reply logged(Backend.Request q, UserRoute route) throws Exception {
        Store.User u = q.user(store);
        if (u == null) {
            return AccountApi.unauthorized();
        }
        refresh();
        return route.handle(u);
    }

    static Backend.Reply fail(String message) {
        return Backend.Reply.fail(500, message);
    }

    // ---- time ----

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(ms);
    }

    static String time(long ms) {
        return fmt(ms, "yyyy-MM-dd HH:mm:ss");
    }

    static String date(long ms) {
        return fmt(ms, "yyyy-MM-dd");
    }

    /** The instant a time starts; a bare date starts at its midnight. */
    static long ms(String s) {
        try {
            return new SimpleDateFormat(s.length() == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** The instant a period ends; a bare end date lasts the whole day. */
    static long end(String s) {
        return ms(s) + (s.length() == 10 ? DAY : 0);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- state ----

    /** Ends what has run out: unpaid trades past their deadline and shares past their end. */
    void refresh() {
        long now = now();
        for (Trade t : trades) {
            if (t.state.equals("unpaid") && ms(t.undoTime) < now) {
                t.state = "cancelled";
            }
        }
        for (Release r : releases) {
            if (r.releaseStatus.equals("1") && end(r.endTime) < now) {
                r.releaseStatus = "2";
                r.undoTime = r.endTime;
            }
        }
    }

    Release release(String id) {
        for (Release r : releases) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    Trade trade(String id) {
        for (Trade t : trades) {
            if (t.tradeId.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The trade that bought a person share (paid, or released afterwards). */
    Trade sale(Release r) {
        for (Trade t : trades) {
            if (t.r == r && (t.state.equals("paid") || t.state.equals("released"))) {
                return t;
            }
        }
        return null;
    }

    boolean locked(Release r) {
        for (Trade t : trades) {
            if (t.r == r && t.state.equals("unpaid")) {
                return true;
            }
        }
        return false;
    }

    List<Yard> yardsOf(Store.User u) {
        List<Yard> list = new ArrayList<>();
        for (Yard y : yards) {
            if (y.userId.equals(u.userId)) {
                list.add(y);
            }
        }
        return list;
    }

    boolean approvedCar(Store.User u, String plate) {
        for (JsonObject c : store.cars) {
            if (u.userId.equals(str(c, "userId")) && "2".equals(str(c, "carApproveStatus"))
                    && (plate == null || plate.equals(str(c, "plateNumber")))) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    String tradeNo() {
        return "S" + fmt(now(), "yyyyMMddHHmmss") + (seq++);
    }

    /** 0 not started, 1 in effect, 2 expired, 3 closed (released). */
    static int shareStatus(Trade t) {
        if (t.state.equals("released")) {
            return 3;
        }
        long now = now();
        return end(t.endTime) < now ? 2 : ms(t.startTime) > now ? 0 : 1;
    }

    /** What a release refunds: the part of the price for the time not yet used. */
    static int refundOf(Trade t) {
        long start = ms(t.startTime), end = end(t.endTime), now = Math.max(now(), start);
        return now >= end ? 0 : (int) (t.price * (end - now) / (end - start));
    }

    static Backend.Reply page(List<JsonObject> rows, Backend.Request q) {
        int pageNo = q.getInt("pageNo", 1), pageSize = q.getInt("pageSize", 20);
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < rows.size() && i < pageNo * pageSize; i++) {
            data.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("total", rows.size());
        o.addProperty("pageNo", pageNo);
        return Backend.Reply.ok(o);
    }

    // ---- publishing and my shares ----

    Backend.Reply quality(Store.User u) {
        List<Yard> mine = yardsOf(u);
        boolean space = false;
        for (Yard y : mine) {
            space |= !y.spaceInfos.isEmpty();
        }
        JsonObject d = new JsonObject();
        d.addProperty("isBingingWechat", u.wechatBound ? 1 : 0);
        d.addProperty("isCarAuth", approvedCar(u, null) ? 1 : 0);
        d.addProperty("isYardParkUser", mine.isEmpty() ? 0 : 1);
        d.addProperty("isHaveSpace", space ? 1 : 0);
        d.add("parkInfos", GSON.toJsonTree(mine));
        return Backend.Reply.ok(d);
    }

    Backend.Reply publish(Store.User u, Backend.Request q) {
        Yard yard = null;
        Space space = null;
        for (Yard y : yardsOf(u)) {
            for (Space sp : y.spaceInfos) {
                if (sp.spaceId.equals(q.get("spaceId"))) {
                    yard = y;
                    space = sp;
                }
            }
        }
        if (!u.wechatBound || !approvedCar(u, null) || yard == null) {
            return fail("不满足发布共享的条件");
        }
        String start = q.get("startTime"), stop = q.get("endTime");
        int price = q.getInt("price", 0);
        List<String> types = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(q.get("carType")).getAsJsonArray()) {
                types.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            types.clear();
        }
        if (ms(start) < 0 || ms(stop) <= ms(start) || end(stop) <= now()) {
            return fail("请选择正确的共享时间");
        }
        if (ms(start) < ms(yard.startTime) || ms(stop) > end(yard.endTime)) {
            return fail("共享时间须在车位有效期内");
        }
        if (price <= 0 || types.isEmpty()) {
            return fail(price <= 0 ? "请填写价格" : "请选择车辆类型");
        }
        for (Release r : releases) {
            if (r.releaseStatus.equals("1") && space.spaceId.equals(r.spaceId) && ms(r.startTime) < ms(stop) && ms(start) < end(r.endTime)) {
                return fail("该车位在此时间段已发布共享");
            }
        }
        Release r = new Release();
        r.id = "R" + store.nextId();
        r.provideId = u.userId;
        r.park = park(yard.parkId);
        r.spaceId = space.spaceId;
        r.spaceName = space.spaceName;
        r.startTime = start;
        r.endTime = stop;
        r.price = price;
        r.carBelongTo = "0".equals(q.get("carBelongTo")) ? "0" : "1";
        r.carType = String.join(",", types);
        r.releaseTime = time(now());
        releases.add(r);
        return Backend.Reply.ok(null);
    }

    Park park(String id) {
        for (Park p : parks) {
            if (p.parkId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    JsonObject myShareRow(Release r) {
        Trade t = sale(r);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("adress", r.park.address);
        o.addProperty("buyStatus", t == null ? "0" : "1");
        o.addProperty("endTime", r.endTime);
        o.addProperty("latitude", r.park.latitude);
        o.addProperty("longitude", r.park.longitude);
        o.addProperty("parkId", r.park.parkId);
        o.addProperty("parkName", r.park.parkName);
        o.addProperty("phoneNum", t == null ? "" : store.userById(t.payUserId).phoneNum);
        o.addProperty("picture1", "");
        o.addProperty("price", r.price);
        o.addProperty("provideId", r.provideId);
        o.addProperty("provideType", String.valueOf(r.provideType));
        o.addProperty("releaseStatus", r.releaseStatus);
        o.addProperty("releaseTime", r.releaseTime);
        o.addProperty("spaceCode", r.spaceName);
        o.addProperty("startTime", r.startTime);
        o.addProperty("undoTime", r.undoTime);
        o.addProperty("tradeId", t == null ? null : t.tradeId);
        return o;
    }

    Backend.Reply myShares(Store.User u, Backend.Request q) {
        boolean active = q.getInt("shareStatus", 1) == 1;
        List<Release> mine = new ArrayList<>();
        for (Release r : releases) {
            if (r.provideId.equals(u.userId) && r.releaseStatus.equals("1") == active) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparing((Release r) -> r.releaseTime).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Release r : mine) {
            rows.add(myShareRow(r));
        }
        return page(rows, q);
    }

    /** The user's share of what buyers paid for the user's shares, less what was refunded. */
    Backend.Reply income(Store.User u) {
        long fen = 0;
        for (Trade t : trades) {
            if (t.r.provideId.equals(u.userId) && sale(t.r) == t) {
                int percent = 100;
                for (Yard y : yardsOf(u)) {
                    if (y.parkId.equals(t.r.park.parkId)) {
                        percent = Integer.parseInt(y.userProportion.replace("%", ""));
                    }
                }
                fen += (long) (t.price - (t.refundStatus == 4 ? t.refundMoney : 0)) * percent / 100;
            }
        }
        return Backend.Reply.ok(fen);
    }

    Backend.Reply close(Store.User u, String releaseId) {
        Release r = release(releaseId);
        if (r == null || !r.provideId.equals(u.userId)) {
            return fail("共享不存在");
        }
        if (!r.releaseStatus.equals("1") || sale(r) != null || locked(r)) {
            return fail(sale(r) != null ? "已售出的共享无法关闭" : locked(r) ? "该共享正在交易中，无法关闭" : "该共享已失效");
        }
        r.releaseStatus = "3";
        r.undoTime = time(now());
        return Backend.Reply.ok(null);
    }

    static JsonObject latestRecord(Trade t) {
        return t == null || t.records.isEmpty() ? null : t.records.get(t.records.size() - 1);
    }

    Backend.Reply myDetail(Store.User u, String releaseId) {
        Release r = release(releaseId);
        if (r == null || !r.provideId.equals(u.userId)) {
            return fail("共享不存在");
        }
        Trade t = sale(r);
        JsonObject d = new JsonObject();
        d.addProperty("refundStatus", t == null ? 0 : t.refundStatus);
        d.addProperty("refundMoney", t == null ? 0 : t.refundMoney);
        JsonObject vo = new JsonObject();
        vo.addProperty("address", r.park.address);
        vo.addProperty("price", r.price);
        vo.addProperty("spaceId", r.spaceId);
        vo.addProperty("carBelongTo", r.carBelongTo);
        vo.addProperty("carType", r.carType);
        d.add("parkDetailVO", vo);
        d.add("orderVO", latestRecord(t));
        if (t != null) {
            d.addProperty("payUserId", t.payUserId);
            d.addProperty("plateNumber", t.plateNumber);
            d.addProperty("payTime", t.dbPayTime);
        }
        return Backend.Reply.ok(d);
    }

    /** A trade the user bought or sold. */
    Trade visible(Store.User u, String tradeId) {
        Trade t = trade(tradeId);
        return t != null && (t.payUserId.equals(u.userId) || t.r.provideId.equals(u.userId)) ? t : null;
    }

    Backend.Reply removeDetail(Store.User u, String tradeId) {
        Trade t = visible(u, tradeId);
        if (t == null) {
            return fail("订单不存在");
        }
        JsonObject d = new JsonObject();
        JsonArray logs = new JsonArray();
        for (int i = t.logs.size() - 1; i >= 0; i--) {
            logs.add(t.logs.get(i));
        }
        d.add("removeLogs", logs);
        d.addProperty("refundAmount", t.refundMoney);
        d.addProperty("plateNumber", t.plateNumber);
        d.addProperty("removeTime", t.removeTime);
        d.addProperty("tradeId", t.tradeId);
        return Backend.Reply.ok(d);
    }

    // ---- market and buying ----

    boolean onMarket(Release r) {
        return r.releaseStatus.equals("1") && (r.provideType == 1 || sale(r) == null && !locked(r));
    }

    Backend.Reply market(Backend.Request q) {
        String lat = q.get("latitude"), lng = q.get("longitude"), from = q.get("startTime"), to = q.get("endTime"), name = q.get("parkName");
        int min = q.getInt("priceMin", 0), max = q.getInt("priceMax", 0), type = q.getInt("provideType", 0), radius = q.getInt("radius", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (Release r : releases) {
            Double m = lat == null || lng == null ? null
                    : Math.rint(MapApi.distance(Double.parseDouble(lat), Double.parseDouble(lng), r.park.latitude, r.park.longitude));
            if (!onMarket(r) || min > 0 && r.price < min || max > 0 && r.price > max || type > 0 && r.provideType != type
                    || radius > 0 && m != null && m > radius * 1000 || name != null && !r.park.parkName.contains(name)
                    || from != null && end(r.endTime) <= ms(from) || to != null && ms(r.startTime) > ms(to)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("parkId", r.park.parkId);
            o.addProperty("parkName", r.park.parkName);
            o.addProperty("picture1", "");
            o.addProperty("price", r.price);
            o.addProperty("provideType", r.provideType);
            o.addProperty("provideId", r.provideId);
            o.addProperty("distance", m);
            o.addProperty("latitude", r.park.latitude);
            o.addProperty("longitude", r.park.longitude);
            o.addProperty("spaceCode", r.spaceName);
            o.addProperty("startTime", r.startTime);
            o.addProperty("endTime", r.endTime);
            peaks(o, r);
            rows.add(o);
        }
        return page(rows, q);
    }

    static void peaks(JsonObject o, Release r) {
        o.addProperty("peakWorkdayStatus", r.peakWorkdayStatus);
        o.addProperty("workdayStartTime", r.workdayStartTime);
        o.addProperty("workdayEndTime", r.workdayEndTime);
        o.addProperty("peakHolidayStatus", r.peakHolidayStatus);
        o.addProperty("holidayStartTime", r.holidayStartTime);
        o.addProperty("holidayEndTime", r.holidayEndTime);
    }

    Backend.Reply marketDetail(String releaseId) {
        Release r = release(releaseId);
        if (r == null) {
            return fail("共享不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("address", r.park.address);
        d.addProperty("carBelongTo", r.carBelongTo);
        d.addProperty("carType", r.carType);
        d.addProperty("provinceId", "12");
        d.addProperty("provinceName", "天津市");
        d.addProperty("cityId", "1201");
        d.addProperty("cityName", "天津市");
        d.addProperty("countyId", "120101");
        d.addProperty("countyName", "和平区");
        d.addProperty("streetId", "");
        d.addProperty("streetName", "");
        d.addProperty("relationId", r.park.parkId);
        d.addProperty("spaceId", r.spaceId);
        d.addProperty("spaceName", r.spaceName);
        d.addProperty("packagePrice", r.packagePrice);
        d.addProperty("spaceAddressDesc", r.spaceAddressDesc);
        for (int i = 1; i <= 5; i++) {
            d.addProperty("picture" + i, "");
        }
        return Backend.Reply.ok(d);
    }

    /** A park share's package of monthNum months at price, or null; amounts the app reads back from its labels may be a fen short. */
    static JsonObject pack(Release r, int monthNum, int price) {
        for (JsonElement e : JsonParser.parseString(r.packagePrice).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("monthNum").getAsInt() == monthNum && Math.abs(p.get("price").getAsInt() - price) <= 1) {
                return p;
            }
        }
        return null;
    }

    /**
     * The period and price of a package starting in month (yyyy-MM): the current month starts
     * today and takes off the part of its first month already gone; a later month starts on its 1st.
     */
    static JsonObject quote(String month, int monthNum, int price) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
        boolean current = fmt(now(), "yyyy-MM").equals(month);
        long start = current ? ms(date(now())) : c.getTimeInMillis();
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int gone = current ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1 : 0;
        c.add(Calendar.MONTH, monthNum);
        JsonObject d = new JsonObject();
        d.addProperty("startDate", date(start));
        d.addProperty("endDate", date(c.getTimeInMillis() - DAY));
        int yh = price / monthNum * gone / days;
        d.addProperty("shouldMoney", price);
        d.addProperty("yhMoney", yh);
        d.addProperty("smoney", price - yh);
        return d;
    }

    Backend.Reply bcPrice(Backend.Request q) throws ParseException {
        Release r = release(q.get("releaseId"));
        int monthNum = q.getInt("monthNum", 0), price = q.getInt("price", 0);
        if (r == null || r.provideType != 1 || pack(r, monthNum, price) == null || q.get("month") == null) {
            return fail("套餐不存在");
        }
        return Backend.Reply.ok(quote(q.get("month"), monthNum, price));
    }

    Backend.Reply lock(Store.User u, Backend.Request q) throws ParseException {
        Release r = release(q.get("releaseId"));
        String plate = q.get("plateNumber");
        if (r == null || !onMarket(r)) {
            return fail(r != null && locked(r) ? "该共享已被锁定" : "该共享已下架");
        }
        if (r.provideId.equals(u.userId)) {
            return fail("无法购买自己发布的共享");
        }
        if (!approvedCar(u, plate)) {
            return fail("车辆未认证");
        }
        Trade t = new Trade();
        t.r = r;
        t.price = q.getInt("price", -1);
        if (r.provideType == 2) {
            t.startTime = r.startTime;
            t.endTime = r.endTime;
            t.shouldPrice = r.price;
        } else {
            int monthNum = q.getInt("monthNum", 0);
            if (pack(r, monthNum, q.getInt("shouldPrice", 0)) == null || q.get("month") == null) {
                return fail("套餐不存在");
            }
            JsonObject quote = quote(q.get("month"), monthNum, pack(r, monthNum, q.getInt("shouldPrice", 0)).get("price").getAsInt());
            t.startTime = quote.get("startDate").getAsString();
            t.endTime = quote.get("endDate").getAsString();
            t.shouldPrice = quote.get("shouldMoney").getAsInt();
            t.yhPrice = quote.get("yhMoney").getAsInt();
        }
        if (Math.abs(t.price - (t.shouldPrice - t.yhPrice)) > 1) {
            return fail("订单金额有误");
        }
        t.price = t.shouldPrice - t.yhPrice;
        t.tradeId = tradeNo();
        t.payUserId = u.userId;
        t.plateNumber = plate;
        t.plateColor = q.get("plateColor");
        t.payTime = time(now());
        t.undoTime = time(now() + PAY_MINUTES * 60000);
        trades.add(t);
        return Backend.Reply.ok(t.tradeId);
    }

    Backend.Reply pay(Store.User u, Backend.Request q) {
        Trade t = trade(q.get("tradeId"));
        if (t == null || !t.payUserId.equals(u.userId) || !t.r.id.equals(q.get("releaseId"))) {
            return fail("订单不存在");
        }
        if (!t.state.equals("unpaid") || Math.abs(t.price - q.getInt("price", -1)) > 1) {
            return fail(t.state.equals("unpaid") ? "支付金额有误" : "订单已失效");
        }
        String tradeNo = Payments.open(t.tradeId, () -> {
            if (t.state.equals("unpaid")) {
                t.state = "paid";
                t.dbPayTime = time(now());
            }
        });
        return Backend.Reply.ok(Payments.payData(tradeNo, "200".equals(q.get("channelType")), t.price, "共享停车"));
    }

    JsonObject boughtRow(Trade t) {
        Release r = t.r;
        int status = shareStatus(t);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("tradeId", t.tradeId);
        o.addProperty("startTime", t.startTime);
        o.addProperty("endTime", t.endTime);
        o.addProperty("parkId", r.park.parkId);
        o.addProperty("parkName", r.park.parkName);
        o.addProperty("payTime", t.payTime);
        o.addProperty("payUserId", t.payUserId);
        Store.User provider = store.userById(r.provideId);
        o.addProperty("phoneNum", provider == null ? "" : provider.phoneNum);
        o.addProperty("picture1", "");
        o.addProperty("plateColor", t.plateColor);
        o.addProperty("plateNumber", t.plateNumber);
        o.addProperty("price", t.price);
        o.addProperty("provideType", r.provideType);
        o.addProperty("refundMoney", t.refundMoney);
        o.addProperty("refundStatus", t.refundStatus);
        o.addProperty("shareStatus", t.state.equals("unpaid") ? 0 : status);
        o.addProperty("spaceCode", r.spaceName);
        o.addProperty("undoTime", t.state.equals("unpaid") ? t.undoTime : status == 3 ? t.removeTime : status == 2 ? t.endTime : "");
        peaks(o, r);
        return o;
    }

    Backend.Reply bought(Store.User u, Backend.Request q) {
        int tab = q.getInt("shareStatus", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = trades.size() - 1; i >= 0; i--) {
            Trade t = trades.get(i);
            boolean paid = !t.state.equals("unpaid") && !t.state.equals("cancelled");
            if (t.payUserId.equals(u.userId) && (tab == 0 ? t.state.equals("unpaid") : paid && (shareStatus(t) >= 2) == (tab == 2))) {
                rows.add(boughtRow(t));
            }
        }
        return page(rows, q);
    }

    Backend.Reply cancel(Store.User u, String tradeId) {
        Trade t = trade(tradeId);
        if (t == null || !t.payUserId.equals(u.userId) || !t.state.equals("unpaid")) {
            return fail("订单无法取消");
        }
        t.state = "cancelled";
        return Backend.Reply.ok(null);
    }

    Backend.Reply records(Store.User u, Backend.Request q) {
        JsonArray data = new JsonArray();
        for (Trade t : trades) {
            boolean mine = q.getInt("queryParking", 0) == 1
                    ? t.r.id.equals(q.get("releaseId")) && t.r.provideId.equals(u.userId)
                    : t.tradeId.equals(q.get("tradeId")) && t.payUserId.equals(u.userId);
            if (mine) {
                t.records.forEach(data::add);
            }
        }
        return Backend.Reply.ok(data);
    }

    Backend.Reply boughtDetail(Store.User u, String tradeId) {
        Trade t = visible(u, tradeId);
        if (t == null) {
            return fail("订单不存在");
        }
        JsonObject row = boughtRow(t);
        Release r = t.r;
        JsonObject vo = new JsonObject();
        for (String k : new String[]{"parkId", "parkName", "shareStatus", "undoTime", "peakWorkdayStatus", "workdayStartTime",
                "workdayEndTime", "peakHolidayStatus", "holidayStartTime", "holidayEndTime"}) {
            vo.add(k, row.get(k));
        }
        vo.addProperty("address", r.park.address);
        vo.addProperty("spaceId", r.spaceId);
        for (int i = 1; i <= 5; i++) {
            vo.addProperty("picture" + i, "");
        }
        vo.addProperty("spaceAddressDesc", r.spaceAddressDesc);
        vo.addProperty("carBelongTo", r.carBelongTo);
        vo.addProperty("carType", r.carType);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"refundStatus", "refundMoney", "price", "payTime", "payUserId", "phoneNum", "plateColor",
                "plateNumber", "provideType", "startTime", "endTime", "tradeId"}) {
            d.add(k, row.get(k));
        }
        d.addProperty("releaseId", r.id);
        d.addProperty("shouldPrice", t.shouldPrice);
        d.addProperty("yhPrice", t.yhPrice);
        d.addProperty("dbPayTime", t.dbPayTime);
        d.add("parkDetailVO", vo);
        d.add("orderVO", latestRecord(t));
        return Backend.Reply.ok(d);
    }

    /** A paid trade of the user that is not over yet, or null. */
    Trade removable(Store.User u, String tradeId) {
        Trade t = trade(tradeId);
        return t != null && t.payUserId.equals(u.userId) && t.state.equals("paid") && shareStatus(t) <= 1 ? t : null;
    }

    Backend.Reply refundAmount(Store.User u, String tradeId) {
        Trade t = removable(u, tradeId);
        return t == null ? fail("该共享无法解除") : Backend.Reply.ok(refundOf(t));
    }

    Backend.Reply remove(Store.User u, Backend.Request q) {
        Trade t = removable(u, q.get("tradeId"));
        String reason = q.get("resorn");
        if (t == null || reason == null || reason.trim().isEmpty()) {
            return fail(t == null ? "该共享无法解除" : "请填写解除原因");
        }
        release(t, reason.trim());
        return Backend.Reply.ok(null);
    }

    void release(Trade t, String reason) {
        t.refundMoney = refundOf(t);
        t.refundStatus = 1;
        t.state = "released";
        t.removeTime = time(now());
        if (t.r.provideType == 2) {
            t.r.releaseStatus = "4";
            t.r.undoTime = t.removeTime;
        }
        JsonObject log = new JsonObject();
        log.addProperty("disarmState", 1);
        log.addProperty("removeTime", t.removeTime);
        log.addProperty("resron", reason);
        t.logs.add(log);
    }

    // ---- seed ----

    /** For tests: u rents these spaces in the first park and has bound WeChat. */
    public static void rent(Store store, Store.User u, String... spaces) {
        synchronized (store) {
            api.addYard(u, api.parks.get(0), spaces);
            u.wechatBound = true;
        }
    }

    /** For tests: u's person share of space in the first park from now for days, at fen; returns its id. */
    public static String share(Store store, Store.User u, String space, int days, int fen) {
        synchronized (store) {
            return api.addRelease(u, api.parks.get(0), space, now(), now() + days * DAY, fen, "1").id;
        }
    }

    /** For tests: buyer's trade of the whole share, paid or awaiting payment, released for reason unless null; returns its number. */
    public static String trade(Store store, String releaseId, Store.User buyer, boolean paid, String reason) {
        synchronized (store) {
            Release r = api.release(releaseId);
            Trade t = api.addTrade(r, buyer, r.startTime, r.endTime, r.price, now());
            if (!paid) {
                t.state = "unpaid";
                t.undoTime = time(now() + PAY_MINUTES * 60000);
                t.dbPayTime = "";
            } else if (reason != null) {
                api.release(t, reason);
            }
            return t.tradeId;
        }
    }

    Park addPark(String name, double lat, double lng) {
        Park p = new Park();
        p.parkId = "SP" + store.nextId();
        p.parkName = p.address = name;
        p.latitude = lat;
        p.longitude = lng;
        parks.add(p);
        return p;
    }

    Yard addYard(Store.User u, Park p, String... spaces) {
        Yard y = new Yard();
        y.userId = u.userId;
        y.userName = u.name;
        y.parkId = p.parkId;
        y.parkName = p.parkName;
        y.startTime = date(now() - 30 * DAY);
        y.endTime = date(now() + 365 * DAY);
        for (String name : spaces) {
            Space s = new Space();
            s.parkId = p.parkId;
            s.spaceId = s.spaceName = name;
            y.spaceInfos.add(s);
        }
        yards.add(y);
        return y;
    }

    Release addRelease(Store.User u, Park p, String space, long start, long end, int price, String carType) {
        Release r = new Release();
        r.id = "R" + store.nextId();
        r.provideId = u.userId;
        r.park = p;
        r.spaceId = r.spaceName = space;
        r.startTime = time(start);
        r.endTime = time(end);
        r.price = price;
        r.carType = carType;
        r.releaseTime = time(Math.min(start, now()) - DAY);
        releases.add(r);
        return r;
    }

    Trade addTrade(Release r, Store.User buyer, String start, String end, int price, long paid) {
        Trade t = new Trade();
        t.r = r;
        t.tradeId = "S" + fmt(paid, "yyyyMMddHHmmss") + (seq++);
        t.payUserId = buyer.userId;
        t.plateNumber = "津A12345";
        t.plateColor = "BLUE";
        t.startTime = start;
        t.endTime = end;
        t.price = t.shouldPrice = price;
        t.payTime = t.undoTime = t.dbPayTime = time(paid);
        t.state = "paid";
        trades.add(t);
        return t;
    }

    static JsonObject record(String code, long in, long seconds, long overSeconds, int overFen) {
        JsonObject o = new JsonObject();
        o.addProperty("orderCode", code);
        o.addProperty("overStatus", overSeconds > 0 ? "1" : "0");
        o.addProperty("parkingStartTime", time(in));
        o.addProperty("parkingEndTime", time(in + seconds * 1000));
        o.addProperty("parkingTime", seconds);
        o.addProperty("shareOverTime", overSeconds);
        o.addProperty("shouldPayMoney", overFen);
        return o;
    }

    /**
     * The demo user rents two spaces in a yard park (WeChat bound, so may publish with an
     * approved car) and has one share that ran out; a second user (13000000002) shares spaces in
     * the market and sold one to the demo user, who also bought a park's package last month.
     */
    void seed() {
        Store.User demo = store.usersByPhone.get("13000000000");
        Store.User owner = store.usersByPhone.get("13000000002");
        if (owner == null) {
            owner = store.addUser("13000000002", "123456");
            owner.name = "共享车主";
            owner.wechatBound = true;
        }
        demo.wechatBound = true;
        long now = now();
        Park culture = addPark("文化中心地下停车场", 39.084158, 117.200983);
        Park station = addPark("天津站后广场停车场", 39.136120, 117.209420);
        addYard(demo, culture, "A-101", "A-102");
        addYard(owner, culture, "B-201", "B-202");
        addYard(owner, station, "C-301");
        addRelease(demo, culture, "A-102", now - 20 * DAY, now - 10 * DAY, 8000, "1");
        addRelease(owner, culture, "B-201", now - DAY, now + 30 * DAY, 15000, "1,2");
        addRelease(owner, station, "C-301", now + 2 * DAY, now + 10 * DAY, 30000, "1").carBelongTo = "1";
        Release sold = addRelease(owner, culture, "B-202", now - 5 * DAY, now + 20 * DAY, 20000, "1,2,3");
        Trade t = addTrade(sold, demo, sold.startTime, sold.endTime, sold.price, now - 6 * DAY);
        t.records.add(record("2001" + store.nextId(), now - 4 * DAY, 7200, 0, 0));
        t.records.add(record("2001" + store.nextId(), now - 2 * DAY, 10800, 1800, 500));
        Release park = new Release();
        park.id = "R" + store.nextId();
        park.provideType = 1;
        park.provideId = culture.parkId;
        park.park = culture;
        park.startTime = date(now - 60 * DAY);
        park.endTime = date(now + 365 * DAY);
        park.price = 20000;
        park.packagePrice = "[{\"monthNum\":1,\"price\":20000},{\"monthNum\":3,\"price\":54000}]";
        park.spaceAddressDesc = "地下二层B区";
        park.carType = "1,2";
        park.peakWorkdayStatus = "2";
        park.workdayStartTime = "08:00";
        park.workdayEndTime = "20:00";
        park.peakHolidayStatus = "1";
        park.releaseTime = time(now - 60 * DAY);
        releases.add(park);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        last.set(Calendar.DAY_OF_MONTH, 1);
        String first = date(last.getTimeInMillis());
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        addTrade(park, demo, first, date(last.getTimeInMillis()), 20000, now - 40 * DAY);
    }
}
