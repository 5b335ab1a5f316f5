/*
 * Wires the pay button to a background task that posts a Base64-encoded order built from the
 * user's openid and the stored price. It reads the order fields from the decoded reply's "data"
 * object. On the main thread it stores the order id and then sends the WeChat pay request. Any
 * failure along the way ends in the same pay-failed toast.
 */
package fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import app.core.ApiClient;
import app.core.Base64Codec;

import com.pelvelin.tiemulator.LauncherApplication;
import com.pelvelin.tiemulator.R;
import com.tencent.mm.opensdk.modelpay.PayReq;

import config.TimeConstants;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * The About tab's pay button: creates an order for the signed-in user through the backend, keeps its id for
 * WXPayEntryActivity (LauncherApplication.setStoredCode) and sends the WeChat pay request for it.
 */
class PayOrderTask extends AsyncTask<Void, Void, JSONObject> {
    private final Context context;
    private final String openid;

    private PayOrderTask(Context context) {
        // Keeps the application context, not the button's, so the running task holds no reference
        // to the screen.
        this.context = context.getApplicationContext();
        // The openid is read at click time, when the task is created, not when the button is
        // attached.
        this.openid = LauncherApplication.getOpenId(context);
    }

    static void attach(Button button) {
        Context context = button.getContext();
        // The price shown is the one stored at attach time; onResume attaches again to refresh it.
        button.setText(context.getString(R.string.pay_button, LauncherApplication.getPrice(context)));
        // Every click starts a new task, so repeated taps create repeated orders.
        button.setOnClickListener(v -> new PayOrderTask(context).execute());
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            JSONObject order = new JSONObject().put("wechatId", openid).put("trialType", "CFA_CALC")
                    .put("price", LauncherApplication.getPrice(context));
            // try-with-resources closes the response once the body has been read.
            try (Response resp = ApiClient.createCalcOrder(Base64Codec.encodeBase64(order.toString()))) {
                return new JSONObject(Base64Codec.decodeBase64(resp.body().string())).getJSONObject("data");
            }
        } catch (Exception e) {
            // A network, decoding or JSON failure returns null. onPostExecute then throws on
            // data.getString and shows the toast.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject data) {
        try {
            // The order id is stored before the other fields are read, so it stays stored even
            // when a later field is missing and the toast shows.
            LauncherApplication.setStoredCode(context, data.getString("orderId"));
            PayReq req = new PayReq();
            req.appId = TimeConstants.WECHAT_APP_ID;
            req.partnerId = data.getString("partnerId");
            req.prepayId = data.getString("prepayId");
            req.packageValue = data.getString("packageValue");
            req.nonceStr = data.getString("nonceStr");
            req.timeStamp = data.getString("timeStamp");
            req.sign = data.getString("sign");
            LauncherApplication.wxApi.sendReq(req);
        } catch (Exception e) {
            Toast.makeText(context, R.string.pay_failed, Toast.LENGTH_LONG).show();
        }
    }
}
