/*
 * Completes a WeChat Pay flow when the SDK returns to the app after payment. onResp acts only on
 * pay responses: a failure shows the error code and closes, while success starts PayVerifyTask,
 * which asks the server whether the order is paid and, if so, stores the user's openid as the
 * token.
 */
package com.pelvelin.tiemulator.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import app.core.ApiClient;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.pelvelin.tiemulator.LauncherApplication;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherApplication.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
				// The task reads the openid and the stored order id in its field initializers, at
				// construction.
				new PayVerifyTask().execute();
			} else {
				Toast.makeText(WXPayEntryActivity.this, "微信支付失败：" + resp.errCode, Toast.LENGTH_LONG).show();
				this.finish();
			}
		}
	}

	private class PayVerifyTask extends AsyncTask<String, Void, Boolean> {
		private Context context = WXPayEntryActivity.this;
		private String account = LauncherApplication.getOpenId(context);
		private String orderId = LauncherApplication.getStoredCode(context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LauncherApplication.showProgress(context, "正在确认支付结果，请稍等...\n若验证失败，请退出并重新登录");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Waits five seconds before querying; an interruption or API error falls through
				// to the false return below.
				Thread.sleep(5000);
				final boolean isPaid = ApiClient.isOrderPaid(orderId);
				return isPaid;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			LauncherApplication.dismissProgress();
			if (result) {
				// The openid becomes the stored token, the same value WXEntryActivity stores after
				// a confirmed purchase.
				LauncherApplication.setStoredToken(context, account);
			}
			else {
				Toast.makeText(context, "验证失败，请退出并重新登录", Toast.LENGTH_LONG).show();
			}
			WXPayEntryActivity.this.finish();
		}
	}
}
