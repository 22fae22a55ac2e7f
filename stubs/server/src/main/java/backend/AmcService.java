/*
 * Backend replacement: a plain stand-in for the fingerprint SDK's sign-in server (the SDK's own
 * server can't be had here), served by BackendServer under GET /AuthenticationSystem/auth/<call>.
 * Answers {"status":0|8192,"data":{...}} as the SDK's ResponseEntity reads it.
 *
 *  check?cname&name&did                 data.exist: this client + user name + device is registered
 *  register?cname&name&did&secret       keeps the device's secret (hex, made on the device at register)
 *  deregister?cname&name&did            removes the registration (none left is success too)
 *  update?cname&name&did&secret         replaces the secret
 *  verify_init?cname&name&did           data.server_response: a fresh challenge for this registration
 *  verify?cname&name&did&message        message = Base64url("<challenge>.<hex HmacSHA256(secret, challenge)>");
 *                                       data.auth_result true when it answers the pending challenge
 * A successful verify also counts one fingerprint payment for the member (Store.Member.touchPasses).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class AmcService {

    private final Store store;

    AmcService(Store store) { this.store = store; }

    JsonObject handle(String call, Map<String, String> q) {
        String cname = q.get("cname"), name = q.get("name"), did = q.get("did");
        if (empty(cname) || empty(name) || empty(did)) return error("INVALID_PARAMETER", "参数错误");
        synchronized (store) {
            Store.Registration reg = store.registration(cname, name, did);
            switch (call) {
                case "check":
                    return ok(BackendServer.map("exist", reg != null));
                case "register":
                case "update":
                    if (empty(q.get("secret"))) return error("INVALID_PARAMETER", "缺少设备密钥");
                    if (call.equals("update") && reg == null) return error("BIZ_ERROR", "设备未注册");
                    store.register(cname, name, did, q.get("secret"));
                    return ok(BackendServer.map("device_id", did));
                case "deregister":
                    store.deregister(cname, name, did);
                    return ok(BackendServer.map("device_id", did, "exist", false));
                case "verify_init": {
                    if (reg == null) return error("BIZ_ERROR", "设备未注册");
                    String challenge = Store.hex(16);
                    store.challenges.put(cname + "|" + name + "|" + did, challenge);
                    return ok(BackendServer.map("server_response", challenge));
                }
                case "verify": {
                    if (reg == null) return error("BIZ_ERROR", "设备未注册");
                    String challenge = store.challenges.remove(cname + "|" + name + "|" + did);
                    if (challenge == null) return error("IFAA_ERR_WRONG_CHALLENGE", "请先发起验证");
                    String message;
                    try {
                        message = new String(Base64.getUrlDecoder().decode(q.getOrDefault("message", "")), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        return error("INVALID_PARAMETER", "认证信息格式错误");
                    }
                    int dot = message.lastIndexOf('.');
                    if (dot < 0 || !message.substring(0, dot).equals(challenge)) return error("IFAA_ERR_WRONG_CHALLENGE", "挑战值不符");
                    if (!message.substring(dot + 1).equals(hmac(reg.secret, challenge))) return error("IFAA_NOT_MATCH", "签名不符");
                    Store.Member m = store.member(name);
                    if (m != null) m.touchPasses++;
                    return ok(BackendServer.map("auth_result", true, "token", Store.hex(8)));
                }
                default:
                    return error("INVALID_PARAMETER", "未知接口 " + call);
            }
        }
    }

    static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder b = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.add("data", new Gson().toJsonTree(data));
        return o;
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 8192);
        o.add("data", new Gson().toJsonTree(BackendServer.map("code", code, "message", message)));
        return o;
    }
}
