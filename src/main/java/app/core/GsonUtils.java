/*
 * Thin static wrappers around one shared Gson instance, for turning objects into JSON text and
 * back.
 */
package app.core;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 封装
 */
public class GsonUtils
{
	static Gson GSON = new Gson();
	public static <T> T fromJson(String json, Type typeOfSrc) {
        return GSON.fromJson(json, typeOfSrc);
    }

	public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
