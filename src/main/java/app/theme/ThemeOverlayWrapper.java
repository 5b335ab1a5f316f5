/*
 * Wraps a Context in the theme named by a view's materialThemeOverlay attribute. It then reapplies
 * the view's own theme attribute on top, so that theme still wins. The original Context is
 * returned when no overlay is set or the context already wraps that exact overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * 按 materialThemeOverlay 属性为上下文套上主题覆盖
 */
public class ThemeOverlayWrapper
{

	private static final int[] THEME_ATTRS = {
        android.R.attr.theme, R.attr.theme};

	private static final int[] OVERLAY_ATTRS = {
        R.attr.materialThemeOverlay};

	// 从主题属性中读取 theme 相关属性
	private static int readThemeAttribute(Context context, AttributeSet attrs)
	{
		TypedArray ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
		int themeRes = ta.getResourceId(0, 0);
		int themeRes2 = ta.getResourceId(1, 0);
		ta.recycle();
		// android:theme is preferred, and the app theme attribute is used only when it is unset. 0
		// means neither is present.
		return themeRes != 0 ? themeRes : themeRes2;
	}

	// 从主题属性中读取 materialThemeOverlay 属性
	private static int readOverlayAttribute(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		// defStyleAttr and defStyleRes let the overlay come from a default style, not only from
		// the layout's attributes.
		TypedArray ta = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
		int overlayId = ta.getResourceId(0, 0);
		ta.recycle();
		return overlayId;
	}

	// 对可能的主题覆盖进行兼容处理
	public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		int overlayId = readOverlayAttribute(context, attrs, defStyleAttr, defStyleRes);
		// Checking the current theme id avoids wrapping the same overlay twice.
		boolean alreadyApplied = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayId;
		if (overlayId == 0 || alreadyApplied) {
			return context;
		}
		Context overlayContext = new ContextThemeWrapper(context, overlayId);
		int themeId = readThemeAttribute(context, attrs);
		if (themeId != 0) {
			// force=true lets the view's theme override values the overlay already set.
			overlayContext.getTheme().applyStyle(themeId, true);
		}
		return overlayContext;
	}
}
