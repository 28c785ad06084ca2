/*
 * Base for the device-scoped requests: adds device_id and app_uid to the AuthRequest fields. The
 * AuthRequest initializers run before this constructor's body, so the signature never includes
 * these two values.
 */
package com.norvira.gongbastory.bean.request;

public class RefreshDeviceTokenRequest extends AuthRequest {


    private static final long serialVersionUID = 6608104455992668143L;
    //    设备编号
    public String device_id;
    //    应用里的用户id
    public String app_uid;


    public RefreshDeviceTokenRequest(String device_id, String app_uid) {
        this.device_id = device_id;
        this.app_uid = app_uid;
    }

    @Override
    public String toString() {
        return "RefreshDeviceTokenRequest{" +
                "device_id='" + device_id + '\'' +
                ", app_uid='" + app_uid + '\'' +
                "} " + super.toString();
    }
}
