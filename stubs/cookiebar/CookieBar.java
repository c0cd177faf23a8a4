// Stand-in for the cookie-bar library: show() puts a bar with icon, title, message and background
// colour on top of the activity's content and removes it after the duration.
package cookiebar;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CookieBar {
    public static Builder build(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private int titleColor;
        private int backgroundColor;
        private int icon;
        private long duration;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setTitleColor(int colorRes) { this.titleColor = colorRes; return this; }
        public Builder setBackgroundColor(int colorRes) { this.backgroundColor = colorRes; return this; }
        public Builder setIcon(int drawableRes) { this.icon = drawableRes; return this; }
        public Builder setMessage(String message) { this.message = message; return this; }
        public Builder setDuration(long duration) { this.duration = duration; return this; }

        public void show() {
            LinearLayout bar = new LinearLayout(activity);
            // Colours must be set first, because getColor(0) throws Resources.NotFoundException.
            bar.setBackgroundColor(activity.getColor(backgroundColor));
            ImageView iconView = new ImageView(activity);
            iconView.setImageResource(icon);
            bar.addView(iconView);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(activity.getColor(titleColor));
            texts.addView(titleView);
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            texts.addView(messageView);
            bar.addView(texts);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(bar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            // An unset duration of 0 removes the bar on the next main-loop pass, and no show or
            // hide animation is added.
            bar.postDelayed(() -> content.removeView(bar), duration);
        }
    }
}
