/*
 * Event record built from device and app details; the loyalty id is added afterwards through its
 * setter and stays null until then.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

/**
 * An analytics event as it is queued and posted to the server.
 */
public class AnalyticsBI {

    /**
     * The kinds of event the SDK sends.
     */
    public enum AnalyticType {

        DEVICE_REGISTRATION,
        LOGIN
    }

    private String deviceId;

    private String language;

    private String osRelease;

    private String appVersion;

    /**
     * Held as the constant's name, so it reads the same after the queue stored it as JSON.
     */
    private String analyticType;

    private String loyaltyId;

    public AnalyticsBI(String deviceId, String language, String osRelease, String appVersion, AnalyticType analyticType) {
        this.deviceId = deviceId;
        this.language = language;
        this.osRelease = osRelease;
        this.appVersion = appVersion;
        // Stores the enum constant's name, for example "LOGIN"; a null analyticType throws
        // NullPointerException here.
        this.analyticType = analyticType.toString();
    }

    public String getAnalyticType() {

        return analyticType;
    }

    /**
     * Can be called at any time after construction and overwrites any earlier value.
     */
    public void setLoyaltyId(String loyaltyId) {

        this.loyaltyId = loyaltyId;
    }
}
