package com.eldevex.brightstamps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.activity.MainActivity;
import com.eldevex.brightstamps.sdk.data.PreferenceStore;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import loyaltyserver.LoyaltyServer;

/**
 * Forced update while the stand-in refuses the app's version.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    private final LoyaltyServer server = StandIn.server();

    /**
     * Reads the preference key the app writes, with false when it is unset.
     */
    private static boolean forcedUpdateMode(MainActivity activity) {
        return PreferenceStore.getBoolean(activity, PreferenceStore.PreferenceScope.USER,
                "FORCED_UPDATE_MODE", false);
    }

    @Test
    public void aRefusedVersionShowsForcedUpdateUntilTheStandInAcceptsItAgain() {
        MainActivity main;
        try {
            StandIn.login(Ui.CARD);
            server.setMinimumAppVersion("99");
            ActivityController<MainActivity> launcher = Ui.launcher();
            main = launcher.get();
            StandIn.waitUntil(() -> main.findViewById(R.id.forcedUpdate_label_link) != null);
            assertTrue(forcedUpdateMode(main));
            // The page text must be the title, body and link strings in that order, joined with "
            // | ".
            assertEquals(main.getString(R.string.forcedUpdate_label_title) + " | "
                    + main.getString(R.string.forcedUpdate_label_text) + " | "
                    + main.getString(R.string.forcedUpdate_label_link),
                    Ui.text(main.findViewById(R.id.fragment_container)));
            Ui.tap(main.findViewById(R.id.forcedUpdate_label_link));
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(main.getString(R.string.forcedUpdate_link_android), store.getDataString());

            // Settling first lets pending work run, so isFinishing below reflects the state while
            // the version is still refused.
            Ui.settle();
            assertFalse(main.isFinishing());
            server.setMinimumAppVersion("1.0");
            // Only after the pause and resume is the version accepted again, which the wait for
            // isFinishing confirms.
            launcher.pause().resume();
            StandIn.waitUntil(main::isFinishing);
        } finally {
            server.setMinimumAppVersion("1.0");
        }
        assertFalse(forcedUpdateMode(main));
        MainActivity next = Ui.next(main, MainActivity.class);
        StandIn.waitUntil(() -> Ui.list(next).getChildCount() > 0);
    }
}
