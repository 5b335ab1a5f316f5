/*
 * Holds the app's process-wide login and price state as static fields and preference-backed
 * accessors. onCreate creates and registers the WeChat API object that startWechatLogin needs,
 * clears saved login info when the last check is over 172800000 ms old, and starts a background
 * price fetch. startWechatLogin resets authCompleted and records the requesting screen in
 * authSource. saveLogin later stores the login JSON, stamps the check time and sets authCompleted,
 * which screens read when they resume; getOpenId and getNickname parse that JSON and fall back to
 * null.
 */
package com.pelvelin.tiemulator;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.ApiClient;
import app.core.PreferenceStore;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.json.JSONObject;

import config.TimeConstants;

public class LauncherApplication extends Application {

    /**
     * Assigned in onCreate. The static methods that use it rely on the Application being created
     * first, which Android does before any activity runs.
     */
    public static IWXAPI wxApi;
    /**
     * Only one dialog is tracked at a time. showProgress replaces it, and dismissProgress acts on
     * whichever dialog was shown last.
     */
    private static ProgressDialog progressDialog;

    /**
     * Set false when a login request goes out and true by saveLogin, so a resuming screen can tell
     * whether a login finished after it asked.
     */
    public static boolean authCompleted = false;
    public static String authSource;

    public static void clearLoginInfo(Context context) {
        PreferenceStore.putString(context, TimeConstants.KEY_LOGIN_INFO, null);
    }

    private static void initProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
    }

    public static long getLastCheckTime(Context context) {
        return PreferenceStore.getLong(context, TimeConstants.KEY_LAST_CHECK_TIME, 0);
    }

    /**
     * Any failure is swallowed and yields null, including an empty stored string, invalid JSON or
     * a missing openid key.
     */
    public static String getOpenId(Context context) {
        String openid = null;
        try {
            String infoJson = PreferenceStore.getString(context, TimeConstants.KEY_LOGIN_INFO, "");
            openid = new JSONObject(infoJson).getString("openid");
        } catch (Exception ignored) {
        }
        return openid;
    }

    public static String getNickname(Context context) {
        String nickname = null;
        try {
            String infoJson = PreferenceStore.getString(context, TimeConstants.KEY_LOGIN_INFO, "");
            nickname = new JSONObject(infoJson).getString("nickname");
        } catch (Exception ignored) {
        }
        return nickname;
    }

    public static String getStoredCode(Context context) {
        return PreferenceStore.getString(context, TimeConstants.KEY_STORED_CODE, "");
    }

    public static String getStoredToken(Context context) {
        return PreferenceStore.getString(context, TimeConstants.KEY_LINKED_ID, "");
    }

    /**
     * 9.9 is the fallback until PriceFetchTask saves a fetched price.
     */
    public static String getPrice(Context context) {
        return PreferenceStore.getString(context, TimeConstants.KEY_PRICE, "9.9");
    }

    public static long getExpiryTime(Context context) {
        // With no stored expiry, the default is recomputed from the current time on each call. As
        // long as TRIAL_PERIOD_MS is positive, isExpired therefore stays false until setExpiryTime
        // is called.
        return PreferenceStore.getLong(context, TimeConstants.KEY_EXPIRY_TIME, System.currentTimeMillis() + TimeConstants.TRIAL_PERIOD_MS);
    }

    public static void dismissProgress() {
        // Precondition: showProgress must have run first, since the dialog is only created there.
        progressDialog.dismiss();
    }

    public static boolean isLoggedIn(Context context) {
        // Only checks that an openid could be parsed, so even an empty openid string counts as
        // logged in.
        return getOpenId(context) != null;
    }

    public static boolean isAccountLinked(Context context) {
        String openid = getOpenId(context);
        String linkedId = getStoredToken(context);
        // Linked means both values are non-empty and equal. For example, openid abc with stored
        // token abc gives true, while an empty token or a different id gives false.
        return !TextUtils.isEmpty(openid) && !TextUtils.isEmpty(linkedId) && openid.equals(linkedId);
    }

    public static void startWechatLogin(Context context, String source) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context.getApplicationContext(), "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
        }
        // Both fields are reset before sending, so a true left over from an earlier login is not
        // read as this request's result.
        LauncherApplication.authSource = source;
        LauncherApplication.authCompleted = false;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "topaz";
        wxApi.sendReq(req);
    }

    public static boolean isExpired(Context context) {
        // The comparison is strict: at exactly the stored expiry moment the app is not yet
        // expired.
        return System.currentTimeMillis() > getExpiryTime(context);
    }

    public static void saveLogin(Context context, String token) {
        PreferenceStore.putString(context, TimeConstants.KEY_LOGIN_INFO, token);
        // Stamping the time here restarts the window after which onCreate clears the login info.
        setLastCheckTime(context, System.currentTimeMillis());
        authCompleted = true;
    }

    public static void setLastCheckTime(Context context, long time) {
        PreferenceStore.putLong(context, TimeConstants.KEY_LAST_CHECK_TIME, time);
    }

    public static void setStoredCode(Context context, String code) {
        PreferenceStore.putString(context, TimeConstants.KEY_STORED_CODE, code);
    }

    public static void setStoredToken(Context context, String token) {
        PreferenceStore.putString(context, TimeConstants.KEY_LINKED_ID, token);
    }

    public static void setPrice(Context context, String value) {
        PreferenceStore.putString(context, TimeConstants.KEY_PRICE, value);
    }

    public static void setExpiryTime(Context context, long expiryTime) {
        PreferenceStore.putLong(context, TimeConstants.KEY_EXPIRY_TIME, expiryTime);
    }

    /**
     * Builds a new dialog on every call, replacing (and dismissing) the static one.
     */
    public static void showProgress(Context context, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        initProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wxApi = WXAPIFactory.createWXAPI(this, TimeConstants.WECHAT_APP_ID, true);
        wxApi.registerApp(TimeConstants.WECHAT_APP_ID);
        // A missing stamp reads as 0, so on first launch the difference is huge and clearLoginInfo
        // runs.
        long lastCheck = getLastCheckTime(this);
        long now = System.currentTimeMillis();
        // Stored login info is dropped after two days
        if (now - lastCheck > 172800000L) {
            clearLoginInfo(this);
        }
        new PriceFetchTask().execute();
    }

    private class PriceFetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = ApiClient.getCalcPrice();
            try {
                // Only a non-empty value that parses to a positive number is saved. For example,
                // 12.5 is stored, while 0 or -3 leaves the old price; non-numeric text throws
                // NumberFormatException, which is caught below.
                if (!TextUtils.isEmpty(result) && !(new BigDecimal(result).doubleValue() <= 0)) {
                    LauncherApplication.setPrice(LauncherApplication.this.getApplicationContext(), result);
                    return null;
                }
            } catch (NumberFormatException notANumber) {
            }
            // The task's result is null on every path; its only effect is the preference write.
            return null;
        }
    }
}
