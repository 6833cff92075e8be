/*
 * Request body with the medium to register, fixed in the constructor and never changed.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

/**
 * Body of the request that registers a medium (card number) in the program.
 */
public class ParticipationRequest {

    private String medium;

    public ParticipationRequest(String medium) {
        this.medium = medium;
    }
}
