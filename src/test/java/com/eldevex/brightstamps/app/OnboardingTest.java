/*
 * Checks onboarding as the launcher starts it for a logged-out user: joining with a known card,
 * with a new card, with an empty field and with a blocked card, and backing out. Each test
 * instance opens the launcher and takes the intent it started for a result. It then builds
 * OnBoardingJoinActivity from that same intent, so the result can be passed back to the launcher
 * by hand. join() and finished() are the two halves of a run: join() fills in and submits the
 * registration page, and finished() waits for onboarding to close, hands its result back and waits
 * for the main list when the result is OK.
 */
package com.eldevex.brightstamps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.activity.MainActivity;
import com.eldevex.brightstamps.modules.ui.activity.onboarding.OnBoardingJoinActivity;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Onboarding from the launcher, logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Field initialisers run in order: request needs main's started activity, and onboarding needs
     * request, so these three lines must not be reordered.
     */
    private final MainActivity main = Ui.launcher().get();
    private final Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
    private final OnBoardingJoinActivity onboarding = Robolectric.buildActivity(
            OnBoardingJoinActivity.class, request).setup().get();

    /** Turns to the registration page, types card and taps join. */
    private void join(String card) {
        // The pager opens on page 0 (the splash), and "next" must take it to page 1, the
        // registration form, before the card field exists to be filled.
        Ui.tap(onboarding.findViewById(R.id.splash_button_next));
        assertEquals(1, ((ViewPager) onboarding.findViewById(R.id.onboarding_pager)).getCurrentItem());
        ((EditText) onboarding.findViewById(R.id.registration_card_number)).setText(card);
        Ui.tap(onboarding.findViewById(R.id.registration_button_join));
    }

    /** Onboarding ends with resultCode, which the launcher receives; joined, its list shows. */
    private void finished(int resultCode) {
        // Onboarding finishes on its own after the server answers, so the wait comes before the
        // result code is read.
        StandIn.waitUntil(onboarding::isFinishing);
        assertEquals(resultCode, shadowOf(onboarding).getResultCode());
        // Robolectric does not deliver the result by itself; receiveResult passes the same request
        // intent back to the launcher so that it can react as it would in the app.
        shadowOf(main).receiveResult(request, resultCode, null);
        Ui.idle();
        // Only a joined user gets the list; on RESULT_CANCELED there is nothing to wait for.
        if (resultCode == Activity.RESULT_OK) {
            StandIn.waitUntil(() -> Ui.list(main).getChildCount() > 0);
        }
    }

    @Test
    public void joiningWithAKnownCardOpensTheMainScreen() {
        assertEquals(0, ((ViewPager) onboarding.findViewById(R.id.onboarding_pager)).getCurrentItem());
        assertTrue(onboarding.findViewById(R.id.splash_title).isShown());
        join(Ui.CARD);
        finished(Activity.RESULT_OK);
    }

    @Test
    public void aNewCardRegistersANewParticipation() {
        String card = String.valueOf(2700000000000L + System.nanoTime() % 100000000000L);
        join(card);
        finished(Activity.RESULT_OK);
        assertEquals(0, StandIn.server().balance(card));
        assertTrue(StampsSdk.getInstance().isLoggedIn());
    }

    @Test
    public void anEmptyFieldShowsAnErrorAndABlockedCardItsPage() {
        // With an empty card the field shows the empty-card error and the flow stays on the page:
        // onboarding is not finishing and nobody is logged in.
        join("");
        EditText field = onboarding.findViewById(R.id.registration_card_number);
        assertEquals(main.getString(R.string.registration_error_emptyCardNumber), field.getError());
        // Lets pending work run first, so that a late finish or login would make the next asserts
        // fail.
        Ui.settle();
        assertFalse(onboarding.isFinishing());
        assertFalse(StampsSdk.getInstance().isLoggedIn());

        field.setText("2600000000031");
        Ui.tap(onboarding.findViewById(R.id.registration_button_join));
        StandIn.waitUntil(() -> onboarding.findViewById(R.id.authentication_error_title) != null);
        // The page's texts, read from the title's parent, must be title, content, action and
        // dismiss, in that order.
        assertEquals(main.getString(R.string.authentication_label_lockedMember_title) + " | "
                + main.getString(R.string.authentication_label_lockedMember_content) + " | "
                + main.getString(R.string.authentication_label_lockedMember_action) + " | "
                + main.getString(R.string.core_button_dismiss),
                Ui.text((View) onboarding.findViewById(R.id.authentication_error_title).getParent()));
        // The extra action must open the locked-member help target as a started activity.
        Ui.tap(onboarding.findViewById(R.id.authentication_error_extra_action));
        Intent help = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(main.getString(R.string.authentication_label_lockedMember_target),
                help.getDataString());
    }

    @Test
    public void backOutOfOnboardingClosesTheApp() {
        // Backing out ends onboarding with RESULT_CANCELED, and after receiving that the launcher
        // finishes too, which closes the app.
        onboarding.onBackPressed();
        finished(Activity.RESULT_CANCELED);
        assertTrue(main.isFinishing());
    }
}
