package com.eldevex.brightstamps.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.activity.onboarding.OnBoardingJoinActivity;
import com.eldevex.brightstamps.modules.ui.fragment.settings.SettingsFragment;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Push notifications off and on, and removing the card. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void pushSwitchReachesTheStandInAndShowsTheStoredState() {
        Activity main = Ui.openOption(Ui.CARD, "Settings");
        assertEquals(SettingsFragment.class, Ui.top(main).getClass());
        Switch push = main.findViewById(R.id.settings_push_switch);
        assertTrue(push.isChecked());

        // Not registered for push yet: nothing can be sent, and the switch shows the stored state.
        push.performClick();
        // The wait passes once the switch shows checked again, which matches the SDK's stored
        // setting asserted next.
        StandIn.waitUntil(push::isChecked);
        assertTrue(StampsSdk.getInstance().isPushNotificationEnabled());

        // The push service's registration broadcast registers its token.
        String token = "gcm-" + System.nanoTime();
        // Appending System.nanoTime makes the token new on every run, so the event counts under it
        // start from zero.
        register(token);
        // Registering a token records two events for it. Ui.settle then runs before the SDK is
        // asked for its token.
        StandIn.waitUntil(() -> StandIn.pushEvents(token).size() == 2);
        Ui.settle();
        assertEquals(token, StampsSdk.getInstance().getPushNotificationId());

        // Turning push off adds a third event, "optout/false", and the switch and the SDK show
        // disabled only after Ui.settle. Turning it on again adds "optin/true" as the fourth
        // event.
        push.performClick();
        StandIn.waitUntil(() -> StandIn.pushEvents(token).size() == 3);
        assertEquals("optout/false", StandIn.pushEvents(token).get(2));
        Ui.settle();
        assertFalse(push.isChecked());
        assertFalse(StampsSdk.getInstance().isPushNotificationEnabled());

        push.performClick();
        StandIn.waitUntil(() -> StandIn.pushEvents(token).size() == 4);
        assertEquals("optin/true", StandIn.pushEvents(token).get(3));
        Ui.settle();
        assertTrue(push.isChecked());

        // A new token updates the registration.
        String newToken = token + "-new";
        // A second token gets its own event list, and its first entry is "update/true".
        register(newToken);
        StandIn.waitUntil(() -> StandIn.pushEvents(newToken).size() == 1);
        assertEquals("update/true", StandIn.pushEvents(newToken).get(0));
    }

    /**
     * Sends the "com.google.android.c2dm.intent.REGISTRATION" broadcast with the token as
     * registration_id, through the application context.
     */
    private static void register(String token) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(
                "com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", token));
    }

    @Test
    public void removeCardAsksThenLogsOutAndOpensOnboarding() {
        Activity main = Ui.openOption(Ui.CARD, "Settings");
        // Remove card opens a dialog with the removeCard text and logs nothing out until
        // confirmed. The positive button logs out and starts OnBoardingJoinActivity as a plain
        // start, unlike the start for a result used from gifting.
        Ui.tap(main.findViewById(R.id.settings_remove_card_button));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.settings_dialog_onboarding_removeCard_text),
                shadowOf(dialog).getMessage().toString());
        assertTrue(StampsSdk.getInstance().isLoggedIn());

        Ui.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(StampsSdk.getInstance().isLoggedIn());
        Intent onboarding = shadowOf(main).getNextStartedActivity();
        assertEquals(OnBoardingJoinActivity.class.getName(), onboarding.getComponent().getClassName());
        Activity join = Robolectric.buildActivity(OnBoardingJoinActivity.class, onboarding).setup().get();
        Ui.idle();
        assertTrue(join.findViewById(R.id.registration_card_number) != null);
    }
}
