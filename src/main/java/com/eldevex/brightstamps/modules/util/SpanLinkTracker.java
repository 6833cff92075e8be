package com.eldevex.brightstamps.modules.util;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.eldevex.brightstamps.analytics.AnalyticsTracker;
import com.eldevex.brightstamps.modules.domain.data.analytics.AnalyticsEvent;

/**
 * Makes the links in a text view tappable and logs an event for each tap.
 */
public class SpanLinkTracker {

    /**
     * Web addresses, e-mail addresses and phone numbers in the text become links. A tap on one
     * logs event with tracker and then opens the link.
     */
    public static void trackLinks(TextView textView, AnalyticsTracker tracker,
            AnalyticsEvent event) {
        SpannableString text = SpannableString.valueOf(textView.getText());
        if (!Linkify.addLinks(text,
                Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS)) {
            return;
        }
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new TrackedUrlSpan(span.getURL(), tracker, event), start, end, flags);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static class TrackedUrlSpan extends URLSpan {

        private final AnalyticsTracker tracker;
        private final AnalyticsEvent event;

        TrackedUrlSpan(String url, AnalyticsTracker tracker, AnalyticsEvent event) {
            super(url);
            this.tracker = tracker;
            this.event = event;
        }

        @Override
        public void onClick(View widget) {
            tracker.logEvent(event);
            super.onClick(widget);
        }
    }
}
