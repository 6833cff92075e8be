/*
 * Read-only holder of a single medium string.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

/**
 * The loyalty medium (card number) of an identity.
 */
public class Medium {

    private String medium;

    public String getMedium() {

        return medium;
    }
}
