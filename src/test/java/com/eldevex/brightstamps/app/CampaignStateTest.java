package com.eldevex.brightstamps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.activity.MainActivity;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import loyaltyserver.LoyaltyServer;

/**
 * The launcher when the stand-in's program has ended or not started yet.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignStateTest {

    /**
     * DAY is a long, so start * DAY is computed in long; 400 days is 34,560,000,000 ms, which is
     * beyond the int range.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private final LoyaltyServer server = StandIn.server();
    /**
     * Taken when the test instance is built, before the test body changes any dates.
     */
    private final JsonObject program = server.currentProgram();

    @After
    public void restoreProgramDates() {
        server.setProgramDates(date("programStartDateTime"), date("programEndDateTime"),
                date("commercialStartDateTime"), date("commercialEndDateTime"));
    }

    private Date date(String name) {
        return LoyaltyServer.parseDate(program.get(name).getAsString());
    }

    /** The program runs from start to end days from now; returns the page the launcher shows. */
    private TextView launchWithProgram(int start, int end, int textId) {
        long now = System.currentTimeMillis();
        // The program and commercial periods get the same span, so both have ended or both have
        // not yet started.
        server.setProgramDates(new Date(now + start * DAY), new Date(now + end * DAY),
                new Date(now + start * DAY), new Date(now + end * DAY));
        StandIn.login(Ui.CARD);
        MainActivity main = Ui.launcher().get();
        // Waits until the page's text view exists and has text, because the text does not appear
        // as soon as the activity is created.
        StandIn.waitUntil(() -> main.findViewById(textId) != null
                && ((TextView) main.findViewById(textId)).getText().length() > 0);
        // The list must have no rows while this page is shown.
        assertEquals(0, Ui.list(main).getChildCount());
        return main.findViewById(textId);
    }

    @Test
    public void anEndedProgramShowsTheEndOfCampaignWithTheLoyaltyId() {
        // The program started 400 days ago and ended yesterday.
        TextView text = launchWithProgram(-400, -1, R.id.endOfCampaign_textView);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("The program has ended"));
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://www.example.com/bright-stamps?id=LID-A1B2C3", links[0].getURL());
    }

    @Test
    public void aProgramNotStartedShowsTheComingSoonPage() {
        // The program starts tomorrow, so it is not running yet.
        TextView text = launchWithProgram(1, 400, R.id.textView_content);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Coming soon"));
    }
}
