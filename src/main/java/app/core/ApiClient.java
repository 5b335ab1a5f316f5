package app.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.v_2;

import org.json.JSONObject;

import config.TimeConstants;

/**
 * 封装远程接口
 */
public class ApiClient {
    private static String BASE_URL = "https://service.example";

    // 获取试用到期时间
    public static long getTrialEndTime(String wechatId) {
        try {
            String encId = Base64Codec.encodeBase64(wechatId);
            String trialType = Base64Codec.encodeBase64("CFA_CALC");
            v_2 formBody = new v_2.a_2()
                .a("wechatId", encId)
                .a("trialType", trialType)
                .b();
            Request req = new Request.Builder()
                .h(BASE_URL + "/trial/add-trial.do")
                .f(formBody)
                .build();
            OkHttpClient client = buildHttpClient();
            Response resp = client.newCall(req).c();
            if (resp.L()) {
                String json = resp.c().L();
                String decoded = Base64Codec.decodeBase64(json);
                JSONObject obj = new JSONObject(decoded);
                JSONObject data = obj.getJSONObject("data");
                String end = data.getString("endTime");
                java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return fmt.parse(end).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis() + TimeConstants.TRIAL_DURATION;
    }

    // 创建订单
    public static Response createCalcOrder(String orderData) {
        try {
            v_2 formBody = new v_2.a_2()
                .a("orderData", orderData)
                .b();
            Request httpReq = new Request.Builder()
                .h(BASE_URL + "/member/create-calc-order.do")
                .f(formBody)
                .build();
            OkHttpClient client = buildHttpClient();
            return client.newCall(httpReq).c();
        } catch (Exception e) {
            return null;
        }
    }

    // 获取价格
    public static String getCalcPrice()
    {
        try
        {
            String key = Base64Codec.encodeBase64("CALC_PRICE");
            Request httpReq = new Request.Builder()
                    .h(BASE_URL + "/config/get-config-by-type.do?configType=" + key)
                    .b()
                    .build();
            OkHttpClient client = buildHttpClient();
            Response resp = client.newCall(httpReq).c();
            if (resp.L())
            {
                String body = resp.c().L();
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
        return null;
    }
    
    // 构建设置了超时的 HTTP 客户端，使用系统默认的证书与主机名校验
    private static OkHttpClient buildHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            return builder
                .b(15, TimeUnit.SECONDS)
                .f(15, TimeUnit.SECONDS)
                .d(30, TimeUnit.SECONDS)
                .build();
        } catch (Exception e) {
            return null;
        }
    }

    // 查询订单
    public static boolean isOrderPaid(String orderId) {
        try {
            String encodedId = Base64Codec.encodeBase64(orderId);
            v_2 body = new v_2.a_2()
                .a("orderId", encodedId)
                .b();
            Request req = new Request.Builder()
                .h(BASE_URL + "/member/query-calc-order.do")
                .f(body)
                .build();
            OkHttpClient client = buildHttpClient();
            Response resp = client.newCall(req).c();
            if (resp.L()) {
                String payload = resp.c().L();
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
        try {
            String encId = Base64Codec.encodeBase64(userId);
            v_2 formBody = new v_2.a_2()
                .a("wechatId", encId)
                .b();
            Request req = new Request.Builder()
                .h(BASE_URL + "/member/query-buy-info.do")
                .f(formBody)
                .build();
            OkHttpClient client = buildHttpClient();
            Response resp = client.newCall(req).c();
            if (resp.L()) {
                String content = resp.c().L();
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
