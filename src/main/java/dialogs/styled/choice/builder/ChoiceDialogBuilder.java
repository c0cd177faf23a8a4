/*
 * Setters only store the title, accent colour, style flag, entries and listener; show() reads them
 * once to build and display a new Dialog, so they must be called before it, and later changes
 * reach only the next show(). Each entry pairs text with an optional drawable. Until setItems
 * runs, the entry array is empty, so show() gives a titled dialog with no entries and attaches no
 * click listener.
 */
package dialogs.styled.choice.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.widgets.DisplayUtils;
import app.widgets.IconItem;
import app.widgets.ListItemView;
import app.widgets.TileView;

/**
 * Choice menu: a titled dialog with one row per entry (a tile on tablets), icon and text in the
 * accent colour. A tap on entry i calls the listener with i and closes the menu.
 */
public class ChoiceDialogBuilder {
    private final Context context;
    private String title;
    private int color;
    private boolean alternateStyle;
    private IconItem[] items = new IconItem[0];
    private DialogInterface.OnClickListener listener;

    public ChoiceDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The dark style, used in night mode.
     */
    public void setAlternateStyle(boolean alternateStyle) {
        this.alternateStyle = alternateStyle;
    }

    /**
     * Reads the strings from an array resource and passes null icons, so every entry is text only.
     */
    public void setItems(int arrayRes, DialogInterface.OnClickListener listener) {
        setItems(context.getResources().getStringArray(arrayRes), null, listener);
    }

    /**
     * iconRes pairs by position with items; null gives entries without icons.
     */
    public void setItems(String[] items, int[] iconRes, DialogInterface.OnClickListener listener) {
        // Replaces any earlier entries. A non-null iconRes needs at least items.length ids, or the
        // loop throws at the first missing index; extra ids are ignored.
        this.items = new IconItem[items.length];
        for (int i = 0; i < items.length; i++) {
            this.items[i] = new IconItem(items[i], iconRes == null ? null : ContextCompat.getDrawable(context, iconRes[i]));
        }
        this.listener = listener;
    }

    public Dialog show() {
        // The flag picks the device-default dark dialog theme, otherwise the light one.
        final Dialog dialog = new Dialog(context, alternateStyle
                ? android.R.style.Theme_DeviceDefault_Dialog : android.R.style.Theme_DeviceDefault_Light_Dialog);
        dialog.setTitle(title);
        boolean tablet = DisplayUtils.isTablet(context);
        // Both containers are built, but only one becomes the content. Tiles flow into three
        // columns, so six entries make two rows of three; phone rows stack vertically.
        GridLayout tiles = new GridLayout(context);
        tiles.setColumnCount(3);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            // A final copy of i for the listener, so each entry reports its own position.
            final int which = i;
            View entry;
            if (tablet) {
                entry = new TileView(context).setIcon(items[i].icon, color).setTitle(items[i].text, color);
                tiles.addView(entry);
            } else {
                entry = new ListItemView(context).setIcon(items[i].icon, color).setTitle(items[i].text, color)
                        .setDividerVisible(true).setDividerHighlighted(alternateStyle);
                rows.addView(entry);
            }
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dismiss, so it still receives the open dialog.
                    listener.onClick(dialog, which);
                    dialog.dismiss();
                }
            });
        }
        dialog.setContentView(tablet ? tiles : rows);
        dialog.show();
        return dialog;
    }
}
