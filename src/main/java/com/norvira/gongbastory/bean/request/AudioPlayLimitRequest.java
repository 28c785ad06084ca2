/*
 * Adds one method string to the device and auth fields of RefreshDeviceTokenRequest; the
 * two-argument constructor leaves it null.
 */
package com.norvira.gongbastory.bean.request;

public class AudioPlayLimitRequest extends RefreshDeviceTokenRequest {


    private static final long serialVersionUID = -1356946557081851615L;
    /**
     * Every constructor runs the AuthRequest initializers first, so timestamp and signature are
     * fixed when the object is built, not when it is used.
     */
    public String method;

    public AudioPlayLimitRequest(String device_id, String app_uid) {
        super(device_id, app_uid);
    }

    public AudioPlayLimitRequest(String device_id, String app_uid, String method) {
        super(device_id, app_uid);
        this.method = method;
    }

    @Override
    public String toString() {
        return "AudioPlayLimitRequest{" +
                "method='" + method + '\'' +
                "} " + super.toString();
    }
}
