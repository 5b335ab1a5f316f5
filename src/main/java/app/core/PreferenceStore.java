/*
 * Static, lazily initialized wrapper over one private SharedPreferences file shared across the
 * process. Every accessor initializes from the Context passed on first use. Later calls ignore
 * their Context argument.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装
 */
public class PreferenceStore {
    public static String SETTINGS_KEY = "settings";
    
    private static Context appContext;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    
    private static void init(Context c)
    {
        // The first Context is stored statically and reused by every later call. A single Editor
        // is reused for all writes.
        appContext = c;
        prefs = appContext.getSharedPreferences("huawei", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    
    public static long getLong(Context c, String key, long defaultValue)
    {
        if (appContext == null || prefs == null)
        {
            init(c);
        }
        return prefs.getLong(key, defaultValue);
    }

    public static String getString(Context c, String key, String defaultValue)
    {
        if (appContext == null || prefs == null)
        {
            init(c);
        }
        return prefs.getString(key, defaultValue);
    }

	public static void putLong(Context c, String key, long value)
    {
        if (appContext == null || prefs == null)
        {
            init(c);
        }
        editor.putLong(key, value);
        // commit writes to disk synchronously and blocks the calling thread. Its success result is
        // ignored.
        editor.commit();
	}

    public static void putString(Context c, String key, String value)
    {
        if (appContext == null || prefs == null)
        {
            init(c);
        }
        editor.putString(key, value);
        editor.commit();
    }
}
