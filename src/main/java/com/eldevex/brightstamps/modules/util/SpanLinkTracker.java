/*
 * Adds analytics to link taps without taking over link handling. trackLinks installs a touch
 * listener that acts on each finger-up. It maps the touch point to a character offset through the
 * view's Layout, and logs the event when a ClickableSpan covers that offset. It always returns
 * false, so the view's own touch handling, and with it the link click, still runs.
 */
package com.eldevex.brightstamps.modules.util;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldevex.brightstamps.analytics.AnalyticsTracker;
import com.eldevex.brightstamps.modules.domain.data.analytics.AnalyticsEvent;

/**
 * Logs an event for each tap on a link of a text view.
 */
public class SpanLinkTracker {

    /**
     * A tap on a link of textView logs event with tracker; the link then opens as usual. The
     * tracking stays with the view, so the links of a text set again later (android:autoLink)
     * are tracked as well, until trackLinks is called for the view again.
     */
    public static void trackLinks(final TextView textView, final AnalyticsTracker tracker,
            final AnalyticsEvent event) {
        // A view holds only one OnTouchListener, so this replaces any earlier one, including one
        // set by an earlier trackLinks call.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motion) {
                Layout layout = textView.getLayout();
                // Only the up action is checked, which is when a link click fires. A null layout
                // means the text has not been laid out yet, and text that is not Spanned can hold
                // no link.
                if (motion.getActionMasked() == MotionEvent.ACTION_UP && layout != null
                        && textView.getText() instanceof Spanned) {
                    // Touch coordinates are relative to the view; subtracting the padding and
                    // adding the scroll turns them into layout coordinates. For example, y 50 with
                    // a top padding of 10 and no scroll looks up the line at layout y 40.
                    int line = layout.getLineForVertical((int) motion.getY()
                            - textView.getTotalPaddingTop() + textView.getScrollY());
                    int offset = layout.getOffsetForHorizontal(line, motion.getX()
                            - textView.getTotalPaddingLeft() + textView.getScrollX());
                    // A zero-length range at offset returns every ClickableSpan covering that
                    // character.
                    if (((Spanned) textView.getText()).getSpans(offset, offset,
                            ClickableSpan.class).length > 0) {
                        tracker.logEvent(event);
                    }
                }
                return false;
            }
        });
    }
}
