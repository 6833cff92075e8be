package com.eldevex.brightstamps.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.content.ContentPageFragment;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contact and Terms show the stand-in's markdown; an unreachable stand-in, retry. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    private static TextView content(Activity main, String start) {
        TextView content = main.findViewById(R.id.textView_content);
        // Waiting for the heading, not just for any text, skips whatever the view holds before the
        // load is done.
        StandIn.waitUntil(() -> content.getText().toString().startsWith(start));
        return content;
    }

    @Test
    public void contactShowsTheMarkdownWithTappableLinks() {
        Activity main = Ui.openOption(Ui.CARD, "Contact");
        assertEquals(ContentPageFragment.class, Ui.top(main).getClass());
        TextView content = content(main, "Contact");
        assertTrue(content.getText().toString(), content.getText().toString().contains(
                "Questions about your stamps? Mail us at service@example.com or call 0800 123 456"));
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        // Exactly one URLSpan, for the mail address; the phone number in the same sentence does
        // not become a link.
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals(1, links.length);
        // Clicking the span must start an ACTION_VIEW intent with the mailto address.
        links[0].onClick(content);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("mailto:service@example.com", opened.getDataString());
    }

    @Test
    public void termsWithTheStandInUnreachableShowTheErrorAndItsRetryLoadsThemOnceItIsBack() {
        Activity main = Ui.main(Ui.CARD);
        // Set after the main screen is open, so only the Terms load fails.
        StandIn.server().setUnreachable(true);
        try {
            Ui.openOption(main, "Terms and conditions");
            StandIn.waitUntil(() -> main.findViewById(R.id.core_label_content_error_message) != null);
            assertEquals(main.getString(R.string.core_label_error_connectionError),
                    Ui.text(main, R.id.core_label_content_error_message));
            // The error page must use the connection error's image, compared by the resource it
            // was made from.
            assertEquals(R.drawable.error_image_connection, shadowOf(((ImageView)
                    main.findViewById(R.id.content_error_image)).getDrawable()).getCreatedFromResId());
        } finally {
            StandIn.server().setUnreachable(false);
        }
        Ui.tap(main.findViewById(R.id.core_button_retry));
        assertTrue(content(main, "Terms and conditions").getText().toString()
                .contains("Gift codes are valid for 14 days."));
        assertEquals(null, main.findViewById(R.id.core_label_content_error_message));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView_content).getVisibility());
    }
}
