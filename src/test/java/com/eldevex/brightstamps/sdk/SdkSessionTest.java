/*
 * Exercises the SDK's session lifecycle against the shared LoyaltyServer: device registration on
 * first start, login and logout, balance, card number lookups, language switching and image URIs.
 * The local start() re-initializes the SDK singleton with a given language, debug logging, card
 * autosave and authentication. Preferences persist across starts in one JVM, and the registration
 * test relies on that. Answers arrive through StandIn.Result, and the server's own data is read
 * directly to compare with what the SDK reports.
 */
package com.eldevex.brightstamps.sdk;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.PreferenceStore;
import com.eldevex.brightstamps.sdk.data.model.domain.Balance;
import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;
import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.brightstamps.sdk.util.DeviceIdUtil;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.framework.logging.LogLevel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import loyaltyserver.LoyaltyServer;

/**
 * Start, login and logout, balance, card number, language and image URIs, against the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkSessionTest {

    /**
     * A card the server already has, with loyalty identity LID-A1B2C3 and a transaction history
     * that includes a REDEEM.
     */
    private static final String KNOWN_CARD = "2600000000017";

    private final Context context = RuntimeEnvironment.getApplication();
    private final LoyaltyServer server = StandIn.server();

    private StampsSdkInterface start(String languageId) {
        StampsSdk.init(new StampsSdkInterface.Configuration.Builder(context, "https", StandIn.host())
                .languageId(languageId).logLevel(LogLevel.DEBUG)
                .autoSaveCardNumber(true).authenticationEnabled(true).build());
        return StampsSdk.getInstance();
    }

    @Test
    public void firstStartRegistersTheDeviceOnceInTheConfiguredLanguage() {
        start("nl-NL");
        // The test waits for the USER-scope flag PREFS_INSTALLATION_TRACKED before reading the
        // server, taking it as the sign that registration has finished.
        StandIn.waitUntil(() -> PreferenceStore.getBoolean(context, PreferenceStore.PreferenceScope.USER,
                "PREFS_INSTALLATION_TRACKED", false));
        // The first event carrying this device's id must be the registration, in the configured
        // language.
        JsonObject registration = server.analyticsEvents().stream()
                .filter(event -> event.get("deviceId").getAsString().equals(DeviceIdUtil.getId(context)))
                .findFirst().get();
        assertEquals("DEVICE_REGISTRATION", registration.get("analyticType").getAsString());
        assertEquals("nl-NL", registration.get("language").getAsString());

        // A second start registers nothing; the login event after it shows its requests went out.
        start("nl-NL");
        // A card number built from nanoTime is taken as one the server has not seen, so the login
        // creates a fresh participation.
        StandIn.login(String.valueOf(System.nanoTime()));
        StandIn.waitUntil(() -> StandIn.eventsOfThisDevice("LOGIN").size() == 1);
        assertEquals(1, StandIn.eventsOfThisDevice("DEVICE_REGISTRATION").size());
    }

    @Test
    public void loginOfANewCardLogsInUntilLogoutOrClearUserData() {
        StampsSdkInterface sdk = start("en-us");
        // While logged out, getIdentity throws rather than returning a value.
        assertThrows(StampsSdkLogoutStateRuntimeException.class, sdk::getIdentity);

        StandIn.Result<Participation> empty = new StandIn.Result<>();
        sdk.login("", empty);
        assertEquals("invalid_request", empty.failure().getCode());
        assertFalse(sdk.isLoggedIn());

        Participation participation = StandIn.login(String.valueOf(System.nanoTime()));
        assertTrue(sdk.isLoggedIn());
        assertEquals(participation.getLoyaltyIdentity(), sdk.getIdentity());
        sdk.logout();
        assertFalse(sdk.isLoggedIn());

        StandIn.login(String.valueOf(System.nanoTime()));
        // clearUserData ends the login just as logout does.
        sdk.clearUserData();
        assertFalse(sdk.isLoggedIn());
    }

    /** The login of a card the server knows takes its participation through medium_already_exists. */
    @Test
    public void loginOfAKnownCardTakesItsExistingParticipation() {
        StampsSdkInterface sdk = start("en-us");

        // For a card the server already has, login answers with its existing loyalty identity
        // rather than a new one.
        Participation participation = StandIn.login(KNOWN_CARD);

        assertEquals("LID-A1B2C3", participation.getLoyaltyIdentity());
        assertEquals("LID-A1B2C3", sdk.getIdentity());
    }

    @Test
    public void balanceOfTheLoggedInMember() {
        StampsSdkInterface sdk = start("en-us");
        // getBalance throws before any login instead of calling back with a failure.
        assertThrows(StampsSdkLogoutStateRuntimeException.class,
                () -> sdk.getBalance(new StandIn.Result<>()));
        StandIn.login(KNOWN_CARD);

        StandIn.Result<Balance> result = new StandIn.Result<>();
        sdk.getBalance(result);
        Balance balance = result.get();

        assertEquals(server.balance(KNOWN_CARD), balance.getValue().intValue());
        // Transactions are read newest first: element 0 is taken as the last transaction, and the
        // first REDEEM in the stream as the last redeem.
        JsonObject last = server.transactions(KNOWN_CARD).get(0);
        // The server's date strings go through LoyaltyServer.parseDate so both sides compare as
        // the same type.
        assertEquals(LoyaltyServer.parseDate(last.get("date").getAsString()), balance.getLastTransaction().getDate());
        assertEquals(LoyaltyServer.parseDate(last.get("date").getAsString()), balance.getLastModified());
        JsonObject lastRedeem = server.transactions(KNOWN_CARD).stream()
                .filter(tx -> tx.get("type").getAsString().equals("REDEEM")).findFirst().get();
        assertEquals(lastRedeem.get("amount").getAsInt(), balance.getLastRedeem().getAmount());
    }

    @Test
    public void cardNumberLanguageAndImageUri() throws Exception {
        StampsSdkInterface sdk = start("en-us");
        StandIn.login(KNOWN_CARD);
        assertEquals(KNOWN_CARD, sdk.getCardNumber());

        StandIn.Result<String> medium = new StandIn.Result<>();
        // Given an identity, getCardNumber asks the server for that member's card; an unknown
        // identity fails with not_found.
        sdk.getCardNumber("LID-D4E5F6", medium);
        assertEquals("2600000000024", medium.get());
        StandIn.Result<String> unknown = new StandIn.Result<>();
        sdk.getCardNumber("LID-UNKNOWN", unknown);
        assertEquals("not_found", unknown.failure().getCode());

        StandIn.Result<Content> english = new StandIn.Result<>();
        sdk.getContentPage(ContentPage.CONTACT, english);
        assertTrue(english.get().getContent().startsWith("# Contact\n\nQuestions"));
        // changeLanguage affects later content requests without restarting the SDK.
        sdk.changeLanguage("nl-NL");
        StandIn.Result<Content> dutch = new StandIn.Result<>();
        sdk.getContentPage(ContentPage.CONTACT, dutch);
        assertTrue(dutch.get().getContent().startsWith("# Contact\n\nVragen"));

        // Image URIs use the configured scheme and host and pass the relative path unchanged as
        // the path query parameter.
        assertEquals("https://" + StandIn.host() + "/images?path=rewards/coffee.png",
                sdk.createImageUri("rewards/coffee.png").toString());
    }
}
