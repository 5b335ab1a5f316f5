/*
 * Process-wide singleton that saves one AmortizationSchedule as JSON under
 * PreferenceStore.SETTINGS_KEY and reads it back. getInstance keeps the Context from its first
 * call and ignores later ones.
 */
package app.core;

import android.content.Context;

import loan.AmortizationSchedule;

/**
 * 用户信息存储
 */
public class UserInfoStore {
    private static UserInfoStore instance;
    private Context context = null;

    private UserInfoStore(Context c)
    {
        context = c;
    }

	public static UserInfoStore getInstance(Context c)
    {
        if (instance == null)
        {
            instance = new UserInfoStore(c);
        }
        return instance;
	}

    // 读取用户数据，无已存数据时返回新对象
	public AmortizationSchedule getUserInfo() {
		// A fresh default object is returned when nothing is stored or the stored string is empty.
		// A stored string Gson cannot parse throws instead.
		AmortizationSchedule user = new AmortizationSchedule();
        String json = PreferenceStore.getString(context, PreferenceStore.SETTINGS_KEY, null);
		if (json != null && json.length() > 0) {
            user = GsonUtils.fromJson(json, new com.google.gson.reflect.TypeToken<AmortizationSchedule>(){}.getType());
		}
		return user;
	}

    // 以 JSON 形式保存用户数据
    public void saveUserInfo(AmortizationSchedule user) {
        PreferenceStore.putString(context, PreferenceStore.SETTINGS_KEY, GsonUtils.toJson(user));
	}
}
