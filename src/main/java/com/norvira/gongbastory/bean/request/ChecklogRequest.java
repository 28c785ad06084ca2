/*
 * Carries one data string alongside the device and auth fields inherited from
 * RefreshDeviceTokenRequest; the two-argument constructor leaves data null.
 */
package com.norvira.gongbastory.bean.request;

public class ChecklogRequest extends RefreshDeviceTokenRequest {


    private static final long serialVersionUID = -1356946557081851615L;

    /**
     * Kept as one string; nothing here checks or parses what it holds.
     */
    public String data;

    public ChecklogRequest(String device_id, String app_uid) {
        super(device_id, app_uid);
    }

    public ChecklogRequest(String device_id, String app_uid, String data) {
        super(device_id, app_uid);
        this.data = data;
    }

    @Override
    public String toString() {
        return "ChecklogRequest{" +
                "data='" + data + '\'' +
                "} " + super.toString();
    }
}
