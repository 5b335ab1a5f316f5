/*
 * Completes a WeChat login after the WeChat SDK returns to the app. The SDK handler passes the
 * authorization response to onResp, which exchanges the code for an access token and openid, then
 * fetches the user profile, saves it, and runs LoginCheckTask to record either a purchase or a
 * trial expiry. Both HTTP calls run asynchronously through OkHttp, so each step starts from the
 * previous step's callback. A progress dialog is shown before the first request and dismissed
 * where the flow ends with finish().
 */
package com.pelvelin.tiemulator.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.ApiClient;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.pelvelin.tiemulator.LauncherApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import config.TimeConstants;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the launching intent to the SDK, which calls back onReq or onResp on this
		// activity.
		LauncherApplication.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch(req.getType()) {
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// A non-zero error code ends the activity before any progress dialog or network request.
		if (resp.errCode != 0) {
			finish();
			return;
		}
		// 登录成功处理
		String code = ((SendAuth.Resp) resp).code;
		requestAccessToken(code);
	}

	private void requestAccessToken(String code) {
		LauncherApplication.showProgress(this, "登录中，请稍等...");
		StringBuffer sb = new StringBuffer();
		// The base URL can be overridden through the wechat.api.url system property; the query
		// carries the app id, app secret, the authorization code and the fixed grant type.
		sb.append(System.getProperty("wechat.api.url", "https://api.weixin.qq.com") + "/sns/oauth2/access_token")
				.append("?appid=")
				.append(TimeConstants.WX_APPID)
				.append("&secret=")
				.append(TimeConstants.WX_APPSECRET)
				.append("&code=")
				.append(code)
				.append("&grant_type=authorization_code");
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().url(sb.toString()).get().build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String content = response.body()
					.string();
				JSONObject json;
				String token = null;
				String openid = null;
				try {
					json = new JSONObject(content);
					// getString throws JSONException when a key is missing, so an error body
					// without access_token or openid lands in the catch below.
					token = json.getString("access_token");
					openid = json.getString("openid");
				}
				catch (JSONException e) {
					e.printStackTrace();
					LauncherApplication.dismissProgress();
					finish();
					return;
				}

				// Runs on the OkHttp callback thread, so the second request is chained from here
				// rather than from onResp.
				startUserInfoFetch(WXEntryActivity.this, token, openid);
			}

			@Override
			public void onFailure(Call call, IOException ex) {
				LauncherApplication.dismissProgress();
				finish();
			}
		});
	}

	static void startUserInfoFetch(final WXEntryActivity activity, String token, String openid) {
		activity.fetchUserInfo(token, openid);
	}

	private void fetchUserInfo(String token, String openid) {
		StringBuffer sb = new StringBuffer();
		sb.append(System.getProperty("wechat.api.url", "https://api.weixin.qq.com") + "/sns/userinfo")
				.append("?access_token=")
				.append(token)
				.append("&openid=")
				.append(openid);
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().url(sb.toString()).get().build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String content = response.body()
					.string();
				// 保存账户信息
				LauncherApplication.saveLogin(WXEntryActivity.this, content);
				// saveLogin receives the raw profile body; an empty stored openid afterwards is
				// treated as a failed login.
				if (TextUtils.isEmpty(LauncherApplication.getOpenId(WXEntryActivity.this))) {
					LauncherApplication.dismissProgress();
					finish();
					return;
				}
				// LoginCheckTask reads the openid in its field initializer, so it must be
				// constructed after saveLogin has stored it.
				new LoginCheckTask().execute();
			}

			@Override
			public void onFailure(Call call, IOException ex) {
				LauncherApplication.dismissProgress();
				finish();
			}
		});
	}

	private class LoginCheckTask extends AsyncTask<String, Void, Boolean> {
		private Context context = WXEntryActivity.this;
		/**
		 * Holds the stored openid, read when the task is created; it is the account key sent to
		 * ApiClient.
		 */
		private String token = LauncherApplication.getOpenId(context);

		@Override
		protected Boolean doInBackground(String... params) {
			boolean isLogin;
			try {
				isLogin = ApiClient.hasPurchased(token);
				if (isLogin) {
					LauncherApplication.setStoredToken(context, token);
				}
				else {
					// The earlier of the server trial end and the locally stored expiry is kept;
					// for example, server 1000 and local 800 store 800.
					long apiTrialTime = ApiClient.getTrialEndTime(token);
					long trialTime = LauncherApplication.getExpiryTime(context);
					LauncherApplication.setExpiryTime(context, Math.min(apiTrialTime, trialTime));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				// Any failure in either ApiClient call returns false; onPostExecute finishes the
				// activity whatever the result.
				return false;
			}
			return isLogin;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			LauncherApplication.dismissProgress();
			WXEntryActivity.this.finish();
		}
	}
}
