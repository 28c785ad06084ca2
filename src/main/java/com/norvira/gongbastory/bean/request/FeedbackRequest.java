/*
 * Carries one events string alongside the device and auth fields inherited from
 * RefreshDeviceTokenRequest; the two-argument constructor leaves events null.
 */
package com.norvira.gongbastory.bean.request;

public class FeedbackRequest extends RefreshDeviceTokenRequest {


    private static final long serialVersionUID = -1356946557081851615L;

    /**
     * Stored exactly as passed in; any format inside the string is up to the caller.
     */
    public String events;

    public FeedbackRequest(String device_id, String app_uid) {
        super(device_id, app_uid);
    }

    public FeedbackRequest(String device_id, String app_uid, String events) {
        super(device_id, app_uid);
        this.events = events;
    }

    @Override
    public String toString() {
        return "FeedbackRequest{" +
                "events='" + events + '\'' +
                "} " + super.toString();
    }
}
