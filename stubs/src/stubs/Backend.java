// Stand-in for the app's backend (ApiClient.BASE_URL, system property backend.url): the app's five calls, price
// (config/get-config-by-type.do), trial (trial/add-trial.do), and member/create-calc-order.do, query-calc-order.do,
// query-buy-info.do; form fields and bodies wrapped by the app's own Base64Codec. Price from its own setting;
// trial end = now + trialMillis per wechatId, remembered; an order gets an id and WeChat pay fields; order and buy
// status answer unpaid until a test's own markPaid call.
package stubs;

import app.core.Base64Codec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class Backend {
    public volatile String price = "9.9";
    public volatile long trialMillis = 3L * 24 * 60 * 60 * 1000;
    /** Trial end per wechatId, set on its first trial request. */
    public final Map<String, Long> trialEnds = new ConcurrentHashMap<>();
    /** Order id to wechatId. */
    public final Map<String, String> orders = new ConcurrentHashMap<>();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final Set<String> buyers = ConcurrentHashMap.newKeySet();
    public volatile int priceRequests;
    private final HttpServer server;

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What the payment provider's notice does on the real backend: the order is paid, its user has bought. */
    public void markPaid(String orderId) {
        paidOrders.add(orderId);
        buyers.add(orders.get(orderId));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject data = new JSONObject();
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/config/get-config-by-type.do":
                    priceRequests++;
                    data.put("configValue", price);
                    break;
                case "/trial/add-trial.do":
                    long end = trialEnds.computeIfAbsent(form.get("wechatId"),
                            id -> System.currentTimeMillis() + trialMillis);
                    data.put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end)));
                    break;
                case "/member/create-calc-order.do":
                    JSONObject order = new JSONObject(form.get("orderData"));
                    String id = "order-" + (orders.size() + 1);
                    orders.put(id, order.getString("wechatId"));
                    data.put("orderId", id).put("partnerId", "1900000109").put("prepayId", "prepay-" + id)
                            .put("packageValue", "Sign=WXPay").put("nonceStr", "nonce-" + id)
                            .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
                            .put("sign", "sign-" + id);
                    break;
                case "/member/query-calc-order.do":
                    data.put("orderStatus", paidOrders.contains(form.get("orderId")) ? "PAY_SUCCESS" : "NOT_PAY");
                    break;
                case "/member/query-buy-info.do":
                    data.put("buyStatus", buyers.contains(form.get("wechatId")) ? "HAS_BUY" : "NOT_BUY");
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
            reply(exchange, Base64Codec.encodeBase64(new JSONObject().put("data", data).toString()));
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
        }
    }

    /** Form fields, each value unwrapped with Base64Codec where it was wrapped. */
    private static Map<String, String> fields(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                map.put(pair.substring(0, eq), Base64Codec.decodeBase64(value));
            }
        }
        return map;
    }

    static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
