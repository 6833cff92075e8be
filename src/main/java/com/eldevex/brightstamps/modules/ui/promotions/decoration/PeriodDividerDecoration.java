/*
 * Draws an inflated divider layout under the last adapter item of a RecyclerView. The constructor
 * inflates the layout once and measures it to the list's width minus its margins. getItemOffsets
 * reserves the divider's measured height below the last item, and onDraw paints the divider into
 * that reserved space.
 */
package com.eldevex.brightstamps.modules.ui.promotions.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Definition of a RecycleView ItemDecoration to insert a divider bellow
 * the last item in a recycle view.
 */
public class PeriodDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Inflated once and never added to a parent. It is only measured, laid out and drawn by hand.
     */
    private View divider;

    public PeriodDividerDecoration(Context context, RecyclerView rv, int lastDividerResId) {

        divider = LayoutInflater.from(context).inflate(lastDividerResId, rv, false);

        // The cast requires the RecyclerView's layout params to be MarginLayoutParams.
        int leftMargin = ((ViewGroup.MarginLayoutParams) rv.getLayoutParams()).leftMargin;
        int rightMargin = ((ViewGroup.MarginLayoutParams) rv.getLayoutParams()).rightMargin;

        // The width is exact and the height unspecified, so the divider gets its natural height.
        // For example, a width of 1080 with margins of 16 and 16 measures the divider to exactly
        // 1048 wide.
        divider.measure(
        // Width
        View.MeasureSpec.makeMeasureSpec(
                rv.getWidth() - leftMargin - rightMargin, View.MeasureSpec.EXACTLY),
        // Height
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Views with no adapter position keep whatever offsets the superclass set.
        if(pos != RecyclerView.NO_POSITION) {
            int sizeOfList = state.getItemCount();

            // With 5 items, only the child at position 4 gets a bottom offset equal to the
            // divider's height. Every other position gets no offset.
            if (sizeOfList > 0 && pos == sizeOfList - 1) {
                outRect.set(0, 0, 0, divider.getMeasuredHeight());
            } else {
                outRect.setEmpty();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Lays the divider out at the origin with its measured size, so that drawing it after a
        // translate puts it in place.
        divider.layout(0, 0, divider.getMeasuredWidth(), divider.getMeasuredHeight());
        for(int i = 0; i < parent.getChildCount(); i++) {
            // Skips every child that is not the last adapter item.
            if(!(parent.getChildAdapterPosition(parent.getChildAt(i)) == state.getItemCount() - 1)) {
                continue;
            }
            c.save();
            // The divider is drawn right below the last item, in the space kept by getItemOffsets.
            c.translate(0, parent.getChildAt(i).getBottom());
            divider.draw(c);
            // Restoring the canvas undoes the translate before any later drawing.
            c.restore();
            // Only one child can hold the last position, so the loop stops after drawing it.
            break;
        }
    }
}
