/*
 * Saves a card number through AuthPreferences and reads the raw value back from PreferenceStore's
 * user scope under PREFS_KEY_CARD_NUMBER. The stored value must be non-empty and must neither
 * equal nor contain the digits, yet getCardNumber must return the original. A plain Application is
 * configured in place of the app's own.
 */
package com.eldevex.brightstamps.sdk;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.eldevex.brightstamps.sdk.data.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthPreferencesTest {

    @Test
    public void cardNumberIsStoredEncryptedAndReadsBackEqual() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthPreferences preferences = new AuthPreferences(context);

        preferences.saveCardNumber("6001234567890");

        String stored = PreferenceStore.get(context, PreferenceStore.PreferenceScope.USER,
                "PREFS_KEY_CARD_NUMBER", "");
        assertFalse(stored.isEmpty());
        assertNotEquals("6001234567890", stored);
        assertFalse(stored.contains("6001234567890"));
        assertEquals("6001234567890", preferences.getCardNumber());
    }
}
