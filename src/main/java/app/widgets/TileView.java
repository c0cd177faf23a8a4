/*
 * Builds a vertical tile: a 48dp icon centered at the top above a one-line, end-ellipsized 16sp
 * title, inside 24dp horizontal and 16dp vertical padding. setIcon tints a non-null drawable
 * before showing it, setTitle sets text and color, and both return this so calls can be chained.
 */
package app.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 磁贴视图
 */
public class TileView extends LinearLayout {
	private ImageView iconView;
	private TextView titleView;

	public TileView(final Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		// At density 2 this gives 48px padding at left and right and 32px at top and bottom.
		setPadding(DisplayUtils.dpToPx(getContext(), 24), DisplayUtils.dpToPx(getContext(), 16), DisplayUtils.dpToPx(getContext(), 24), DisplayUtils.dpToPx(getContext(), 16));

		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.CENTER);
		LayoutParams params = new LayoutParams(DisplayUtils.dpToPx(getContext(), 48), DisplayUtils.dpToPx(getContext(), 48));
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		iconView.setLayoutParams(params);
		addView(iconView);

		titleView = new TextView(context);
		titleView.setLines(1);
		titleView.setMaxLines(1);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// SP sizing follows the user's font scale, unlike the DIP title size in ListItemView.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A vertical LinearLayout uses only the horizontal part of a child's gravity, so the title
		// sits directly below the icon, centered across the width.
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		titleView.setLayoutParams(params);
		addView(titleView);
	}

	public TileView setIcon(Drawable icon, int color) {
		if (icon != null) {
			icon.clearColorFilter();
			// mutate gives the drawable its own state before the MULTIPLY filter scales its colors
			// by color.
			icon.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}

		// A null icon skips tinting and simply clears the image.
		iconView.setImageDrawable(icon);
		return this;
	}

	public TileView setTitle(CharSequence title, int color) {
		titleView.setText(title);
		titleView.setTextColor(color);
		return this;
	}
}
