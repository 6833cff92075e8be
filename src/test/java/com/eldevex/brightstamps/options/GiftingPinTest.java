/*
 * Drives the PIN screen that gifting opens first, in Robolectric. openPinScreen taps the Give
 * stamps option and catches the intent GiftingActivity starts for a result. It builds the PIN
 * activity from that intent and keeps both the gifting activity and the intent in fields, so a
 * test can later hand the PIN screen's result back with receiveResult. submit types a code, taps
 * the button and waits until the request has ended. The tests cover a wrong PIN then the right
 * one, a member error page, the forgot-PIN link and editing the card.
 */
package com.eldevex.brightstamps.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.gifting.GiftingAuthenticationFragment;
import com.eldevex.brightstamps.modules.ui.activity.gifting.GiftingActivity;
import com.eldevex.brightstamps.modules.ui.activity.gifting.GiftingAuthenticationActivity;
import com.eldevex.brightstamps.modules.ui.activity.onboarding.OnBoardingJoinActivity;
import com.eldevex.brightstamps.modules.ui.fragment.error.AuthenticationErrorFragment;
import com.eldevex.brightstamps.modules.ui.fragment.gifting.GiftingHomeFragment;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;
import com.eldevex.framework.ui.view.fontTypeface.FontTypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The PIN screen that gifting asks for first. */
@RunWith(RobolectricTestRunner.class)
public class GiftingPinTest {

    /**
     * Set by openPinScreen, which every test calls before reading this field or the next.
     */
    private Activity gifting;
    /**
     * The intent that started the PIN screen. The same object is passed back to receiveResult so
     * the gifting activity takes the result as the answer to that request.
     */
    private Intent pinRequest;

    /** Options, Give stamps: the gifting activity, which starts the PIN screen for a result. */
    private Activity openPinScreen() {
        Activity main = Ui.openOption(Ui.CARD, "Give stamps");
        gifting = Ui.next(main, GiftingActivity.class);
        // Robolectric doesn't launch the PIN activity by itself. The next intent started for a
        // result is read, checked to target GiftingAuthenticationActivity, and then built by hand.
        pinRequest = shadowOf(gifting).getNextStartedActivityForResult().intent;
        assertEquals(GiftingAuthenticationActivity.class.getName(),
                pinRequest.getComponent().getClassName());
        // setup() runs create, start and resume with the captured intent as the activity's intent.
        // Ui.idle is called before returning so work posted during start-up can run before views
        // are read.
        Activity pin = Robolectric.buildActivity(GiftingAuthenticationActivity.class, pinRequest)
                .setup().get();
        Ui.idle();
        return pin;
    }

    /** Types the PIN and taps the button; returns once the request has ended and its morph began. */
    private static void submit(Activity pin, String code) {
        EditText field = pin.findViewById(R.id.authentication_pin_edit_text);
        Button button = pin.findViewById(R.id.authentication_button);
        field.setText(code);
        Ui.tap(button);
        // The field is disabled as soon as the tap sends the request, so input is locked while the
        // request is busy.
        assertFalse(field.isEnabled());
        StandIn.waitUntil(() -> !"\u2026".contentEquals(button.getText()));
    }

    @Test
    public void wrongPinMorphsToErrorAndTheRightOneGoesOnToGifting() {
        Activity pin = openPinScreen();
        Spanned card = (Spanned) ((TextView) pin.findViewById(R.id.card_number_value))
                .getText();
        assertEquals(Ui.CARD, card.toString());
        // The card number is one Spanned with a single FontTypefaceSpan running from index 0 to
        // four characters before the end, so only the last four characters fall outside it. For
        // example, a 13-character number gives a span from 0 to 9.
        FontTypefaceSpan[] styled = card.getSpans(0, card.length(), FontTypefaceSpan.class);
        assertEquals(1, styled.length);
        assertEquals(0, card.getSpanStart(styled[0]));
        assertEquals(Ui.CARD.length() - 4, card.getSpanEnd(styled[0]));

        Button button = pin.findViewById(R.id.authentication_button);
        // The submit button starts disabled and becomes enabled once the field holds even a single
        // character.
        assertFalse(button.isEnabled());
        ((EditText) pin.findViewById(R.id.authentication_pin_edit_text)).setText("9");
        assertTrue(button.isEnabled());

        submit(pin, "1111");
        assertEquals("\u2717", button.getText());
        EditText field = pin.findViewById(R.id.authentication_pin_edit_text);
        assertFalse(field.isEnabled());
        StandIn.waitUntil(field::isEnabled);
        assertFalse(StampsSdk.getInstance().isAuthenticated());
        assertEquals(GiftingAuthenticationFragment.class, Ui.top(pin).getClass());
        assertTrue(button.isEnabled());
        assertTrue(pin.findViewById(R.id.authentication_edit_card_button).isEnabled());
        assertTrue(pin.findViewById(R.id.authentication_forgot_pin).isEnabled());
        // Once the error morph has run, the button's text goes back to the submit string.
        assertEquals(pin.getString(R.string.authentication_button_submit), button.getText());

        submit(pin, Ui.PIN);
        StandIn.waitUntil(pin::isFinishing);
        assertEquals("\u2713", button.getText());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // Passing RESULT_OK back on the saved request intent makes the gifting activity show its
        // home fragment. Its maximum label is filled in only after the home data has loaded, hence
        // the wait.
        shadowOf(gifting).receiveResult(pinRequest, Activity.RESULT_OK, null);
        assertEquals(GiftingHomeFragment.class, Ui.top(gifting).getClass());
        StandIn.waitUntil(() -> Ui.text(gifting, R.id.gifting_home_max_label).length() > 0);
    }

    @Test
    public void memberWithAnAuthenticationErrorCodeSeesItsPageWhoseDismissEndsTheFlow() {
        Activity pin = openPinScreen();
        StandIn.server().setMemberStatus(Ui.CARD, "blocked_user");
        try {
            submit(pin, Ui.PIN);
        } finally {
            StandIn.server().setMemberStatus(Ui.CARD, "active");
        }
        // That status replaces the PIN fragment with AuthenticationErrorFragment, titled with the
        // locked-member string.
        assertEquals(AuthenticationErrorFragment.class, Ui.top(pin).getClass());
        assertEquals(pin.getString(R.string.authentication_label_lockedMember_title),
                Ui.text(pin, R.id.authentication_error_title));
        // Dismissing finishes the PIN activity with result code 3000. Handing that same code back
        // to the gifting activity makes it finish too, which ends the flow.
        Ui.tap(pin.findViewById(R.id.core_button_dismiss));
        assertTrue(pin.isFinishing());
        assertEquals(3000, shadowOf(pin).getResultCode());
        shadowOf(gifting).receiveResult(pinRequest, 3000, null);
        assertTrue(gifting.isFinishing());
    }

    @Test
    public void forgotPinOpensItsLinkAndEditCardLogsOutToOnboardingForGifting() {
        Activity pin = openPinScreen();
        // Forgot PIN starts an ACTION_VIEW intent whose data is the
        // authentication_label_forgotPIN_target string.
        Ui.tap(pin.findViewById(R.id.authentication_forgot_pin));
        Intent link = shadowOf(pin).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(pin.getString(R.string.authentication_label_forgotPIN_target), link.getDataString());

        // Edit card asks for confirmation first. Its positive button logs out and starts
        // OnBoardingJoinActivity for a result, with ARG_ACTIVITY_ORIGIN set to the ordinal of
        // Origin.GIFTING_HOME.
        Ui.tap(pin.findViewById(R.id.authentication_edit_card_button));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Ui.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(StampsSdk.getInstance().isLoggedIn());
        Intent onboarding = shadowOf(pin).getNextStartedActivityForResult().intent;
        assertEquals(OnBoardingJoinActivity.class.getName(), onboarding.getComponent().getClassName());
        assertEquals(OnBoardingJoinActivity.Origin.GIFTING_HOME.ordinal(),
                onboarding.getIntExtra("ARG_ACTIVITY_ORIGIN", -1));
        // Building the join activity from that intent shows it opens on the registration screen
        // with its card number field.
        Activity join = Robolectric.buildActivity(OnBoardingJoinActivity.class, onboarding).setup().get();
        Ui.idle();
        assertTrue(join.findViewById(R.id.registration_card_number) != null);
    }
}
