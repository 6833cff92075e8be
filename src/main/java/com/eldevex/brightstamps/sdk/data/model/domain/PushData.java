/*
 * Holds one push registration event. A subclass fixes the push service type and notification id at
 * construction, and setters fill in the device id, identity, action and opt-in status afterwards.
 * PushDataBuilder copies an instance through a Gson JSON round trip, so every field here takes
 * part in that copy, even one with no getter.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

/**
 * A device registration event for push notifications, as posted to the server. The subclasses set
 * the type of the push service: "android" (GCM) or "baidu".
 */
public class PushData {

    private String type;

    /**
     * The id the push service gave this installation, to which notifications are sent.
     */
    private String notificationId;

    /**
     * There is no getter, but the value still travels in Gson's JSON copy, because Gson reads
     * fields directly.
     */
    private String deviceId;

    private String identityId;

    private PushActionType action;

    /**
     * Whether the user wants push notifications.
     */
    private boolean status;

    /**
     * The constructor is protected, so instances come from subclasses, and each subclass passes
     * its own fixed type string.
     */
    protected PushData(String type, String notificationId) {
        this.type = type;
        this.notificationId = notificationId;
    }

    public String getType() {

        return type;
    }

    public String getNotificationId() {

        return notificationId;
    }

    public String getIdentityId() {

        return identityId;
    }

    public PushActionType getAction() {

        return action;
    }

    public boolean getStatus() {

        return status;
    }

    public void setDeviceId(String deviceId) {

        this.deviceId = deviceId;
    }

    public void setIdentityId(String identityId) {

        this.identityId = identityId;
    }

    public void setAction(PushActionType action) {

        this.action = action;
    }

    public void setStatus(boolean status) {

        this.status = status;
    }

    @Override
    public String toString() {
        // Only type, action, identity and status are printed; notificationId and deviceId are left
        // out.
        return "PushData{type=" + type + ", action=" + action + ", identityId=" + identityId
                + ", status=" + status + "}";
    }
}
