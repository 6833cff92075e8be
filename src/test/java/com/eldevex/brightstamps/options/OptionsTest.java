/*
 * Checks the option titles the options page lists, read in row order from help_list. All seven are
 * shown while logged in, Transaction history is dropped after logout, and Give stamps is dropped
 * when the application returns no gifting module. WithoutGifting swaps in that application through
 * Robolectric's @Config for one test only.
 */
package com.eldevex.brightstamps.options;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.content.ProgramInfoFragment;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.StandInApplication;
import com.eldevex.brightstamps.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The options page lists its items in order, each only where it applies. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /** The app without a gifting module. */
    public static class WithoutGifting extends StandInApplication {
        /**
         * Returns null only for "GIFTING_MODULE" and hands every other name to StandInApplication,
         * so the gifting entry is the only thing that changes.
         */
        @Override
        public Object getModule(String name) {
            return "GIFTING_MODULE".equals(name) ? null : super.getModule(name);
        }
    }

    /**
     * The titles of the rows in the options list, as Ui.texts collects them from each row's
     * option_title view.
     */
    private static List<String> options(Activity main) {
        return Ui.texts(main.findViewById(R.id.help_list), R.id.option_title);
    }

    @Test
    public void optionsListTheItemsInOrderAndTransactionHistoryOnlyWhileLoggedIn() {
        Activity main = Ui.main(Ui.CARD);
        Ui.tap(main.findViewById(R.id.main_options_button));
        assertEquals(List.of("Contact", "FAQ", "Give stamps", "Program info", "Settings",
                "Terms and conditions", "Transaction history"), options(main));

        // After logout, Program info still opens and loads its text. Going back shows the list
        // again without Transaction history.
        StampsSdk.getInstance().logout();
        Ui.tap(Ui.row(main.findViewById(R.id.help_list), R.id.option_title, "Program info"));
        assertEquals(ProgramInfoFragment.class, Ui.top(main).getClass());
        StandIn.waitUntil(() -> Ui.text(main, R.id.label_programInfo_text).length() > 0);
        Ui.back(main);
        assertEquals(List.of("Contact", "FAQ", "Give stamps", "Program info", "Settings",
                "Terms and conditions"), options(main));
    }

    @Test
    @Config(application = WithoutGifting.class)
    public void withoutTheGiftingModuleGiftingIsNotListed() {
        Activity main = Ui.main(Ui.CARD);
        Ui.tap(main.findViewById(R.id.main_options_button));
        assertEquals(List.of("Contact", "FAQ", "Program info", "Settings",
                "Terms and conditions", "Transaction history"), options(main));
    }
}
