package com.eldevex.brightstamps.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import loyaltyserver.LoyaltyServer;

/** The program text, the stamp image and the commercial dates of the program. */
@RunWith(RobolectricTestRunner.class)
public class ProgramInfoTest {

    @Test
    public void programInfoShowsTheTextTheStampAndTheCommercialDates() {
        Activity main = Ui.openOption(Ui.CARD, "Program info");
        // The text arrives only after loading, so the test waits for it to be non-empty before
        // checking how it starts and one sentence in it.
        StandIn.waitUntil(() -> Ui.text(main, R.id.label_programInfo_text).length() > 0);
        assertTrue(Ui.text(main, R.id.label_programInfo_text).startsWith("Bright Stamps Kitchen"));
        assertTrue(Ui.text(main, R.id.label_programInfo_text)
                .contains("Collect 1 stamp for every EUR 10 you spend."));
        assertEquals(View.VISIBLE, main.findViewById(R.id.program_info_stamp_image).getVisibility());

        JsonObject program = StandIn.server().currentProgram();
        SimpleDateFormat format = new SimpleDateFormat(main.getString(R.string.core_dateFormat));
        assertEquals(format.format(LoyaltyServer.parseDate(
                program.get("commercialStartDateTime").getAsString())),
                Ui.text(main, R.id.label_programInfo_dateFrom));
        assertEquals(format.format(LoyaltyServer.parseDate(
                program.get("commercialEndDateTime").getAsString())),
                Ui.text(main, R.id.label_programInfo_dateUntil));
    }
}
