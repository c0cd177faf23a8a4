/*
 * Builds a one-row list entry in a FrameLayout: a 24dp icon and a one-line, end-ellipsized title,
 * both centered vertically at the start edge. setIcon moves the title's left margin to 72dp when
 * an icon is given and back to 16dp when it is null, so the title either clears the icon or takes
 * its place. onMeasure fixes the height at minHeight plus one pixel when the divider is on, and
 * onDraw paints that divider along the bottom edge. Each setter returns this so calls can be
 * chained.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项视图
 */
public class ListItemView extends FrameLayout {
	private ImageView iconView;
	private TextView titleView;

	private Paint dividerPaint;
	private boolean showDivider;
	private int minHeight;

	public ListItemView(final Context context) {
		super(context);

		if (dividerPaint == null) {
			dividerPaint = new Paint();
			dividerPaint.setStrokeWidth(1);
			// ARGB color: black at alpha 0x1f, roughly 12% opacity.
			dividerPaint.setColor(0x1f000000);
		}

		// Default row height of 48dp, which becomes 96px at density 2; setMinHeight can replace
		// it.
		minHeight = DisplayUtils.dpToPx(context, 48);

		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.CENTER);
		LayoutParams params = new LayoutParams(DisplayUtils.dpToPx(context, 24), DisplayUtils.dpToPx(context, 24));
		params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
		params.leftMargin = params.rightMargin = DisplayUtils.dpToPx(context, 16);
		iconView.setLayoutParams(params);
		addView(iconView);

		titleView = new TextView(context);
		titleView.setLines(1);
		titleView.setMaxLines(1);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
		params.leftMargin = params.rightMargin = DisplayUtils.dpToPx(context, 16);
		titleView.setLayoutParams(params);
		addView(titleView);
	}

	public ListItemView setDividerVisible(boolean enabled) {
		showDivider = enabled;
		// A FrameLayout skips onDraw while willNotDraw is set, so the divider only appears once
		// this turns drawing on, and hiding it turns drawing back off.
		setWillNotDraw(!enabled);
		return this;
	}

	public ListItemView setDividerHighlighted(boolean enabled) {
		// Switches to white at the same alpha; drawing is enabled either way, but onDraw still
		// paints nothing unless showDivider is true.
		dividerPaint.setColor(enabled ? 0x1FFFFFFF : 0x1f000000);
		setWillNotDraw(false);
		return this;
	}

	public ListItemView setMinHeight(int minHeight) {
		// Read only in onMeasure, so the new height applies at the next measure pass; no
		// requestLayout is issued here.
		this.minHeight = minHeight;
		return this;
	}

	public ListItemView setIcon(Drawable icon, int color) {
		FrameLayout.LayoutParams params;
		int leftMargin;
		if (icon != null) {
			icon.clearColorFilter();
			// mutate gives this drawable its own state before the MULTIPLY filter scales the
			// icon's colors by color.
			icon.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

			iconView.setImageDrawable(icon);

			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
			// The icon spans 16dp to 40dp from the start, with its right margin ending at 56dp, so
			// 72dp leaves the title 16dp beyond that.
			leftMargin = DisplayUtils.dpToPx(getContext(), 72);
		} else {
			iconView.setImageDrawable(null);
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
			leftMargin = DisplayUtils.dpToPx(getContext(), 16);
		}
		params.leftMargin = leftMargin;
		params.rightMargin = DisplayUtils.dpToPx(getContext(), 16);
		// Both branches build fresh wrap-content params, replacing the ones set in the
		// constructor.
		titleView.setLayoutParams(params);

		return this;
	}

	public ListItemView setTitle(CharSequence title, int color) {
		titleView.setText(title);
		titleView.setTextColor(color);
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (showDivider) {
			// Draws at y = height - 1, the row of pixels onMeasure adds for the divider, spanning
			// the width inside the horizontal padding.
			canvas.drawLine(getPaddingLeft(), getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, dividerPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure measures the icon and title first; its width result is then reused when
		// the spec gives no size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width is the given width, or the content's width when none is given.
		// The height ignores heightMeasureSpec. For example, with 48dp at density 2 the height is
		// 96 + 1 = 97px when the divider is shown.
		setMeasuredDimension(getDefaultSize(getMeasuredWidth(), widthMeasureSpec), minHeight + (showDivider ? 1 : 0));
	}
}
