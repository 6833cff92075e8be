/*
 * Persists the signed-in user's loyalty identity, card number and access and refresh tokens under
 * the USER scope of PreferenceStore. The identity is stored in plain form, while the card number
 * and both tokens go through the encrypted put and get calls. getInstance hands out one instance
 * bound to the application context. Every read and write goes straight to PreferenceStore, so the
 * object caches no values of its own. Readers pass an empty-string default, and hasIdentity and
 * hasAccessToken treat that empty value as absent.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.PreferenceStore;
import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.util.EncryptionException;

class AuthPreferences implements AuthStore {
    private static AuthPreferences instance;

    /**
     * Keeps only the application context, so the process-wide instance never holds a shorter-lived
     * context passed in by a caller. Another application context replaces the instance.
     */
    public static AuthPreferences getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AuthPreferences(context.getApplicationContext());
        }
        return instance;
    }
    /**
     * Compared by reference in getInstance to decide whether the shared instance can be reused.
     * Only getInstance guarantees it is an application context; the constructor keeps whatever it
     * is given.
     */
    Context context;

    AuthPreferences(final Context context) {
        this.context = context;
    }

    @Override
    public synchronized void saveIdentity(final Participation newParticipation) {
        PreferenceStore.put(this.context,
                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_IDENTITY",
                newParticipation.getLoyaltyIdentity());
    }

    @Override
    public String getIdentity() {
        return PreferenceStore.get(this.context,
                PreferenceStore.PreferenceScope.USER,
                "PREFS_KEY_IDENTITY", "");
    }

    @Override
    public synchronized void saveTokens(final Authentication authentication)
            throws EncryptionException {
        // The access token is written before the refresh token. If the second putEncrypted throws,
        // the new access token is already stored next to the previous refresh token.
        PreferenceStore.putEncrypted(this.context,
                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_AUTH_ACCESS_TOKEN",
                authentication.getAccessToken());
        PreferenceStore.putEncrypted(this.context,
                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_AUTH_REFRESH_TOKEN",
                authentication.getRefreshToken());

    }

    @Override
    public void clearSession() {
        // Removes the identity and card number first, then the tokens through clearTokens, so a
        // session clear always covers both token keys too.
        PreferenceStore.remove(this.context,
                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_IDENTITY");
        PreferenceStore.remove(this.context,
                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_CARD_NUMBER");
        clearTokens();
    }

    @Override
    public void clearTokens() {
        PreferenceStore.remove(this.context,
                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_AUTH_ACCESS_TOKEN");
        PreferenceStore.remove(this.context,
                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_AUTH_REFRESH_TOKEN");
    }

    @Override
    public boolean hasIdentity() {
        // Any non-empty stored value counts as an identity; a missing key reads back as the ""
        // default and gives false.
        return !"".equals(getIdentity());
    }

    @Override
    public boolean hasAccessToken() {
        // Checks the raw stored entry through the plain get, without decrypting, so this presence
        // test never throws EncryptionException even when the token cannot be decrypted.
        return !PreferenceStore.get(this.context,
                PreferenceStore.PreferenceScope.USER,
                "PREFS_KEY_AUTH_ACCESS_TOKEN", "").isEmpty();
    }

    @Override
    public void saveCardNumber(String cardNumber) throws EncryptionException {
        PreferenceStore.putEncrypted(this.context,
                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_CARD_NUMBER",
                cardNumber);
    }

    @Override
    public String getCardNumber() throws EncryptionException {

        // Returns "" when no card number has been saved, so callers see an empty string rather
        // than null for that case.
        return PreferenceStore.getEncrypted(this.context,
                                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_CARD_NUMBER",
                                "");
    }

    @Override
    public synchronized String getAccessToken() throws EncryptionException {
        // Synchronized on the same monitor as saveTokens, so this read never runs while the two
        // token writes are in progress.
        return PreferenceStore.getEncrypted(this.context,
                PreferenceStore.PreferenceScope.USER,
                "PREFS_KEY_AUTH_ACCESS_TOKEN", "");
    }

    @Override
    public synchronized String getRefreshToken() throws EncryptionException {
        return PreferenceStore.getEncrypted(this.context,
                PreferenceStore.PreferenceScope.USER,
                "PREFS_KEY_AUTH_REFRESH_TOKEN", "");
    }

}
