/*
 * Reads one color or one pixel dimension from the context's theme, returning the caller's default
 * when the attribute cannot be resolved.
 */
package app.resources;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 主题工具
 */
class ThemeUtils {
	public static int getThemeColor(final Context context, final int attr, final int defValue) {
		int color = defValue;
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
		try {
			color = a.getColor(0, defValue);
		} finally {
			// Recycling in finally hands the TypedArray back even if the lookup throws.
			a.recycle();
		}
		return color;
	}

	public static int getThemeDimensionPixelSize(final Context context, final int attr, final int defValue) {
		int size = defValue;
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
		try {
			size = a.getDimensionPixelSize(0, defValue);
		} finally {
			a.recycle();
		}
		return size;
	}
}
