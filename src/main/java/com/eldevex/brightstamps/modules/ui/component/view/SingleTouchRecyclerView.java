/*
 * Filters touch events before the RecyclerView dispatches them. Second-finger down and up actions
 * are reported as handled and dropped here. Every other action goes through
 * super.dispatchTouchEvent as usual, including moves and the first finger's own down and up.
 */
package com.eldevex.brightstamps.modules.ui.component.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that follows the first finger only: a second finger going down or up is ignored,
 * so it neither takes over the scroll nor reaches the items.
 */
public class SingleTouchRecyclerView extends RecyclerView {

    public SingleTouchRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
