/*
 * Checks how the SDK reports push registration and analytics events to the LoyaltyServer, and that
 * events which could not be sent are kept and sent by a later start. Each StandIn.startSdk call
 * re-initializes the SDK singleton against either the server's host or a closed port, while the
 * stored preferences and queues survive between starts; the tests depend on that shared state and
 * on the order of the starts. What reached the server is read back through StandIn.pushEvents and
 * eventsOfThisDevice and polled with waitUntil, because sending happens in the background.
 */
package com.eldevex.brightstamps.sdk;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.PreferenceQueue;
import com.eldevex.brightstamps.sdk.data.model.domain.AnalyticsBI;
import com.eldevex.brightstamps.sdk.data.model.domain.gcm.GcmPushData;
import com.eldevex.brightstamps.sdk.network.error.ErrorType;
import com.eldevex.brightstamps.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

import loyaltyserver.LoyaltyServer;

/**
 * Push registration and analytics: what fails while the server cannot be reached is queued and
 * sent on a later start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkQueueTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LoyaltyServer server = StandIn.server();

    @Test
    public void pushRegistrationStatusAndUpdate() {
        StampsSdkInterface sdk = StandIn.startSdk(StandIn.host());
        // Without registered push data the status update fails and no push id is stored.
        StandIn.Result<Void> noData = new StandIn.Result<>();
        sdk.updatePushNotificationStatus(false, noData);
        noData.failure();
        assertNull(sdk.getPushNotificationId());

        // A token unique to this run keeps this test's events apart from others already on the
        // shared server.
        String token = "gcm-" + System.nanoTime();
        StandIn.Result<Void> registration = new StandIn.Result<>();
        sdk.registerForPushNotification(new GcmPushData(token), registration);
        registration.get();
        // Registration produces two events whose order is not fixed, so both are awaited and then
        // compared as a set.
        StandIn.waitUntil(() -> StandIn.pushEvents(token).size() == 2);
        assertEquals(Set.of("registration/true", "optin/true"), Set.copyOf(StandIn.pushEvents(token)));
        assertEquals(token, sdk.getPushNotificationId());
        assertTrue(sdk.isPushNotificationEnabled());

        StandIn.Result<Void> optOut = new StandIn.Result<>();
        sdk.updatePushNotificationStatus(false, optOut);
        optOut.get();
        assertTrue(StandIn.pushEvents(token).contains("optout/false"));
        assertFalse(sdk.isPushNotificationEnabled());

        String newToken = "gcm-" + System.nanoTime();
        StandIn.Result<Void> update = new StandIn.Result<>();
        sdk.updateForPushNotification(new GcmPushData(newToken), update);
        update.get();
        // The new token's only event is an update that carries the opted-out status.
        assertEquals(List.of("update/false"), StandIn.pushEvents(newToken));
        assertEquals(newToken, sdk.getPushNotificationId());
    }

    /** A push event that failed is queued and sent on the next start. */
    @Test
    public void pushEventThatFailedIsSentOnTheNextStart() {
        String token = "gcm-" + System.nanoTime();
        StandIn.Result<Void> registration = new StandIn.Result<>();
        StandIn.startSdk(StandIn.host()).registerForPushNotification(new GcmPushData(token), registration);
        registration.get();

        StandIn.Result<Void> optOut = new StandIn.Result<>();
        StandIn.startSdk(StandIn.closedHost()).updatePushNotificationStatus(false, optOut);
        assertEquals(ErrorType.CONNECTION, optOut.failure().getErrorType());
        assertFalse(StandIn.pushEvents(token).contains("optout/false"));

        // Starting against the reachable host again is all it takes to send the queued opt-out; no
        // SDK call is made.
        StandIn.startSdk(StandIn.host());
        StandIn.waitUntil(() -> StandIn.pushEvents(token).contains("optout/false"));
    }

    /** Analytics: the registration queued while the server was down is sent later, once; then LOGIN. */
    @Test
    public void analyticsEventsQueuedWhileTheServerIsDownAreSentLater() {
        // Against a closed port the device registration cannot be sent, so it stays in the
        // preference queue under this key, which the test reads here.
        StandIn.startSdk(StandIn.closedHost());
        PreferenceQueue<AnalyticsBI> queue = new PreferenceQueue<>(context, AnalyticsBI.class,
                "PREFS_ANALYTICS_BI_QUEUE");
        StandIn.waitUntil(() -> queue.size() == 1);

        StandIn.startSdk(StandIn.host());
        StandIn.waitUntil(() -> StandIn.eventsOfThisDevice("DEVICE_REGISTRATION").size() == 1);

        // A third start must not send the registration again; the LOGIN event after it shows that
        // this start's requests went through.
        StandIn.startSdk(StandIn.host());
        String identity = StandIn.login(String.valueOf(System.nanoTime())).getLoyaltyIdentity();
        StandIn.waitUntil(() -> StandIn.eventsOfThisDevice("LOGIN").size() == 1);
        assertEquals(identity, StandIn.eventsOfThisDevice("LOGIN").get(0).get("loyaltyId").getAsString());
        assertEquals(1, StandIn.eventsOfThisDevice("DEVICE_REGISTRATION").size());
    }
}
