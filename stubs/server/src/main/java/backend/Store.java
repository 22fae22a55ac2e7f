/*
 * Backend replacement: the in-memory state of the stand-in for the app's server (see BackendServer).
 * Members, SMS codes, goods, pay orders, merchants, lines, applications, articles, uploaded files
 * and fingerprint (AMC) registrations. Tests read and seed it through BackendServer.store().
 * Every method is synchronized on the store; the server handles each request under the same lock.
 */
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    /** A registered member. Fields are public so tests can read and seed them. */
    public static class Member {
        public String memberId, mobile, password, payPassword;
        public String realName, identityCard, nation, issue, validityBegin, validityEnd, address, detailAddress;
        public String headimgUrl, liveImgUrl, empowerCode;
        /** Device last seen at registration or at a confirmed login (identificationCode|imsi); null = any. */
        public String device;
        public int integral;
        /** Fingerprint verifications passed on the SDK's server and not yet spent on a payment. */
        public int touchPasses;
        public boolean payTouch, certified;
        public final List<Capital> log = new ArrayList<>();
        public final Set<String> secondVerifyUrls = new HashSet<>();
    }

    /** One line of a member's points log. changeType "1","4" spend, "2","3" recharge. */
    public static class Capital {
        public String changeType, changeIntegral, changeTitle, createTime;
    }

    public static class Good {
        public String goodId, title, price, integral;
        Good(String id, String title, String price, String integral) {
            goodId = id; this.title = title; this.price = price; this.integral = integral;
        }
    }

    public static class Order {
        public String orderId, memberId, goodId, payAlias;
        public int integral;
        public boolean paid;
    }

    public static class Merchant {
        public String mchId, title, address, payIntegral, appSecondVerify, identifier, industryId;
    }

    /** An internet line (machine) sold by time. priceJson: list of {hours: points}. */
    public static class Line {
        public String lineId, sn, priceJson, password;
        public long expiresAt;
        public int surplusSeconds() { return (int) Math.max(0, (expiresAt - System.currentTimeMillis()) / 1000); }
    }

    /** A fingerprint registration of the authentication SDK: client + user name + device. */
    public static class Registration {
        public String cname, name, did, secret;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> verifiedMobiles = new HashSet<>();
    final Set<String> passwordRetrievals = new HashSet<>();
    final Set<String> payPasswordRetrievals = new HashSet<>();
    final Map<String, Good> goods = new LinkedHashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Map<String, Merchant> merchants = new LinkedHashMap<>();
    final Map<String, Line> lines = new LinkedHashMap<>();
    final Map<String, String[]> applications = new LinkedHashMap<>();
    final Map<String, String> articles = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Registration> registrations = new HashMap<>();
    final Map<String, String> challenges = new HashMap<>();
    private int nextMember = 10001, nextFile = 1, nextOrder = 1;
    private String appVersionName = System.getProperty("backend.app.version", "1.0.0");
    private int appVersionCode = Integer.getInteger("backend.app.versionCode", 1);

    Store() {
        Member m = addMember("13800000000", "01258");
        m.realName = "张三";
        m.identityCard = "110101199003074514";
        m.nation = "汉";
        m.address = "北京市东城区示例路1号";
        m.detailAddress = "示例路1号";
        m.issue = "北京市公安局东城分局";
        m.validityBegin = "2015.01.01";
        m.validityEnd = "2035.01.01";
        m.certified = true;
        m.payPassword = "123456";
        m.integral = 100;

        goods.put("G1", new Good("G1", "100积分", "10", "100"));
        goods.put("G2", new Good("G2", "300积分", "28", "300"));
        goods.put("G3", new Good("G3", "500积分", "45", "500"));

        addMerchant("MCH10001", "示例网吧", "北京市东城区示例路2号", "20", "0");
        addMerchant("MCH10002", "示例酒店", "北京市东城区示例路3号", "30", "1");

        addLine("LINE001", "[{\"1\":\"10\"},{\"2\":\"18\"}]", null, 0);
        addLine("LINE002", "[{\"1\":\"10\"},{\"2\":\"18\"}]", "852741", 2 * 3600);

        applications.put("1", new String[]{"酒店入住", "刷脸办理酒店入住"});
        applications.put("2", new String[]{"上网认证", "刷脸办理上网认证"});
        applications.put("6", new String[]{"社区通行", "刷脸进出社区"});
        applications.put("7", new String[]{"更多应用", "更多会员服务"});

        articles.put("1", "用户协议");
        articles.put("2", "使用指南");
        articles.put("3", "帮助中心");
        articles.put("4", "关于我们");
        articles.put("7", "隐私政策");
        articles.put("8", "注销账号");
    }

    // ---- members ----

    public synchronized Member memberByMobile(String mobile) {
        for (Member m : members.values()) if (m.mobile.equals(mobile)) return m;
        return null;
    }

    public synchronized Member member(String memberId) {
        return memberId == null ? null : members.get(memberId);
    }

    /** Seeds a registered member (no identity, no pay password, 0 points). */
    public synchronized Member addMember(String mobile, String password) {
        Member m = new Member();
        m.memberId = String.valueOf(nextMember++);
        m.mobile = mobile;
        m.password = password;
        m.empowerCode = "EMP" + m.memberId + digits(8);
        members.put(m.memberId, m);
        return m;
    }

    public synchronized Member memberByIdentity(String realName, String identityCard) {
        for (Member m : members.values())
            if (identityCard != null && identityCard.equalsIgnoreCase(m.identityCard)
                    && (realName == null || realName.equals(m.realName))) return m;
        return null;
    }

    synchronized void addLog(Member m, String type, int change, String title) {
        Capital c = new Capital();
        c.changeType = type;
        c.changeIntegral = String.valueOf(change);
        c.changeTitle = title;
        c.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        m.log.add(0, c);
    }

    // ---- SMS codes ----

    /** The last unspent SMS code sent to mobile for type, or null. */
    public synchronized String smsCode(String mobile, String type) {
        return smsCodes.get(mobile + "|" + type);
    }

    synchronized String newSmsCode(String mobile, String type) {
        String code = digits(6);
        smsCodes.put(mobile + "|" + type, code);
        System.out.println("[backend] SMS code for " + mobile + " (type " + type + "): " + code);
        return code;
    }

    /** True and spent when code is the one sent to mobile for type. */
    synchronized boolean spendSmsCode(String mobile, String type, String code) {
        String key = mobile + "|" + type;
        if (code == null || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return true;
    }

    // ---- catalogue ----

    public synchronized Merchant addMerchant(String mchId, String title, String address, String payIntegral, String secondVerify) {
        Merchant m = new Merchant();
        m.mchId = mchId; m.title = title; m.address = address; m.payIntegral = payIntegral;
        m.appSecondVerify = secondVerify; m.identifier = "ID-" + mchId; m.industryId = "1";
        merchants.put(mchId, m);
        return m;
    }

    public synchronized Merchant merchant(String mchId) { return merchants.get(mchId); }

    /** Seeds a line; secondsLeft 0 = the line must be bought first. */
    public synchronized Line addLine(String sn, String priceJson, String password, int secondsLeft) {
        Line l = new Line();
        l.lineId = "L" + (lines.size() + 1);
        l.sn = sn; l.priceJson = priceJson; l.password = password;
        l.expiresAt = System.currentTimeMillis() + secondsLeft * 1000L;
        lines.put(sn, l);
        return l;
    }

    public synchronized Line line(String sn) { return lines.get(sn); }

    /** Adds (or replaces) an application of the App tab list; its page is /pages/app<id>.html. */
    public synchronized void addApplication(String id, String title, String content) {
        applications.put(id, new String[]{title, content});
    }

    public synchronized Good good(String goodId) { return goods.get(goodId); }

    public synchronized Order order(String orderId) { return orders.get(orderId); }

    synchronized Order newOrder(Member m, Good g, String payAlias) {
        Order o = new Order();
        o.orderId = "ORD" + System.currentTimeMillis() + (nextOrder++);
        o.memberId = m.memberId; o.goodId = g.goodId; o.payAlias = payAlias;
        o.integral = Integer.parseInt(g.integral);
        orders.put(o.orderId, o);
        return o;
    }

    /** Marks an order paid and credits its points once. False when there is no such order. */
    public synchronized boolean confirmPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) return false;
        if (!o.paid) {
            o.paid = true;
            Member m = members.get(o.memberId);
            m.integral += o.integral;
            addLog(m, "2", o.integral, "充值" + goods.get(o.goodId).title);
        }
        return true;
    }

    public synchronized void setAppVersion(String versionName, int versionCode) {
        appVersionName = versionName;
        appVersionCode = versionCode;
    }

    public synchronized String appVersionName() { return appVersionName; }

    public synchronized int appVersionCode() { return appVersionCode; }

    // ---- files ----

    synchronized String putFile(String fileName, byte[] data) {
        String id = (nextFile++) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(id, data);
        return id;
    }

    public synchronized byte[] file(String id) { return files.get(id); }

    // ---- fingerprint registrations ----

    public synchronized Registration registration(String cname, String name, String did) {
        return registrations.get(cname + "|" + name + "|" + did);
    }

    public synchronized List<Registration> registrations(String name) {
        List<Registration> list = new ArrayList<>();
        for (Registration r : registrations.values()) if (r.name.equals(name)) list.add(r);
        return list;
    }

    synchronized Registration register(String cname, String name, String did, String secret) {
        Registration r = new Registration();
        r.cname = cname; r.name = name; r.did = did; r.secret = secret;
        registrations.put(cname + "|" + name + "|" + did, r);
        return r;
    }

    synchronized boolean deregister(String cname, String name, String did) {
        return registrations.remove(cname + "|" + name + "|" + did) != null;
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
