/*
 * Resolves color state lists and drawables by resource id. On API 23 and later color lookups go
 * straight to the framework; on older releases they check a per-Context cache, inflate the XML
 * here on a miss, and fall back to ContextCompat when the resource is a plain color rather than
 * XML. Each cache entry remembers the Configuration it was built under and is dropped once that no
 * longer matches. Drawables are handed entirely to ResourceManagerInternal.
 */
package appcompat.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import androidx.core.content.ContextCompat;

import java.util.WeakHashMap;

import androidx.core.content.res.ColorStateListInflaterCompat;

@SuppressLint("RestrictedAPI")
public final class AppCompatResources {
	
	/**
	 * One scratch TypedValue per thread, created lazily by obtainTypedValue and reused by
	 * isColorResource, so lookups on different threads never share an instance.
	 */
	private static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<TypedValue>();
	/**
	 * Weak keys let a Context's cached lists be released once that Context is otherwise
	 * unreachable; each SparseArray maps a resource id to its entry.
	 */
	private static final WeakHashMap<Context, SparseArray<CacheEntry>> colorStateCache;
	/**
	 * Every read and write of colorStateCache and its inner arrays in this class happens while
	 * holding this lock.
	 */
	private static final Object cacheLock;
	
	private static void putCachedColorStateList(Context context, int resId, ColorStateList colorStateList) {
		synchronized (cacheLock) {
			WeakHashMap<Context, SparseArray<CacheEntry>> cache = colorStateCache;
			SparseArray<CacheEntry> entries = cache.get(context);
			if (entries == null) {
				entries = new SparseArray<CacheEntry>();
				cache.put(context, entries);
			}
			// The current configuration is stored with the list so a later lookup can tell whether
			// it has changed since inflation.
			entries.append(resId, new CacheEntry(colorStateList, context.getResources().getConfiguration()));
		}
	}
	
	private static ColorStateList getCachedColorStateList(Context context, int resId) {
		synchronized (cacheLock) {
			SparseArray<CacheEntry> entries = colorStateCache.get(context);
			if (entries != null && entries.size() > 0) {
				CacheEntry entry = entries.get(resId);
				if (entry != null) {
					if (entry.configuration.equals(context.getResources().getConfiguration())) {
						return entry.colors;
					} else {
						// A stale entry is removed and null returned, so the caller inflates again
						// against the new configuration.
						entries.remove(resId);
					}
				}
			}
			return null;
		}
	}
	
	public static ColorStateList getColorStateList(Context context, int resId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        else {
            ColorStateList colors = getCachedColorStateList(context, resId);
            if (colors != null) {
                return colors;
            }
            else {
                // Null here means the id is a plain color value or inflation threw, and
                // ContextCompat then resolves it.
                colors = inflateColorStateList(context, resId);
                if (colors != null) {
                    putCachedColorStateList(context, resId, colors);
                    return colors;
                }
                else {
                    return ContextCompat.getColorStateList(context, resId);
                }
            }
        }
	}
	
	public static Drawable getDrawable(Context context, int resId) {
		return ResourceManagerInternal.get().getDrawable(context, resId);
	}
	
	private static TypedValue obtainTypedValue() {
		ThreadLocal<TypedValue> local = AppCompatResources.typedValueHolder;
        TypedValue value = local.get();
        if (value == null) {
            TypedValue value2 = new TypedValue();
            local.set(value2);
            value = value2;
        }
        return value;
	}
	
	private static ColorStateList inflateColorStateList(Context context, int resId) {
		// Plain color values have no XML, so returning null sends getColorStateList to its
		// ContextCompat fallback.
		if (isColorResource(context, resId)) {
            return null;
        }
        else {
            Resources resources = context.getResources();
            XmlResourceParser parser = resources.getXml(resId);
            try {
                // Theme attributes in the XML resolve against the context's theme; any parse
                // failure is swallowed and reported as null.
                return ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
            }
            catch (Exception e) {
                return null;
            }
        }
	}
	
	private static boolean isColorResource(Context context, int resId) {
		Resources resources = context.getResources();
        TypedValue typedValue = obtainTypedValue();
        // Passing true follows references, so an id that aliases another resource reports the
        // final value's type.
        resources.getValue(resId, typedValue, true);
        int type = typedValue.type;
        // plain color int value types, which have no XML to inflate
        return (type >= 28 && type <= 31);
	}
	
	private static class CacheEntry {
		final Configuration configuration;
		final ColorStateList colors;

		CacheEntry(ColorStateList colors, Configuration configuration) {
			this.colors = colors;
			this.configuration = configuration;
		}
		
	}
	
	static {
		// Starts with capacity zero; the map grows when the first list is cached.
		colorStateCache = new WeakHashMap<>(0);
        cacheLock = new Object();
	}
}
