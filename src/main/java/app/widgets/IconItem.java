/*
 * Pairs a text label with a drawable icon in public fields that stay null under the no-argument
 * constructor.
 */
package app.widgets;

import android.graphics.drawable.Drawable;

/**
 * 图标项
 */
public class IconItem {
	public Drawable icon;
	public CharSequence text;

	public IconItem() {
	}

	public IconItem(CharSequence text, final Drawable icon) {
		this.text = text;
		this.icon = icon;
	}
}
