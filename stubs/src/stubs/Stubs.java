// Starts the stand-ins for the remote services (Backend for the app's backend, WeChatWeb for WeChat's web API) once
// per process and points the app at them through the system properties backend.url and wechat.api.url.
package stubs;

public final class Stubs {
    public static Backend backend;
    public static WeChatWeb wechat;

    public static synchronized void start() throws java.io.IOException {
        if (backend == null) {
            backend = new Backend();
            wechat = new WeChatWeb();
            System.setProperty("backend.url", backend.url());
            System.setProperty("wechat.api.url", wechat.url());
        }
    }
}
