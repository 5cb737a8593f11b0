package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/** Backend stand-in routes for home banners and news, messages, update check and download, the web pages. */
public class HomeApi {

    /** Packages on offer (versionCode → version row); their files by name, served by keepOnDownload. */
    static final Map<Integer, JsonObject> versions = new LinkedHashMap<>();
    static final Map<String, byte[]> packages = new HashMap<>();

    static final String[][] PAGES = {{"", "首页"}, {"privacy", "隐私政策"}, {"aboutUs", "关于我们"},
            {"serviceCenter", "客服中心"}, {"feedback1", "意见反馈"}, {"myCar", "我的车辆"}, {"behalfPay", "代缴服务"},
            {"myLongRent", "我的长租"}, {"invoice", "电子发票"}, {"addCar", "添加车辆"}, {"evaluate", "评价"},
            {"longRentPackageList", "长租套餐"}, {"certificationList", "长租认证"}};
    static final String[] NEWS = {"停车场收费标准调整公告", "共享车位上线啦", "长租包月优惠活动"};

    /**
     * Offers a new package: versionCode above the app's makes the update check answer it. A corrupt
     * one is announced with an MD5 that its file does not have.
     */
    public static synchronized void addVersion(int versionCode, String version, byte[] file, boolean corrupt, int forceType) throws Exception {
        String name = "park_" + version + ".apk";
        packages.put(name, file);
        JsonObject v = new JsonObject();
        v.addProperty("versionCode", versionCode);
        v.addProperty("version", version);
        v.addProperty("packageUrl", name);
        v.addProperty("size", file.length);
        v.addProperty("forceType", forceType);
        v.addProperty("description", "V" + version + " 更新说明：修复已知问题");
        v.addProperty("fileMd5", md5(corrupt ? (name + "x").getBytes() : file));
        versions.put(versionCode, v);
    }

    /** Withdraws every package on offer. */
    public static synchronized void clearVersions() {
        versions.clear();
        packages.clear();
    }

    static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    static Map<String, Backend.Route> routes(Store store) {
        Map<String, Backend.Route> r = new HashMap<>();
        List<JsonObject> msgs = new ArrayList<>();
        Map<String, Set<Long>> readBy = new HashMap<>();
        String[][] seed = {{"1", "长租认证即将到期", "您的车辆长租认证将于7天后到期，请及时办理"},
                {"2", "长租待续费", "您的长租包月将于3天后到期，请及时续费"},
                {"3", "停车欠费提醒", "您有一笔停车费用未支付，请尽快缴纳"}};
        long now = System.currentTimeMillis();
        for (int i = 0; i < seed.length; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("messageId", 100 + i);
            m.addProperty("msgType", seed[i][0]);
            m.addProperty("title", seed[i][1]);
            m.addProperty("message", seed[i][2]);
            m.addProperty("sendTime", now - i * 3_600_000L);
            msgs.add(m);
        }

        r.put("/lnw/homePage/queryBannerList", q -> {
            JsonArray list = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject b = new JsonObject();
                b.addProperty("bannerId", "B" + i);
                b.addProperty("bannerName", NEWS[i]);
                b.addProperty("title", NEWS[i]);
                b.addProperty("imgUrl", "http://" + q.headers.get("host") + "/web/img/banner" + i + ".png");
                b.addProperty("jumpContent", jump(q, i));
                b.addProperty("jumpType", "1");
                b.addProperty("showLocation", "1");
                list.add(b);
            }
            return Backend.Reply.ok(list);
        });
        r.put("/lnw/homePage/queryNewsForAppList", q -> {
            JsonObject page = JsonParser.parseString(q.get("pageQuery")).getAsJsonObject();
            int pageNo = page.get("pageNo").getAsInt(), pageSize = page.get("pageSize").getAsInt();
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(NEWS.length, pageNo * pageSize); i++) {
                JsonObject n = new JsonObject();
                n.addProperty("newsId", "N" + i);
                n.addProperty("title", NEWS[i]);
                n.addProperty("jumpContent", jump(q, i));
                list.add(n);
            }
            JsonObject data = new JsonObject();
            data.add("data", list);
            data.addProperty("total", NEWS.length);
            return Backend.Reply.ok(data);
        });
        r.put("/lnw/appMessage/messagepush/applist", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            Set<Long> read = readBy.getOrDefault(u.userId, new HashSet<>());
            int pageNo = q.getInt("pageNo", 1), pageSize = q.getInt("pageSize", 20);
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(msgs.size(), pageNo * pageSize); i++) {
                JsonObject m = msgs.get(i).deepCopy();
                m.addProperty("readStatus", read.contains(m.get("messageId").getAsLong()) ? "1" : "0");
                list.add(m);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("total", msgs.size());
            return Backend.Reply.ok(data);
        });
        r.put("/lnw/appMessage/messagepush/readMessage", q -> {
            Store.User u = q.user(store);
            if (u == null) {
                return AccountApi.unauthorized();
            }
            Set<Long> read = readBy.computeIfAbsent(u.userId, k -> new HashSet<>());
            String id = q.get("messageId");
            for (JsonObject m : msgs) {
                if (id == null || m.get("messageId").getAsString().equals(id)) {
                    read.add(m.get("messageId").getAsLong());
                }
            }
            return id == null || read.contains(Long.parseLong(id)) ? Backend.Reply.ok(null) : Backend.Reply.fail(500, "消息不存在");
        });
        r.put("/base/ctfo-park-cloud-operate/packageRelease/queryLastVersion", q -> {
            JsonObject newest = null;
            synchronized (HomeApi.class) {
                for (JsonObject v : versions.values()) {
                    int code = v.get("versionCode").getAsInt();
                    if (code > q.getInt("versionCode", 0) && (newest == null || code > newest.get("versionCode").getAsInt())) {
                        newest = v;
                    }
                }
            }
            return Backend.Reply.ok(newest);
        });
        r.put("/img/keepOnDownload", q -> {
            byte[] file;
            synchronized (HomeApi.class) {
                file = packages.get(q.get("fileName"));
            }
            return file == null ? Backend.Reply.status(404, "no file") : Backend.Reply.bytes("application/vnd.android.package-archive", file);
        });
        for (int i = 1; i <= 2; i++) {
            int rgb = i == 1 ? 0x1E88E5 : 0x43A047;
            r.put("/web/img/banner" + i + ".png", q -> {
                BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
                for (int p = 0; p < 64 * 32; p++) {
                    img.setRGB(p % 64, p / 64, rgb);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return Backend.Reply.bytes("image/png", out.toByteArray());
            });
        }
        r.put("/web/guide.pdf", q -> Backend.Reply.bytes("application/pdf", InvoiceApi.pdf("Parking guide")));
        for (int i = 0; i < NEWS.length; i++) {
            r.put("/web/news/" + i, page(NEWS[i], "资讯内容：" + NEWS[i]));
        }
        for (String[] p : PAGES) {
            r.put("/web" + (p[0].isEmpty() ? "" : "/" + p[0]), page(p[1], p[1] + "页面"));
        }
        return r;
    }

    static String jump(Backend.Request q, int news) {
        JsonObject o = new JsonObject();
        o.addProperty("url", "http://" + q.headers.get("host") + "/web/news/" + news);
        return o.toString();
    }

    /** A tiny page whose buttons call the app's JS bridge (getUserInfo, closeWebView). */
    static Backend.Route page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p>"
                + "<button onclick=\"call('getUserInfo')\">用户信息</button> <button onclick=\"call('closeWebView')\">关闭</button>"
                + "<pre id=\"out\"></pre><script>function call(n){window.WebViewJavascriptBridge.callHandler(n,'{}',"
                + "function(r){document.getElementById('out').textContent=r;});}</script></body></html>";
        return q -> Backend.Reply.html(html);
    }
}
