/*
 * Backend replacement: a stand-in for the app's server (the app's own server can't be had here).
 * Pure JDK (com.sun.net.httpserver) + Gson, in-memory state (Store), bound to 127.0.0.1.
 *
 * Routes:
 *  POST /service/app/<name>/interface   JSON {"reqBody":{..},"reqHead":{..,"sign"}}; the sign is checked
 *                                       with the app's recipe (SignUtils); answer {"rspHead":{retCode,retMsg},"rspBody":{..}}
 *  POST /service/app/<name>?<query>     multipart (modifyHeadImg, registerCheckliveImg, secondVerify,
 *                                       forgetMobileIdentity, uncommonFacilityLogin); one file part
 *  POST /pay/alipay/notify?out_trade_no=<orderId>   Alipay's confirmation: marks the order paid, credits its points
 *  POST /pay/wxpay/notify?prepayid=<orderId>        the same for WeChat Pay
 *  GET  /files/<id>                     uploaded files and the app download (/files/app-<version>.apk)
 *  GET  /pages/<x>.html                 article and application pages; GET /images/<x>.png tile images
 *  GET  /AuthenticationSystem/auth/<x>  the fingerprint SDK's server (see AmcService)
 *
 * Seed data (Store): member 13800000000, pattern password "01258", certified (张三, 110101199003074514),
 * pay password "123456", 100 points; goods G1/G2/G3; merchants MCH10001 and MCH10002 (appSecondVerify "1");
 * lines LINE001 (must be bought, priceJson [{"1":"10"},{"2":"18"}]) and LINE002 (2 h left, password 852741);
 * applications 1,2,6,7; articles 1,2,3,4,7,8. SMS codes are printed to System.out and readable via
 * store().smsCode(mobile, type). The served app version is "1.0.0" (system property backend.app.version,
 * or store().setAppVersion(..)).
 * Paying with isTouchSuccess "1" (empower, getLinePassword) needs pay-touch on and one unspent fingerprint
 * verification passed on /AuthenticationSystem/auth/verify for that member (Member.touchPasses).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import backend.Store.Member;

public class BackendServer {

    static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    private final Store store = new Store();
    private final Gson gson = new Gson();
    private final AmcService amc = new AmcService(store);
    private HttpServer server;
    private ExecutorService pool;

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[backend] listening on " + s.address());
        Thread.currentThread().join();
    }

    public Store store() { return store; }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public String address() { return "127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    String base() { return "http://" + address(); }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/service/app/") && path.endsWith("/interface")) {
                String name = path.substring("/service/app/".length(), path.length() - "/interface".length());
                send(ex, 200, "application/json; charset=utf-8", json(name, body).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/service/app/")) {
                String name = path.substring("/service/app/".length());
                Part part = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                JsonObject answer;
                synchronized (store) { answer = upload(name, query, part); }
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pay/alipay/notify") || path.equals("/pay/wxpay/notify")) {
                // Only the query string is read for the order id, and no signature is checked.
                // Real Alipay and WeChat Pay notifications carry their fields in the request body,
                // as form fields for Alipay and XML for WeChat Pay. The merchant must verify their
                // sign before treating an order as paid.
                String id = query.getOrDefault("out_trade_no", query.get("prepayid"));
                boolean ok = id != null && store.confirmPaid(id);
                send(ex, ok ? 200 : 404, "text/plain", (ok ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/AuthenticationSystem/auth/")) {
                JsonObject answer = amc.handle(path.substring("/AuthenticationSystem/auth/".length()), query);
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && store.file(path.substring(7)) != null) {
                send(ex, 200, mime(path), store.file(path.substring(7)));
            } else if (path.startsWith("/files/app-") && path.endsWith(".apk")) {
                send(ex, 200, mime(path), ("app package " + path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/pages/") && path.endsWith(".html")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(7, path.length() - 5)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(8, path.length() - 4)));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            String value = pair.substring(i + 1);
            try {
                value = URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // the app sends query values unencoded: keep a stray '%' as it is
            }
            q.put(pair.substring(0, i), value);
        }
        return q;
    }

    static JsonObject ok(String msg, Object body) {
        JsonObject o = head(true, msg);
        if (body != null) o.add("rspBody", new Gson().toJsonTree(body));
        return o;
    }

    static JsonObject fail(String msg) { return head(false, msg); }

    private static JsonObject head(boolean ok, String msg) {
        JsonObject h = new JsonObject();
        h.addProperty("retCode", ok);
        h.addProperty("retMsg", msg);
        JsonObject o = new JsonObject();
        o.add("rspHead", h);
        return o;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's sign: keys sorted, empty values skipped, key+value joined, secret appended, MD5 lower hex. */
    static String sign(Map<String, String> params) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet())
            if (e.getValue() != null && !e.getValue().isEmpty()) b.append(e.getKey()).append(e.getValue());
        return md5(b.append(SIGN_KEY).toString());
    }

    private static Map<String, String> strings(JsonElement e) {
        Map<String, String> m = new HashMap<>();
        if (e != null && e.isJsonObject())
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
                if (!x.getValue().isJsonNull()) m.put(x.getKey(), x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : x.getValue().toString());
        return m;
    }

    // ---- JSON endpoints ----

    private JsonObject json(String name, byte[] raw) {
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return fail("请求格式错误");
        }
        Map<String, String> b = strings(req.get("reqBody"));
        Map<String, String> h = strings(req.get("reqHead"));
        String given = h.remove("sign");
        Map<String, String> all = new HashMap<>(b);
        all.putAll(h);
        if (given == null || !given.equals(sign(all))) return fail("签名错误");
        synchronized (store) {
            return Endpoints.call(this, name, b, h);
        }
    }

    /** The device a request comes from: identificationCode|imsi ("0.0.0.0" counts as empty). */
    static String device(String identificationCode, String imsi) {
        String id = identificationCode == null || identificationCode.equals("0.0.0.0") ? "" : identificationCode;
        return id + "|" + (imsi == null ? "" : imsi);
    }

    /** The User bean as the screens read it. */
    static Map<String, Object> user(Member m, boolean needSms) {
        Map<String, Object> u = map("memberId", m.memberId, "mobile", m.mobile,
                "encryMobile", m.mobile.length() == 11 ? m.mobile.substring(0, 3) + "****" + m.mobile.substring(7) : m.mobile,
                "realName", m.realName, "identityCard", m.identityCard, "integral", String.valueOf(m.integral),
                "headimgUrl", m.headimgUrl, "isPayTouch", m.payTouch, "isSetPaymentPassword", m.payPassword != null,
                "isNeedSMS", needSms, "isAuthentication", m.certified, "nation", m.nation, "issue", m.issue,
                "validityBegin", m.validityBegin, "validityEnd", m.validityEnd, "address", m.address,
                "detailAddress", m.detailAddress, "empowerCode", m.empowerCode);
        u.values().removeIf(v -> v == null);
        return u;
    }

    // ---- multipart endpoints ----

    static class Part {
        String name, fileName;
        byte[] data;
    }

    private JsonObject upload(String name, Map<String, String> q, Part part) {
        Member m = store.member(q.get("memberId"));
        if (m == null) return fail("会员不存在");
        if (part == null || part.data.length == 0) return fail("请上传图片");
        String expected = name.equals("modifyHeadImg") ? "headImg" : name.equals("secondVerify") ? "headImg"
                : name.equals("uncommonFacilityLogin") ? "headImg" : "liveImg";
        if (!expected.equals(part.name)) return fail("缺少文件 " + expected);
        String url = base() + "/files/" + store.putFile(part.fileName == null ? "image.jpg" : part.fileName, part.data);
        switch (name) {
            case "modifyHeadImg":
                if (q.get("sign") != null && !q.get("sign").equals(sign(map2("memberId", q.get("memberId"), "osVersion", q.get("osVersion")))))
                    return fail("签名错误");
                m.headimgUrl = url;
                return ok("头像修改成功", map("headimgUrl", url));
            case "registerCheckliveImg":
                if (m.identityCard == null) return fail("请先完成实名信息核验");
                m.liveImgUrl = url;
                m.certified = true;
                return ok("认证成功", map("memberId", m.memberId));
            case "forgetMobileIdentity":
                if (!m.certified) return fail("该会员未实名认证");
                return ok("身份核验成功", map("memberId", m.memberId));
            case "uncommonFacilityLogin":
                if (!m.certified) return fail("该会员未实名认证");
                m.device = device(q.get("identificationCode"), q.get("imsi"));
                return ok("验证成功", map("memberId", m.memberId));
            case "secondVerify":
                if (!m.certified) return fail("该会员未实名认证");
                m.secondVerifyUrls.add(url);
                return ok("验证成功", map("secondVerifyImgUrl", url));
            default:
                return fail("未知接口 " + name);
        }
    }

    private static Map<String, String> map2(String k1, String v1, String k2, String v2) {
        Map<String, String> m = new HashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    /** The first file part of a multipart/form-data body (RFC 7578, kept to what the app sends). */
    static Part multipart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delim, 0);
        while (start >= 0) {
            int headStart = start + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) return null;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) return null;
            String headers = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (fileName != null) {
                Part p = new Part();
                p.name = name;
                p.fileName = fileName;
                p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                return p;
            }
            start = next + 2;
        }
        return null;
    }

    private static String attr(String headers, String key) {
        for (String piece : headers.split(";|\r\n")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- static content ----

    private static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private String page(String name) {
        String title = "页面";
        if (name.startsWith("article") && store.articles.containsKey(name.substring(7))) title = store.articles.get(name.substring(7));
        if (name.startsWith("app") && store.applications.containsKey(name.substring(3))) title = store.applications.get(name.substring(3))[0];
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + title + "的说明页面。</p></body></html>";
    }

    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
