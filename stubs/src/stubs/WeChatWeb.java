// Stand-in for WeChat's web API (the https://api.weixin.qq.com URLs in WXEntryActivity, system property
// wechat.api.url): /sns/oauth2/access_token and /sns/userinfo. Access token, openid and nickname are derived from the
// sign-in code; a code starting with "bad" is refused as WeChat refuses an expired code.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Answers on plain HTTP at a free loopback port, unlike WeChat's HTTPS API, and derives tokens and
 * openids from the code, so a code works repeatedly where WeChat accepts each code once.
 */
public final class WeChatWeb {
    private final HttpServer server;

    public WeChatWeb() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sns/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static String openid(String code) {
        return "openid-" + code;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        JSONObject reply = new JSONObject();
        try {
            String code = query.getOrDefault("code", "");
            String token = query.getOrDefault("access_token", "");
            if (exchange.getRequestURI().getPath().equals("/sns/oauth2/access_token")
                    && !code.isEmpty() && !code.startsWith("bad")) {
                // Unlike WeChat, this stub returns no refresh_token.
                reply.put("access_token", "token-" + code).put("expires_in", 7200).put("openid", openid(code))
                        .put("scope", "snsapi_userinfo");
            } else if (exchange.getRequestURI().getPath().equals("/sns/userinfo") && token.startsWith("token-")
                    && query.get("openid").equals(openid(token.substring(6)))) {
                reply.put("openid", query.get("openid")).put("nickname", token.substring(6));
            } else {
                reply.put("errcode", 40029).put("errmsg", "invalid code");
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        Backend.reply(exchange, reply.toString());
    }
}
