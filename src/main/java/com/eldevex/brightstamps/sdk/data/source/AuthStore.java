/*
 * Contract for keeping the user's session: a loyalty identity taken from a Participation, a card
 * number, and access and refresh tokens taken from an Authentication. Every card number and token
 * call declares EncryptionException, while the identity calls do not. clearTokens drops only the
 * tokens and keeps the identity, whereas clearSession drops everything.
 */
package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.brightstamps.sdk.util.EncryptionException;

/**
 * Stores the identity, card number and authentication tokens of the user.
 */
public interface AuthStore {

    /**
     * @param participation participation whose loyalty identity is stored
     */
    void saveIdentity(Participation participation);

    /**
     * @return stored loyalty identity, "" when none
     */
    String getIdentity();

    /**
     * @return the loyalty identity, same as {@link #getIdentity()}
     */
    default String getLoyaltyId() {
        // These defaults delegate to getIdentity, so an implementation overrides only that method
        // and all three names return the same value.
        return getIdentity();
    }

    /**
     * @return the loyalty identity, same as {@link #getIdentity()}
     */
    default String getIdentityId() {
        return getIdentity();
    }

    /**
     * @param authentication authentication whose access and refresh tokens are stored
     */
    void saveTokens(Authentication authentication) throws EncryptionException;

    /**
     * Removes identity, card number and tokens.
     */
    void clearSession();

    /**
     * Removes the tokens only.
     */
    void clearTokens();

    /**
     * @return true when an identity is stored
     */
    boolean hasIdentity();

    /**
     * @return true when an access token is stored
     */
    boolean hasAccessToken();

    /**
     * Like the token calls, this declares EncryptionException, unlike saveIdentity.
     */
    void saveCardNumber(String cardNumber) throws EncryptionException;

    String getCardNumber() throws EncryptionException;

    String getAccessToken() throws EncryptionException;

    String getRefreshToken() throws EncryptionException;
}
