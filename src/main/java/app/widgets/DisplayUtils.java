/*
 * Converts dp to whole pixels, always rounding up, and reads the tablet flag from the
 * ConfigIds.tablet boolean resource.
 */
package app.widgets;

import android.content.Context;
import app.config.ConfigIds;

/**
 * 显示工具
 */
public class DisplayUtils {
	public static int dpToPx(final Context context, final float dp) {
		// For example, density 1.5 and 13dp give 19.5, and the ceiling makes it 20px.
		return (int) Math.ceil(context.getResources().getDisplayMetrics().density * dp);
	}

	public static boolean isTablet(final Context context) {
		return context.getResources().getBoolean(ConfigIds.tablet);
	}
}
