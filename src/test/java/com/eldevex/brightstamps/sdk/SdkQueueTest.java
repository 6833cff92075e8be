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
import com.eldevex.brightstamps.sdk.util.DeviceIdUtil;
import com.eldevex.brightstamps.testing.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import loyaltyserver.LoyaltyServer;

/**
 * Push registration and analytics (jobs 10 and 11 of issue 3): what fails while the server cannot
 * be reached is queued and sent on a later start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkQueueTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LoyaltyServer server = StandIn.server();

    private StampsSdkInterface start(String host) {
        StampsSdk.init(new StampsSdkInterface.Configuration.Builder(context, "https", host)
                .autoSaveCardNumber(true).build());
        return StampsSdk.getInstance();
    }

    private Set<String> actionsOf(String notificationId) {
        return server.deviceRegistrations().stream()
                .filter(data -> data.get("notificationId").getAsString().equals(notificationId))
                .map(data -> data.get("action").getAsString() + "/" + data.get("status").getAsBoolean())
                .collect(Collectors.toSet());
    }

    private List<JsonObject> eventsOfThisDevice(String type) {
        String deviceId = DeviceIdUtil.getId(context);
        return server.analyticsEvents().stream()
                .filter(event -> event.get("deviceId").getAsString().equals(deviceId)
                        && event.get("analyticType").getAsString().equals(type))
                .collect(Collectors.toList());
    }

    /** Job 10. */
    @Test
    public void pushRegistrationStatusAndUpdate() {
        StampsSdkInterface sdk = start(StandIn.host());
        StandIn.Result<Void> noData = new StandIn.Result<>();
        sdk.updatePushNotificationStatus(false, noData);
        noData.failure();
        assertNull(sdk.getPushNotificationId());

        String token = "gcm-" + System.nanoTime();
        StandIn.Result<Void> registration = new StandIn.Result<>();
        sdk.registerForPushNotification(new GcmPushData(token), registration);
        registration.get();
        StandIn.waitUntil(() -> actionsOf(token).size() == 2);
        assertEquals(Set.of("registration/true", "optin/true"), actionsOf(token));
        assertEquals(token, sdk.getPushNotificationId());
        assertTrue(sdk.isPushNotificationEnabled());

        StandIn.Result<Void> optOut = new StandIn.Result<>();
        sdk.updatePushNotificationStatus(false, optOut);
        optOut.get();
        assertTrue(actionsOf(token).contains("optout/false"));
        assertFalse(sdk.isPushNotificationEnabled());

        String newToken = "gcm-" + System.nanoTime();
        StandIn.Result<Void> update = new StandIn.Result<>();
        sdk.updateForPushNotification(new GcmPushData(newToken), update);
        update.get();
        assertEquals(Set.of("update/false"), actionsOf(newToken));
        assertEquals(newToken, sdk.getPushNotificationId());
    }

    /** A push event that failed is queued and sent on the next start. */
    @Test
    public void pushEventThatFailedIsSentOnTheNextStart() {
        String token = "gcm-" + System.nanoTime();
        StandIn.Result<Void> registration = new StandIn.Result<>();
        start(StandIn.host()).registerForPushNotification(new GcmPushData(token), registration);
        registration.get();

        StandIn.Result<Void> optOut = new StandIn.Result<>();
        start(StandIn.closedHost()).updatePushNotificationStatus(false, optOut);
        assertEquals(ErrorType.CONNECTION, optOut.failure().getErrorType());
        assertFalse(actionsOf(token).contains("optout/false"));

        start(StandIn.host());
        StandIn.waitUntil(() -> actionsOf(token).contains("optout/false"));
    }

    /** Job 11: the registration queued while the server was down is sent later, once; then LOGIN. */
    @Test
    public void analyticsEventsQueuedWhileTheServerIsDownAreSentLater() {
        start(StandIn.closedHost());
        PreferenceQueue<AnalyticsBI> queue = new PreferenceQueue<>(context, AnalyticsBI.class,
                "PREFS_ANALYTICS_BI_QUEUE");
        StandIn.waitUntil(() -> queue.size() == 1);

        start(StandIn.host());
        StandIn.waitUntil(() -> eventsOfThisDevice("DEVICE_REGISTRATION").size() == 1);

        start(StandIn.host());
        String identity = StandIn.login(String.valueOf(System.nanoTime())).getLoyaltyIdentity();
        StandIn.waitUntil(() -> eventsOfThisDevice("LOGIN").size() == 1);
        assertEquals(identity, eventsOfThisDevice("LOGIN").get(0).get("loyaltyId").getAsString());
        assertEquals(1, eventsOfThisDevice("DEVICE_REGISTRATION").size());
    }
}
