/*
 * Adds offset, limit and cat_ids to the device and auth fields inherited from
 * RefreshDeviceTokenRequest, and AudioListRequest builds on it. The two-argument constructor
 * leaves offset and limit at 0 and cat_ids null.
 */
package com.norvira.gongbastory.bean.request;

public class AudioCatgoryListRequest extends RefreshDeviceTokenRequest {


    private static final long serialVersionUID = -3788844683389637794L;

    public int offset;
    public int limit;
    public String cat_ids;

    public AudioCatgoryListRequest(String device_id, String app_uid) {
        super(device_id, app_uid);
    }

    public AudioCatgoryListRequest(String device_id, String app_uid, int offset, int limit, String cat_ids) {
        super(device_id, app_uid);
        this.offset = offset;
        this.limit = limit;
        this.cat_ids = cat_ids;
    }

    /**
     * Prints this class's three fields and then the whole parent chain, AuthRequest fields
     * included.
     */
    @Override
    public String toString() {
        return "AudioCatgoryListRequest{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", cat_ids='" + cat_ids + '\'' +
                "} " + super.toString();
    }
}
