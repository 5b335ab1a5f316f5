// Stand-in for the WeChat app on the device: wraps LauncherApplication.wxApi (the real SDK), records each request the
// app sends, and with a sign-in code answers as the WeChat app does: it starts the app's wxapi activity with the SDK's
// response extras (SendAuth.Resp with the code for a sign-in, PayResp errCode 0 for a payment the user confirmed).
// Whether an order is paid is only the backend's answer (Backend.markPaid).
package stubs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvelin.tiemulator.LauncherApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class WeChatApp implements InvocationHandler {
    public final List<BaseReq> sent = new ArrayList<>();
    private final Context context;
    private final IWXAPI sdk;
    private final String code;

    private WeChatApp(Context context, IWXAPI sdk, String code) {
        this.context = context;
        this.sdk = sdk;
        this.code = code;
    }

    /** Installs the WeChat app; with a code it answers each request it gets (null: it only records them). */
    public static WeChatApp install(Context context, String code) {
        WeChatApp app = new WeChatApp(context, LauncherApplication.wxApi, code);
        LauncherApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, app);
        return app;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("isWXAppInstalled")) {
            return true;
        }
        if (!method.getName().equals("sendReq")) {
            return method.invoke(sdk, args);
        }
        BaseReq req = (BaseReq) args[0];
        sent.add(req);
        if (code != null && req instanceof SendAuth.Req) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = code;
            resp.state = ((SendAuth.Req) req).state;
            context.startActivity(answer(context, resp));
        } else if (code != null && req instanceof PayReq) {
            PayResp resp = new PayResp();
            resp.prepayId = ((PayReq) req).prepayId;
            context.startActivity(answer(context, resp));
        }
        return true;
    }

    /** The intent with which the WeChat app returns a response to the app's wxapi activity. */
    public static Intent answer(Context context, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String pkg = context.getPackageName();
        String content = "weixin://sendresp?appid=" + pkg;
        int version = 0x26000000;
        boolean pay = resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX;
        return new Intent().setClassName(pkg, pkg + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
