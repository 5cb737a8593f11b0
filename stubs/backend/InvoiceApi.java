package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in routes for invoices and invoice headers. A user's paid orders of type 1 can be
 * invoiced once; a request issues one invoice per merchant (the park's operator) at once, served
 * as a small PDF.
 */
class InvoiceApi {

    static final String EIN = "[0-9a-zA-Z]{6,20}";
    static final String MAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    static final String[] COMPANY = {"companyEin", "companyAddress", "companyBank", "companyBankNo"};

    static Map<String, Backend.Route> routes(Store store) {
        Map<String, Backend.Route> r = new HashMap<>();
        List<JsonObject> headers = new ArrayList<>();
        List<JsonObject> records = new ArrayList<>();
        Set<String> invoiced = new HashSet<>();

        r.put("/lnw/invoice/invoicePageList", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            boolean temp = q.getInt("temPlateNumber", 0) == 1;
            int type = q.getInt("orderQueryType", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : invoiceable(store, u, invoiced)) {
                if (OrderApi.temp(o) == temp && (type == 0 || o.get("orderQueryType").getAsInt() == type)) {
                    rows.add(o);
                }
            }
            rows.sort(Comparator.comparing((JsonObject o) -> OrderApi.s(o, "stopBillingTime")).reversed());
            return Backend.Reply.ok(OrderApi.page(rows, q.getInt("pageNo", 1), q.getInt("pageSize", 20)));
        });
        r.put("/lnw/invoice/queryInvoiceForAppDetail", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            List<JsonObject> orders = chosen(store, u, invoiced, q);
            if (orders == null) {
                return Backend.Reply.fail(4002, "订单不可开票");
            }
            JsonObject d = new JsonObject();
            long total = 0;
            JsonArray lists = new JsonArray();
            for (Map.Entry<String, Long> e : byPark(orders).entrySet()) {
                JsonObject i = new JsonObject();
                i.addProperty("invoiceContent", e.getKey());
                i.addProperty("invoiceOrgName", e.getKey() + "管理有限公司");
                i.addProperty("invoiceMoney", e.getValue());
                lists.add(i);
                total += e.getValue();
            }
            d.addProperty("totalMoney", total);
            d.addProperty("totalNum", lists.size());
            d.add("invoiceLists", lists);
            return Backend.Reply.ok(d);
        });
        r.put("/lnw/invoice/toInvoice", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            List<JsonObject> orders = chosen(store, u, invoiced, q);
            if (orders == null || orders.isEmpty()) {
                return Backend.Reply.fail(4002, orders == null ? "订单不可开票" : "请选择订单");
            }
            String bad = badTitle(q, true);
            if (bad != null) {
                return Backend.Reply.fail(4003, bad);
            }
            JsonArray list = new JsonArray();
            long amount = 0;
            for (JsonObject o : orders) {
                JsonObject i = new JsonObject();
                i.addProperty("order_id", OrderApi.s(o, "orderCode"));
                i.addProperty("park_name", OrderApi.s(o, "parkName"));
                i.addProperty("plate_number", OrderApi.s(o, "plateNumber"));
                i.addProperty("pay_money", o.get("realPayMoney").getAsLong());
                i.addProperty("pay_time", OrderApi.s(o, "stopBillingTime"));
                list.add(i);
                amount += o.get("realPayMoney").getAsLong();
                invoiced.add(OrderApi.s(o, "orderCode"));
            }
            records.add(record(store, u, q, list, amount));
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/invoice/list", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            JsonArray a = new JsonArray();
            headers.stream().filter(h -> u.userId.equals(OrderApi.s(h, "userId"))).forEach(a::add);
            return Backend.Reply.ok(a);
        });
        r.put("/lnw/invoice/add", q -> saveHeader(store, q, headers, null));
        r.put("/lnw/invoice/update", q -> {
            Store.User u = q.user(store);
            JsonObject h = u == null ? null : find(headers, u, "headerId", q.get("headerId"));
            return h == null ? (u == null ? AccountApi.unauthorized() : Backend.Reply.fail(404, "发票抬头不存在")) : saveHeader(store, q, headers, h);
        });
        r.put("/lnw/invoice/delete", q -> {
            Store.User u = q.user(store);
            JsonObject h = u == null ? null : find(headers, u, "headerId", q.get("headerId"));
            if (h == null) {
                return u == null ? AccountApi.unauthorized() : Backend.Reply.fail(404, "发票抬头不存在");
            }
            headers.remove(h);
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/invoice/invoiceHistoryPageList", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : records) {
                if (u.userId.equals(OrderApi.s(h, "userId")) && q.getInt("invoiceType", 1) == h.get("invoiceType").getAsInt()) {
                    rows.add(h);
                }
            }
            rows.sort(Comparator.comparing((JsonObject h) -> h.get("applyInvoiceTime").getAsLong()).reversed());
            return Backend.Reply.ok(OrderApi.page(rows, q.getInt("page", 1), q.getInt("pageSize", 10)));
        });
        r.put("/lnw/invoice/invoiceInfo", q -> {
            Store.User u = q.user(store);
            JsonObject h = u == null ? null : find(records, u, "recordId", q.get("recordId"));
            if (h == null) {
                return u == null ? AccountApi.unauthorized() : Backend.Reply.fail(404, "发票不存在");
            }
            JsonArray invoices = new JsonArray();
            int n = 0;
            for (Map.Entry<String, Long> e : issued(h).entrySet()) {
                JsonObject i = new JsonObject();
                i.addProperty("storeName", e.getKey());
                i.addProperty("mchName", e.getKey() + "管理有限公司");
                i.addProperty("invoiceAmount", e.getValue());
                i.addProperty("invoiceUrl", "http://" + q.headers.get("host") + "/lnw/invoice/pdf?recordId="
                        + OrderApi.s(h, "recordId") + "&no=" + n++);
                invoices.add(i);
            }
            JsonObject d = new JsonObject();
            d.add("invoiceList", invoices);
            return Backend.Reply.ok(d);
        });
        r.put("/lnw/invoice/pdf", q -> {
            JsonObject h = find(records, null, "recordId", q.get("recordId"));
            int no = q.getInt("no", 0);
            List<Map.Entry<String, Long>> list = h == null ? new ArrayList<>() : new ArrayList<>(issued(h).entrySet());
            if (no < 0 || no >= list.size()) {
                return Backend.Reply.status(404, "no invoice");
            }
            return Backend.Reply.bytes("application/pdf", pdf("Invoice " + OrderApi.s(h, "recordId") + "-" + no
                    + "  amount " + String.format("%.2f", list.get(no).getValue() / 100.0)));
        });
        r.put("/lnw/invoice/resend", q -> {
            Store.User u = q.user(store);
            JsonObject h = u == null ? null : find(records, u, "recordId", q.get("recordId"));
            if (h == null || h.get("invoiceStatus").getAsInt() != 2) {
                return u == null ? AccountApi.unauthorized() : Backend.Reply.fail(404, "发票不存在或未开具");
            }
            if (!OrderApi.s(q.get("receiveMail")).matches(MAIL)) {
                return Backend.Reply.fail(4003, "请填写正确的电子邮箱");
            }
            h.addProperty("receiveMail", q.get("receiveMail"));
            h.addProperty("updateTime", LocalDateTime.now().format(OrderApi.TIME));
            return Backend.Reply.ok(null);
        });
        r.put("/lnw/invoice/reopen_invoice", q -> {
            Store.User u = q.user(store);
            JsonObject h = u == null ? null : find(records, u, "recordId", q.get("recordId"));
            if (h == null || h.get("invoiceStatus").getAsInt() != 2) {
                return u == null ? AccountApi.unauthorized() : Backend.Reply.fail(404, "发票不存在或未开具");
            }
            String bad = badTitle(q, true);
            if (bad != null) {
                return Backend.Reply.fail(4003, bad);
            }
            h.addProperty("invoiceStatus", 5);
            h.addProperty("reopenStatus", 1);
            JsonObject n = record(store, u, q, h.getAsJsonArray("orderListInfo"), h.get("amount").getAsLong());
            n.addProperty("relationRecordId", OrderApi.s(h, "recordId"));
            records.add(n);
            return Backend.Reply.ok(null);
        });
        return r;
    }

    /** The user's paid orders of type 1 not yet invoiced. */
    static List<JsonObject> invoiceable(Store store, Store.User u, Set<String> invoiced) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : store.orders) {
            if (OrderApi.paid(o) && OrderApi.owns(store, u, o) && o.get("orderQueryType").getAsInt() == 1
                    && !invoiced.contains(OrderApi.s(o, "orderCode"))) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * All invoiceable orders (of temporary plates when temPlateNumber is 1, else of the user's cars) when isAll
     * is 1, else those of orderCodeList; null if one can't be invoiced.
     */
    static List<JsonObject> chosen(Store store, Store.User u, Set<String> invoiced, Backend.Request q) {
        List<JsonObject> all = invoiceable(store, u, invoiced);
        if (q.getInt("isAll", 0) == 1) {
            boolean temp = q.getInt("temPlateNumber", 0) == 1;
            all.removeIf(o -> OrderApi.temp(o) != temp);
            return all;
        }
        List<JsonObject> list = new ArrayList<>();
        for (String code : OrderApi.strings(q, "orderCodeList")) {
            JsonObject o = all.stream().filter(x -> OrderApi.s(x, "orderCode").equals(code)).findFirst().orElse(null);
            if (o == null) {
                return null;
            }
            list.add(o);
        }
        return list;
    }

    /** Fen per park of the orders, in order of first appearance. */
    static Map<String, Long> byPark(List<JsonObject> orders) {
        Map<String, Long> m = new LinkedHashMap<>();
        for (JsonObject o : orders) {
            m.merge(OrderApi.s(o, "parkName"), o.get("realPayMoney").getAsLong(), Long::sum);
        }
        return m;
    }

    /** The invoices of an issued record, per park; none for other states. */
    static Map<String, Long> issued(JsonObject h) {
        Map<String, Long> m = new LinkedHashMap<>();
        if (h.get("invoiceStatus").getAsInt() == 2) {
            h.getAsJsonArray("orderListInfo").forEach(e -> m.merge(OrderApi.s(e.getAsJsonObject(), "park_name"),
                    e.getAsJsonObject().get("pay_money").getAsLong(), Long::sum));
        }
        return m;
    }

    /** The refusal message for the invoice title (and mail) of the request, or null when valid. */
    static String badTitle(Backend.Request q, boolean mail) {
        int type = q.getInt("headerType", 0);
        if (type != 1 && type != 2 || OrderApi.s(q.get("companyName")).isEmpty()) {
            return "请填写抬头名称";
        }
        if (type == 1 && !OrderApi.s(q.get("companyEin")).matches(EIN)) {
            return "请填写正确的纳税人识别号";
        }
        if (mail && !OrderApi.s(q.get("receiveMail")).matches(MAIL)) {
            return "请填写正确的电子邮箱";
        }
        return null;
    }

    /** A new issued invoice record of the request's title for these orders. */
    static JsonObject record(Store store, Store.User u, Backend.Request q, JsonArray orders, long amount) {
        JsonObject h = new JsonObject();
        LocalDateTime now = LocalDateTime.now();
        int type = q.getInt("headerType", 2);
        h.addProperty("recordId", "INV" + store.nextId());
        h.addProperty("userId", u.userId);
        h.addProperty("amount", amount);
        h.addProperty("invoiceStatus", 2);
        h.addProperty("invoiceType", 1);
        h.addProperty("headerType", type);
        h.addProperty("applyInvoiceTime", System.currentTimeMillis());
        h.addProperty("createTime", now.format(OrderApi.TIME));
        h.addProperty("updateTime", now.format(OrderApi.TIME));
        h.addProperty("companyName", q.get("companyName"));
        for (String k : COMPANY) {
            h.addProperty(k, type == 1 ? OrderApi.s(q.get(k)) : "");
        }
        h.addProperty("remark", OrderApi.s(q.get("remark")));
        h.addProperty("receiveMail", q.get("receiveMail"));
        h.addProperty("reopenStatus", 0);
        h.add("orderListInfo", orders);
        return h;
    }

    /** Adds (h null) or updates a header; a default one makes the user's others not default. */
    static Backend.Reply saveHeader(Store store, Backend.Request q, List<JsonObject> headers, JsonObject h) {
        Store.User u = q.user(store);
        if (u == null) {
            return AccountApi.unauthorized();
        }
        String bad = badTitle(q, false);
        if (bad != null) {
            return Backend.Reply.fail(4003, bad);
        }
        if (h == null) {
            h = new JsonObject();
            h.addProperty("headerId", "H" + store.nextId());
            h.addProperty("userId", u.userId);
            headers.add(h);
        }
        int type = q.getInt("headerType", 2);
        int isDefault = q.getInt("isDefault", 0);
        if (isDefault == 1) {
            for (JsonObject o : headers) {
                if (u.userId.equals(OrderApi.s(o, "userId"))) {
                    o.addProperty("isDefault", 0);
                }
            }
        }
        h.addProperty("headerType", type);
        h.addProperty("isDefault", isDefault);
        h.addProperty("companyName", q.get("companyName"));
        for (String k : COMPANY) {
            h.addProperty(k, type == 1 ? OrderApi.s(q.get(k)) : "");
        }
        h.addProperty("remark", OrderApi.s(q.get("remark")));
        return Backend.Reply.ok(null);
    }

    /** The row with this key value, of the user (any user when u is null). */
    static JsonObject find(List<JsonObject> rows, Store.User u, String key, String value) {
        for (JsonObject o : rows) {
            if (OrderApi.s(o, key).equals(value) && (u == null || u.userId.equals(OrderApi.s(o, "userId")))) {
                return o;
            }
        }
        return null;
    }

    /** A one-page PDF showing text (ASCII). */
    static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 24 100 Td (" + text + ") Tj ET";
        String[] objs = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 420 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + stream.length() + ">>\nstream\n" + stream + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
