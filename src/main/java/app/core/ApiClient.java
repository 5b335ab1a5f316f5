/*
 * Static helpers that call the backend over HTTP for the trial end time, order creation, the price
 * setting, order payment status and purchase status. Each call builds a fresh OkHttp client
 * through buildHttpClient and posts or gets against BASE_URL, unless the backend.url system
 * property overrides it. Most calls scramble their outgoing ids with Base64Codec.encodeBase64 and
 * pass JSON replies through decodeBase64 before reading the "data" object. Errors are caught and
 * turned into a fallback return value instead of being thrown.
 */
package app.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import org.json.JSONObject;

import config.TimeConstants;

/**
 * 封装远程接口
 */
public class ApiClient {
    /**
     * Default backend root. Every request reads the backend.url system property first, falls back
     * to this value, then appends its endpoint path.
     */
    private static String BASE_URL = "https://service.example";

    // 获取试用到期时间
    public static long getTrialEndTime(String wechatId) {
        // Returns the server's trial end in epoch milliseconds. A non-2xx reply or any exception
        // falls through to the local fallback at the end, so callers get a value rather than an
        // exception.
        try {
            String encId = Base64Codec.encodeBase64(wechatId);
            // The trial type is a fixed string, encoded the same way as the caller's id.
            String trialType = Base64Codec.encodeBase64("CFA_CALC");
            FormBody formBody = new FormBody.Builder()
                .add("wechatId", encId)
                .add("trialType", trialType)
                .build();
            Request req = new Request.Builder()
                .url(System.getProperty("backend.url", BASE_URL) + "/trial/add-trial.do")
                .post(formBody)
                .build();
            OkHttpClient client = buildHttpClient();
            Response resp = client.newCall(req).execute();
            if (resp.isSuccessful()) {
                String json = resp.body().string();
                // The reply body is encoded too, so it must be decoded before JSON parsing. A
                // missing "data" object or "endTime" key throws JSONException, which the catch
                // handles.
                String decoded = Base64Codec.decodeBase64(json);
                JSONObject obj = new JSONObject(decoded);
                JSONObject data = obj.getJSONObject("data");
                String end = data.getString("endTime");
                // endTime must match this pattern. SimpleDateFormat parses it in the device's
                // default time zone, so one string gives different epoch values on devices set to
                // different zones.
                java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return fmt.parse(end).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback is now plus TimeConstants.TRIAL_DURATION. It is recomputed on each failed call
        // and nothing stores it here.
        return System.currentTimeMillis() + TimeConstants.TRIAL_DURATION;
    }

    // 创建订单
    public static Response createCalcOrder(String orderData) {
        // Unlike the other calls, orderData is posted as given without encoding. The Response is
        // returned unread, non-2xx included, so the caller must read and close its body. Null
        // means building or sending the request threw.
        try {
            FormBody formBody = new FormBody.Builder()
                .add("orderData", orderData)
                .build();
            Request httpReq = new Request.Builder()
                .url(System.getProperty("backend.url", BASE_URL) + "/member/create-calc-order.do")
                .post(formBody)
                .build();
            OkHttpClient client = buildHttpClient();
            return client.newCall(httpReq).execute();
        } catch (Exception e) {
            return null;
        }
    }

    // 获取价格
    public static String getCalcPrice()
    {
        try
        {
            // The encoded key is appended directly to the query string as the configType
            // parameter.
            String key = Base64Codec.encodeBase64("CALC_PRICE");
            Request httpReq = new Request.Builder()
                    .url(System.getProperty("backend.url", BASE_URL) + "/config/get-config-by-type.do?configType=" + key)
                    .get()
                    .build();
            OkHttpClient client = buildHttpClient();
            Response resp = client.newCall(httpReq).execute();
            if (resp.isSuccessful())
            {
                String body = resp.body().string();
                String decoded = Base64Codec.decodeBase64(body);
                JSONObject json = new JSONObject(decoded);
                JSONObject data = json.getJSONObject("data");
                return data.getString("configValue");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Null covers a non-2xx reply, a malformed or undecodable body, and any thrown error.
        return null;
    }
    
    // 构建设置了超时的 HTTP 客户端，使用系统默认的证书与主机名校验
    private static OkHttpClient buildHttpClient() {
        // Each call gets a new client with 15 s connect and read timeouts and a 30 s write
        // timeout. No client is shared between requests. If building throws, null is returned and
        // the caller's newCall then fails inside its own try.
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            return builder
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        } catch (Exception e) {
            return null;
        }
    }

    // 查询订单
    public static boolean isOrderPaid(String orderId) {
        // True only when orderStatus equals PAY_SUCCESS, ignoring case. Any other status, an HTTP
        // error or a parse failure gives false, so an unreachable server reads as unpaid.
        try {
            String encodedId = Base64Codec.encodeBase64(orderId);
            FormBody body = new FormBody.Builder()
                .add("orderId", encodedId)
                .build();
            Request req = new Request.Builder()
                .url(System.getProperty("backend.url", BASE_URL) + "/member/query-calc-order.do")
                .post(body)
                .build();
            OkHttpClient client = buildHttpClient();
            Response resp = client.newCall(req).execute();
            if (resp.isSuccessful()) {
                String payload = resp.body().string();
                String decoded = Base64Codec.decodeBase64(payload);
                JSONObject json = new JSONObject(decoded);
                JSONObject data = json.getJSONObject("data");
                String status = data.getString("orderStatus");
                if ("PAY_SUCCESS".equalsIgnoreCase(status)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 查询购买状态
    public static boolean hasPurchased(String userId) {
        // Sends the user id under the wechatId field, as getTrialEndTime does. HAS_BUY gives true.
        // NOT_BUY, any other status and every failure all give false.
        try {
            String encId = Base64Codec.encodeBase64(userId);
            FormBody formBody = new FormBody.Builder()
                .add("wechatId", encId)
                .build();
            Request req = new Request.Builder()
                .url(System.getProperty("backend.url", BASE_URL) + "/member/query-buy-info.do")
                .post(formBody)
                .build();
            OkHttpClient client = buildHttpClient();
            Response resp = client.newCall(req).execute();
            if (resp.isSuccessful()) {
                String content = resp.body().string();
                String decoded = Base64Codec.decodeBase64(content);
                JSONObject json = new JSONObject(decoded);
                JSONObject data = json.getJSONObject("data");
                String purchaseStatus = data.getString("buyStatus");
                if ("HAS_BUY".equalsIgnoreCase(purchaseStatus)) {
                    return true;
                } else if ("NOT_BUY".equalsIgnoreCase(purchaseStatus)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
