/*
 * ItemTouchHelper callback that lets rows be swiped only to the left and never dragged. While a
 * row slides, it paints a red strip with a delete icon in the area the row uncovers. It leaves
 * onSwiped to subclasses, which decide what a finished swipe removes.
 */
package com.example.lab_disc.sets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.app.calculate_discrete.R;

public abstract class SwipeDeleteCallback extends ItemTouchHelper.Callback {

    private Drawable deleteIcon;
    private int deleteIconWidth;
    private int deleteIconHeight;
    private ColorDrawable background;
    private int backgroundColor;
    private Paint clearPaint;
    Context context;

    public SwipeDeleteCallback(Context context) {
        this.context = context;
        background = new ColorDrawable();
        backgroundColor = Color.parseColor("#b80f0a");

        clearPaint = new Paint();
        // CLEAR mode erases any pixels it draws over, so drawing with this paint wipes the strip
        // and does not fill it with a color.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        deleteIcon = ContextCompat.getDrawable(this.context, R.drawable.ic_delete);
        // The icon's size is read once here and reused on every frame to place it.
        deleteIconWidth = deleteIcon.getIntrinsicWidth();
        deleteIconHeight = deleteIcon.getIntrinsicHeight();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        // swipe to the left only
        int swipeFlags = ItemTouchHelper.LEFT;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A row has to move 70% of its width before the swipe counts; a shorter move lets it
        // spring back.
        return 0.7f;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {

        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getHeight();

        // The row is back at rest with no touch on it, so the strip is erased and not painted.
        boolean isCancelled = dX == 0 && !isCurrentlyActive;

        if (isCancelled) {
            drawBackgroundRect(canvas, itemView.getRight() + dX, (float) itemView.getTop(),
                    (float) itemView.getRight(), (float) itemView.getBottom());
        } else {
            background.setColor(backgroundColor);
            // In a left swipe dX is negative, so the strip runs from right+dX to the right edge.
            // For example, with right 1080 and dX -300 it spans 780 to 1080.
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            background.draw(canvas);

            // The icon is centered vertically, and its right margin equals the vertical gap. For
            // example, a 200-pixel row with a 48-pixel icon gives a margin of 76: top is the row
            // top plus 76, and left is the row's right edge minus 124.
            int deleteIconTop = itemView.getTop() + (itemHeight - deleteIconHeight) / 2;
            int deleteIconMargin = (itemHeight - deleteIconHeight) / 2;
            int deleteIconLeft = itemView.getRight() - deleteIconMargin - deleteIconWidth;
            int deleteIconRight = itemView.getRight() - deleteIconMargin;
            int deleteIconBottom = deleteIconTop + deleteIconHeight;

            deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
            deleteIcon.draw(canvas);
        }

        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                     RecyclerView.ViewHolder target) {
        // Drag flags are zero, so no move is ever accepted.
        return false;
    }

    private void drawBackgroundRect(Canvas canvas, Float left, Float top, Float right, Float bottom) {
        canvas.drawRect(left, top, right, bottom, clearPaint);
    }
}
