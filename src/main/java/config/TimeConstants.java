/*
 * Shared constants: a trial length of seven days in milliseconds (7*24*60*60*1000 = 604,800,000),
 * the preference key names, and the WeChat app settings.
 */
package config;

/**
 * 时间常量、偏好键与微信应用配置
 */
public class TimeConstants {
    // 试用期长度（毫秒）
    public static final long TRIAL_PERIOD_MS = 7L * 24 * 60 * 60 * 1000;
    // 服务器无应答时的试用期长度
    public static final long TRIAL_DURATION = TRIAL_PERIOD_MS;

    // 偏好键，与 "settings"、"privacyPolicyRead" 互不相同
    public static final String KEY_LOGIN_INFO = "loginInfo";
    /**
     * Each key names one stored value, so two keys must never share a string.
     */
    public static final String KEY_LAST_CHECK_TIME = "lastCheckTime";
    public static final String KEY_STORED_CODE = "storedCode";
    public static final String KEY_LINKED_ID = "linkedId";
    public static final String KEY_PRICE = "price";
    public static final String KEY_EXPIRY_TIME = "expiryTime";

    // 微信开放平台应用
    public static final String WECHAT_APP_ID = "wx0000000000000000";
    /**
     * Alias of WECHAT_APP_ID, so both names always give the same value.
     */
    public static final String WX_APPID = WECHAT_APP_ID;
    public static final String WX_APPSECRET = "app-secret";
}
