/*
 * Stand-in for the Alipay client SDK's PayTask (com.alipay.sdk.app.PayTask). Alipay is a billing
 * service that can't be had here, so this class takes no money: payV2 answers UNPAID (result status
 * "4000") unless a test's own call has set it paid with setPaid(true). When paid, it does what the
 * payment service would do after a real payment: it sends the order's notice to the notify_url
 * named in the order string (out_trade_no=..&total_amount=..&subject=..&notify_url=..), which the
 * backend replacement takes as the confirmation that credits the points; then it answers "9000".
 * The system property backend.address ("127.0.0.1:PORT"), when set, sends that notice to this host.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    /** Only tests call this: makes the following payV2 calls pay. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * The activity is ignored here, whereas the real PayTask uses it to open Alipay's checkout for
     * the user.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks like the real call (it does network work), so callers run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        Map<String, String> order = parseOrder(orderInfo);
        if (!paid) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单未支付");
            result.put("result", "");
            return result;
        }
        // The real payV2 leaves the notify_url call to Alipay's servers after the user pays; this
        // stub posts that notice from the client itself, answering 6002 when the post fails and
        // 9000 only after it succeeds.
        if (!sendNotice(order)) {
            result.put("resultStatus", "6002");
            result.put("memo", "支付结果确认失败");
            result.put("result", "");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "{\"out_trade_no\":\"" + order.get("out_trade_no") + "\",\"total_amount\":\""
                + order.get("total_amount") + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
        return result;
    }

    private static Map<String, String> parseOrder(String orderInfo) {
        Map<String, String> order = new LinkedHashMap<>();
        if (orderInfo == null) return order;
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) order.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return order;
    }

    private static boolean sendNotice(Map<String, String> order) {
        String notifyUrl = order.get("notify_url");
        String tradeNo = order.get("out_trade_no");
        if (notifyUrl == null || tradeNo == null) return false;
        HttpURLConnection connection = null;
        try {
            URI uri = URI.create(notifyUrl);
            String address = System.getProperty("backend.address");
            String host = address != null && !address.isEmpty() ? address : uri.getRawAuthority();
            String query = "out_trade_no=" + enc(tradeNo) + "&trade_status=TRADE_SUCCESS"
                    + (order.containsKey("total_amount") ? "&total_amount=" + enc(order.get("total_amount")) : "");
            URL url = new URL(uri.getScheme() + "://" + host + uri.getRawPath() + "?" + query);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            return connection.getResponseCode() == 200;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String enc(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
