/*
 * Backend replacement: the JSON endpoints (POST /service/app/<name>/interface) of the stand-in for the
 * app's server. Each takes the request's reqBody (b) and reqHead (h) and answers in the app beans' shape.
 * Called by BackendServer with the Store locked.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store.Good;
import backend.Store.Line;
import backend.Store.Member;
import backend.Store.Merchant;
import backend.Store.Order;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;
import static backend.BackendServer.user;

final class Endpoints {

    private Endpoints() {}

    static JsonObject call(BackendServer s, String name, Map<String, String> b, Map<String, String> h) {
        Store st = s.store();
        Member m = st.member(b.get("memberId"));
        String mobile = b.get("mobile");
        switch (name) {
            case "sendSms": {
                String type = b.get("type");
                if (mobile == null || mobile.length() != 11) return fail("请输入正确的手机号");
                boolean registered = st.memberByMobile(mobile) != null;
                if (("1".equals(type) || "3".equals(type)) && registered) return fail("该手机号已注册");
                if (!"1".equals(type) && !"3".equals(type) && !registered) return fail("该手机号未注册");
                st.newSmsCode(mobile, type);
                return ok("验证码已发送", map());
            }
            case "registerCheckMobile":
                if (st.memberByMobile(mobile) != null) return fail("该手机号已注册");
                if (!st.spendSmsCode(mobile, "1", b.get("verifyCode"))) return fail("验证码错误");
                st.verifiedMobiles.add(mobile);
                return ok("验证成功", map());
            case "registerSetPassword": {
                if (st.memberByMobile(mobile) != null) return fail("该手机号已注册");
                if (!st.verifiedMobiles.remove(mobile)) return fail("请先验证手机号");
                if (empty(b.get("password"))) return fail("请设置密码");
                Member n = st.addMember(mobile, b.get("password"));
                n.device = BackendServer.device(h.get("identificationCode"), h.get("imsi"));
                return ok("密码设置成功", user(n, false));
            }
            case "login": {
                Member n = st.memberByMobile(mobile);
                if (n == null) return fail("该手机号未注册");
                if (!n.password.equals(b.get("password"))) return fail("手机号或密码错误");
                String device = BackendServer.device(h.get("identificationCode"), h.get("imsi"));
                boolean needSms = n.device != null && !n.device.equals(device);
                if (!needSms) n.device = device;
                return ok("登录成功", user(n, needSms));
            }
            case "checkMobileCode": {
                Member n = st.memberByMobile(mobile);
                if (n == null) return fail("该手机号未注册");
                if (!st.spendSmsCode(mobile, b.get("type"), b.get("code"))) return fail("验证码错误");
                if ("4".equals(b.get("type"))) n.device = BackendServer.device(h.get("identificationCode"), h.get("imsi"));
                return ok("验证成功", map());
            }
            case "retrievePasswordCheck": {
                Member n = st.memberByMobile(mobile);
                if (n == null) return fail("该手机号未注册");
                if (!st.spendSmsCode(mobile, "2", b.get("verifyCode"))) return fail("验证码错误");
                st.passwordRetrievals.add(n.memberId);
                return ok("验证成功", map("memberId", n.memberId));
            }
            case "forgetMobileCheck": {
                Member n = st.memberByIdentity(b.get("realName"), b.get("identityCard"));
                if (n == null) return fail("身份信息不匹配");
                return ok("验证成功", map("memberId", n.memberId));
            }
            case "articleInfo": {
                String title = st.articles.get(b.get("type"));
                if (title == null) return fail("文章不存在");
                return ok("成功", map("title", title, "link", s.base() + "/pages/article" + b.get("type") + ".html"));
            }
            case "applicationInfo": {
                String[] app = st.applications.get(b.get("industryId"));
                if (app == null) return fail("应用不存在");
                return ok("成功", map("title", app[0], "link", s.base() + "/pages/app" + b.get("industryId") + ".html"));
            }
            case "applicationList": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String[]> e : st.applications.entrySet())
                    list.add(map("image", s.base() + "/images/app" + e.getKey() + ".png", "title", e.getValue()[0],
                            "content", e.getValue()[1], "link", s.base() + "/pages/app" + e.getKey() + ".html"));
                return ok("成功", map("applicationIntroduceRspDTOList", list));
            }
            case "payList":
                return ok("成功", map("payList", List.of(map("alias", "alipay", "name", "支付宝"), map("alias", "wxpay", "name", "微信支付"))));
            case "good":
                return ok("成功", map("goodList", new ArrayList<>(st.goods.values())));
            case "mchInfo": {
                String text = b.getOrDefault("mchId", "");
                Merchant mc = st.merchant(text.contains("mchId=") ? text.substring(text.indexOf("mchId=") + 6) : text);
                if (mc == null) return fail("商户不存在");
                return ok("成功", mc);
            }
            case "getAppVersion": {
                String v = st.appVersionName();
                return ok("成功", map("versionName", v, "versionCode", st.appVersionCode(),
                        "downloadUrl", s.base() + "/files/app-" + v + ".apk", "content", "版本 " + v + " 更新说明", "forceUpdate", false));
            }
            case "lineInfo": {
                if (m == null) return fail("会员不存在");
                Line l = st.line(b.get("sn"));
                if (l == null) return fail("设备不存在");
                return ok("成功", line(l));
            }
            default:
        }
        // everything below acts on a member
        if (m == null) return fail("会员不存在");
        switch (name) {
            case "userInfo":
                return ok("成功", user(m, false));
            case "registerCheckIdentity": {
                String realName = b.get("realName"), card = b.get("identityCard");
                if (empty(realName) || empty(card)) return fail("请输入姓名和身份证号");
                if (m.identityCard != null) {
                    if (!m.identityCard.equalsIgnoreCase(card) || !m.realName.equals(realName)) return fail("身份信息不一致");
                    return ok("核验成功", map());
                }
                if (st.memberByIdentity(null, card) != null) return fail("该身份证已被注册");
                m.realName = realName;
                m.identityCard = card.toUpperCase();
                return ok("核验成功", map());
            }
            case "imageOCRDiscern": {
                if (empty(b.get("idPhoto"))) return fail("请上传身份证照片");
                if (m.identityCard == null) {
                    JsonObject o = fail("未识别到身份信息");
                    o.add("rspBody", new Gson().toJsonTree(map("code", "500", "msg", "未识别到身份信息")));
                    return o;
                }
                Object data = "2".equals(b.get("cardType"))
                        ? map("authority", m.issue, "startDate", m.validityBegin, "endDate", m.validityEnd)
                        : map("name", m.realName, "number", m.identityCard);
                return ok("识别成功", map("code", "200", "msg", "识别成功", "data", data));
            }
            case "retrievePasswordEdit":
                if (!st.passwordRetrievals.remove(m.memberId)) return fail("请先验证手机号");
                if (empty(b.get("newPassword"))) return fail("请设置新密码");
                m.password = b.get("newPassword");
                return ok("密码修改成功", map("memberId", m.memberId));
            case "resetPassword":
                if (!m.password.equals(b.get("oldPassword"))) return fail("原密码错误");
                if (empty(b.get("newPassword"))) return fail("请设置新密码");
                m.password = b.get("newPassword");
                return ok("密码修改成功", map());
            case "modifyMobile": {
                String newMobile = b.get("newMobile");
                if (empty(newMobile) || newMobile.length() != 11) return fail("请输入正确的手机号");
                if (st.memberByMobile(newMobile) != null) return fail("该手机号已注册");
                if (!st.spendSmsCode(newMobile, "3", b.get("verifyCode"))) return fail("验证码错误");
                m.mobile = newMobile;
                return ok("手机号修改成功", map());
            }
            case "resetPayPassword":
                if (m.payPassword != null && !m.payPassword.equals(b.get("oldPayPassword"))) return fail("原支付密码错误");
                if (empty(b.get("newPayPassword"))) return fail("请输入新密码");
                m.payPassword = b.get("newPayPassword");
                return ok("支付密码设置成功", map());
            case "retrievePayPasswordCheck":
                if (!m.mobile.equals(mobile)) return fail("手机号不一致");
                if (!st.spendSmsCode(mobile, "5", b.get("verifyCode"))) return fail("验证码错误");
                st.payPasswordRetrievals.add(m.memberId);
                return ok("验证成功", map());
            case "retrievePayPasswordEdit":
                if (!st.payPasswordRetrievals.remove(m.memberId)) return fail("请先验证手机号");
                if (empty(b.get("newPayPassword"))) return fail("请输入新密码");
                m.payPassword = b.get("newPayPassword");
                return ok("支付密码设置成功", map());
            case "setPayTouch": {
                String v = b.get("isPayTouch");
                m.payTouch = "1".equals(v) || "y".equalsIgnoreCase(v);
                return ok(m.payTouch ? "指纹支付已开启" : "指纹支付已关闭", map());
            }
            case "empowerCode":
                return ok("成功", map("empowerCode", m.empowerCode));
            case "logCapital": {
                int page = Math.max(1, parse(b.get("pageNum"), 1)), size = 10;
                int pages = (m.log.size() + size - 1) / size;
                List<Store.Capital> slice = m.log.subList(Math.min(m.log.size(), (page - 1) * size), Math.min(m.log.size(), page * size));
                return ok("成功", map("logCapitalList", new ArrayList<>(slice), "pageNum", page, "pages", pages, "total", m.log.size()));
            }
            case "purchase": {
                Good g = st.good(b.get("goodId"));
                if (g == null) return fail("商品不存在");
                String alias = b.get("payAlias");
                Order o;
                if ("alipay".equals(alias)) {
                    o = st.newOrder(m, g, alias);
                    // A real Alipay app-payment string carries app_id, a biz_content holding
                    // out_trade_no and total_amount, and an RSA sign. This one is a plain unsigned
                    // query string.
                    return ok("下单成功", map("memberId", m.memberId, "payData", map("info",
                            "out_trade_no=" + o.orderId + "&total_amount=" + g.price + "&subject=" + g.title + "&notify_url=" + s.base() + "/pay/alipay/notify")));
                }
                if ("wxpay".equals(alias)) {
                    o = st.newOrder(m, g, alias);
                    String nonce = Store.hex(8), ts = String.valueOf(System.currentTimeMillis() / 1000);
                    Map<String, String> pay = new java.util.HashMap<>();
                    pay.put("appid", "YOUR_WECHAT_APP_ID");
                    pay.put("partnerid", "1900000001");
                    pay.put("prepayid", o.orderId);
                    pay.put("noncestr", nonce);
                    pay.put("timestamp", ts);
                    pay.put("package", "Sign=WXPay");
                    // WeChat Pay's app-payment sign joins the sorted fields as key=value pairs
                    // with '&', appends '&key=' and the merchant key, then takes the upper-case
                    // MD5. This one reuses the app's own recipe, with each key and value run
                    // together and SIGN_KEY appended, so only the upper case matches.
                    pay.put("sign", BackendServer.sign(pay).toUpperCase());
                    return ok("下单成功", map("memberId", m.memberId, "payData", pay));
                }
                return fail("不支持的支付方式");
            }
            case "empower": {
                String mchId = b.get("mchId");
                Merchant mc = empty(mchId) ? null : st.merchant(mchId);
                if (!empty(mchId) && mc == null) return fail("商户不存在");
                int cost = mc != null ? parse(mc.payIntegral, 0) : parse(b.get("changeIntegral"), -1);
                if (cost < 0) return fail("积分数额错误");
                boolean second = "1".equals(b.get("secondVerifySuccess"));
                if (second && !m.secondVerifyUrls.contains(b.get("secondVerifyImgUrl"))) return fail("二次验证未通过");
                if (!second && mc != null && "1".equals(mc.appSecondVerify)) return fail("该商户需要二次验证");
                String err = second ? null : payCheck(m, b.get("payPassword"), b.get("isTouchSuccess"));
                if (err != null) return fail(err);
                if (m.integral < cost) return fail("积分不足，请充值");
                if (second) m.secondVerifyUrls.remove(b.get("secondVerifyImgUrl"));
                else if ("1".equals(b.get("isTouchSuccess"))) m.touchPasses--;
                m.integral -= cost;
                st.addLog(m, "1", cost, "授权" + (mc != null ? mc.title : ""));
                return ok("授权成功", map("changeIntegral", String.valueOf(cost), "integral", String.valueOf(m.integral), "memberId", m.memberId));
            }
            case "getLinePassword": {
                Line l = st.line(b.get("sn"));
                if (l == null) return fail("设备不存在");
                int hours = -1, cost = parse(b.get("changeIntegral"), -1);
                List<Map<String, String>> prices = new Gson().fromJson(l.priceJson, new TypeToken<List<Map<String, String>>>() {}.getType());
                for (Map<String, String> p : prices)
                    for (Map.Entry<String, String> e : p.entrySet())
                        if (parse(e.getValue(), -2) == cost && (hours < 0 || e.getKey().equals(b.get("longTime")))) hours = parse(e.getKey(), 0);
                if (hours < 0) return fail("套餐不存在");
                String err = payCheck(m, b.get("payPassword"), b.get("isTouchSuccess"));
                if (err != null) return fail(err);
                if (m.integral < cost) return fail("积分不足，请充值");
                if ("1".equals(b.get("isTouchSuccess"))) m.touchPasses--;
                m.integral -= cost;
                st.addLog(m, "4", cost, "购买上网时长" + hours + "小时");
                long now = System.currentTimeMillis();
                if (l.expiresAt <= now || l.password == null) l.password = Store.digits(6);
                l.expiresAt = Math.max(now, l.expiresAt) + hours * 3600_000L;
                return ok("购买成功", line(l));
            }
            default:
                return fail("未知接口 " + name);
        }
    }

    /** Null when the member may pay: a passed fingerprint, the right pay password, or no pay password set. */
    private static String payCheck(Member m, String payPassword, String isTouch) {
        if ("1".equals(isTouch)) {
            if (!m.payTouch) return "未开通指纹支付";
            return m.touchPasses > 0 ? null : "指纹验证未通过";
        }
        if (m.payPassword == null) return null;
        if (empty(payPassword)) return "请输入支付密码";
        return m.payPassword.equals(payPassword) ? null : "支付密码错误";
    }

    private static Map<String, Object> line(Line l) {
        int left = l.surplusSeconds();
        Map<String, Object> o = map("lineId", l.lineId, "sn", l.sn, "priceJson", l.priceJson,
                "expireFlag", left > 0 ? 1 : 0, "surplusTime", left);
        if (left > 0) o.put("password", l.password);
        return o;
    }

    private static int parse(String s, int dflt) {
        try {
            return (int) Float.parseFloat(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }
}
