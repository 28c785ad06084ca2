/*
 * Holds a device token record with its device id and two time values kept as raw strings; toString
 * prints all four fields and then BaseBean's text.
 */
package com.norvira.gongbastory.bean;

import com.norvira.gongbastory.base.BaseBean;

public class DeviceTokenBean extends BaseBean {


    private static final long serialVersionUID = -433435446915901595L;

    public String device_token;
    public String device_id;
    /**
     * These stay unparsed strings, so any expiry comparison must parse them first; nothing here
     * does.
     */
    public String created_at;
    public String expires_at;

    @Override
    public String toString() {
        return "DeviceTokenBean{" +
                "device_token='" + device_token + '\'' +
                ", device_id='" + device_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", expires_at='" + expires_at + '\'' +
                "} " + super.toString();
    }
}
