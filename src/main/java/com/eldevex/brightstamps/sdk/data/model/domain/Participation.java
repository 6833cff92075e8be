/*
 * Maps a medium to its loyalty identity; only the identity has a getter, and the medium has none.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

/**
 * A participation in the program: the loyalty identity a medium (card number) belongs to.
 */
public class Participation {

    private String loyaltyIdentity;

    private String medium;

    public String getLoyaltyIdentity() {

        return loyaltyIdentity;
    }
}
