/*
 * Produces edited copies of push data. The constructor takes a deep copy of the source, the
 * setters change that private working copy and return the builder for chaining, and createPushData
 * hands out a further copy. Because copy uses the runtime class, a GcmPushData source yields
 * GcmPushData results.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import com.google.gson.Gson;

/**
 * Builds a changed copy of a {@link PushData}, of the same class as the original, which itself
 * stays unchanged.
 */
public class PushDataBuilder {

    private static final Gson GSON = new Gson();

    private final PushData pushData;

    public PushDataBuilder(PushData source) {
        pushData = copy(source);
    }

    public PushDataBuilder setDeviceId(String deviceId) {
        pushData.setDeviceId(deviceId);
        return this;
    }

    public PushDataBuilder setAction(PushActionType action) {
        pushData.setAction(action);
        return this;
    }

    public PushDataBuilder setIdentityId(String identityId) {
        pushData.setIdentityId(identityId);
        return this;
    }

    public PushDataBuilder setStatus(boolean status) {
        pushData.setStatus(status);
        return this;
    }

    /**
     * Returns a new copy on each call, so later changes through this builder do not reach data
     * already created.
     */
    public PushData createPushData() {
        return copy(pushData);
    }

    /**
     * Copies through JSON with the runtime class, the same form in which push data is stored.
     */
    private static PushData copy(PushData source) {
        // Using getClass() rather than PushData.class for both steps keeps the subclass and its
        // fixed type field; with the static class the result would be a plain PushData.
        return GSON.fromJson(GSON.toJson(source, source.getClass()), source.getClass());
    }
}
