/*
 * Drives PIN authentication and stamp gifting through the SDK against the shared LoyaltyServer,
 * and checks each outcome both in the SDK's own state and in the server's balances. Every test
 * follows the same order: start() initializes the SDK, StandIn.login logs a card in, and a PIN
 * authentication comes before any gifting call. Answers come back through StandIn.Result, whose
 * get() and failure() wait for delivery and assert which kind arrived.
 */
package com.eldevex.brightstamps.sdk;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.PreferenceStore;
import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCode;
import com.eldevex.brightstamps.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import loyaltyserver.LoyaltyServer;

/**
 * PIN authentication and gifting, and the refresh of an expired access token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkGiftingTest {

    /**
     * The tests need the server to know these two cards with exactly these PINs; any other pairing
     * makes authenticate() fail its get().
     */
    private static final String GIVER = "2600000000017";
    private static final String GIVER_PIN = "1234";
    private static final String RECEIVER = "2600000000024";
    private static final String RECEIVER_PIN = "4321";

    private final Context context = RuntimeEnvironment.getApplication();
    private final LoyaltyServer server = StandIn.server();

    /**
     * Re-initializes the SDK singleton on every call, with card autosave and authentication on;
     * the gifting calls below throw until both a login and a PIN authentication have happened.
     */
    private StampsSdkInterface start() {
        StampsSdk.init(new StampsSdkInterface.Configuration.Builder(context, "https", StandIn.host())
                .autoSaveCardNumber(true).authenticationEnabled(true).build());
        return StampsSdk.getInstance();
    }

    private static void authenticate(StampsSdkInterface sdk, String pin) {
        StandIn.Result<Authentication> authentication = new StandIn.Result<>();
        sdk.authenticate(pin, authentication);
        authentication.get();
    }

    /**
     * Waits for the SDK's answer; get() fails the test on a delivered failure, and unboxing a null
     * value would throw.
     */
    private static int maxGiftable(StampsSdkInterface sdk) {
        StandIn.Result<Integer> max = new StandIn.Result<>();
        sdk.getMaxGiftableStamps(max);
        return max.get();
    }

    @Test
    public void authenticateWithThePinOfTheStoredCardNumber() {
        StampsSdkInterface sdk = start();
        StandIn.login(GIVER);

        StandIn.Result<Authentication> wrong = new StandIn.Result<>();
        sdk.authenticate("0000", wrong);
        assertEquals("invalid_pin", wrong.failure().getCode());
        assertFalse(sdk.isAuthenticated());

        StandIn.Result<Authentication> right = new StandIn.Result<>();
        sdk.authenticate(GIVER_PIN, right);
        assertFalse(right.get().getAccessToken().isEmpty());
        assertTrue(sdk.isAuthenticated());

        // Dropping the PIN authentication leaves the card logged in, so the two states are tracked
        // apart.
        sdk.deAuthenticate();
        assertFalse(sdk.isAuthenticated());
        assertTrue(sdk.isLoggedIn());

        // Tokens that cannot be stored: the one answer is a failure.
        String key = PreferenceStore.get(context, PreferenceStore.PreferenceScope.APP,
                "PREFS_KEY_ENCRYPTION_KEY", null);
        // The key is swapped after the request is sent but before failure() waits for its answer,
        // so handling the answer meets the swapped key and storing the tokens fails.
        StandIn.Result<Authentication> unsaved = new StandIn.Result<>();
        sdk.authenticate(GIVER_PIN, unsaved);
        PreferenceStore.put(context, PreferenceStore.PreferenceScope.APP, "PREFS_KEY_ENCRYPTION_KEY", "AAAA");
        try {
            unsaved.failure();
        } finally {
            // Restoring in finally puts the original key back even when failure() throws, since
            // the stored preferences outlive this test.
            PreferenceStore.put(context, PreferenceStore.PreferenceScope.APP, "PREFS_KEY_ENCRYPTION_KEY", key);
        }
        assertNull(unsaved.value);
        assertFalse(sdk.isAuthenticated());
    }

    /** An expired access token is refreshed once and the gifting call retried with the new one. */
    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetried() {
        StampsSdkInterface sdk = start();
        StandIn.login(GIVER);
        authenticate(sdk, GIVER_PIN);
        int balance = server.balance(GIVER);

        // With the server rejecting the current access token, get() succeeds only if
        // createGiftingCode refreshed the token and retried.
        server.expireTokens();
        StandIn.Result<GiftingCode> created = new StandIn.Result<>();
        sdk.createGiftingCode(1, created);

        created.get();
        assertEquals(balance - 1, server.balance(GIVER));
        // The new tokens were stored: a used refresh token could not refresh a second time.
        assertEquals(balance - 1, maxGiftable(sdk));
    }

    @Test
    public void giftingCodeCreatedListedAndRedeemedByASecondMember() {
        StampsSdkInterface sdk = start();
        // Before login the SDK throws instead of calling back; after login, gifting still throws
        // until a PIN is authenticated.
        assertThrows(StampsSdkLogoutStateRuntimeException.class, () -> maxGiftable(sdk));
        StandIn.login(GIVER);
        assertThrows(StampsSdkNotAuthenticatedRuntimeException.class,
                () -> sdk.createGiftingCode(1, new StandIn.Result<>()));
        authenticate(sdk, GIVER_PIN);

        int balance = server.balance(GIVER);
        // Nothing has been gifted yet, so the giftable maximum equals the whole server balance.
        assertEquals(balance, maxGiftable(sdk));
        StandIn.Result<GiftingCode> created = new StandIn.Result<>();
        sdk.createGiftingCode(2, created);
        GiftingCode code = created.get();
        assertEquals(balance - 2, server.balance(GIVER));
        StandIn.Result<List<GiftingCode>> history = new StandIn.Result<>();
        sdk.listGiftingHistory(history);
        assertEquals(code.getCode(), history.get().get(0).getCode());

        // The same SDK instance serves the second member; only the code string carries over.
        sdk.logout();
        StandIn.login(RECEIVER);
        authenticate(sdk, RECEIVER_PIN);
        int receiverBalance = server.balance(RECEIVER);
        StandIn.Result<GiftingCode> redeemed = new StandIn.Result<>();
        sdk.redeemGift(code.getCode(), redeemed);
        redeemed.get();
        assertEquals(receiverBalance + 2, server.balance(RECEIVER));
        StandIn.Result<GiftingCode> again = new StandIn.Result<>();
        sdk.redeemGift(code.getCode(), again);
        assertEquals("gift_code_used", again.failure().getCode());
    }
}
