/*
 * Adds offset, limit, listtype and verbose to the inherited device and auth fields. It extends
 * RefreshDeviceTokenRequest directly, not AudioCatgoryListRequest, so its offset and limit are its
 * own fields.
 */
package com.norvira.gongbastory.bean.request;

public class HotAudioListRequest extends RefreshDeviceTokenRequest {

    private static final long serialVersionUID = 5436795463264559181L;

    public int offset;
    public int limit;
    public String listtype;
    public int verbose;


    public HotAudioListRequest(String device_id, String app_uid, int offset, int limit, String listtype, int verbose) {
        super(device_id, app_uid);
        this.offset = offset;
        this.limit = limit;
        this.listtype = listtype;
        this.verbose = verbose;
    }

    /**
     * All four extra fields stay at their defaults: the ints 0 and listtype null.
     */
    public HotAudioListRequest(String device_id, String app_uid) {
        super(device_id, app_uid);
    }

    /**
     * Prints these four fields and then the parent chain down to AuthRequest.
     */
    @Override
    public String toString() {
        return "HotAudioListRequest{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", listtype='" + listtype + '\'' +
                ", verbose=" + verbose +
                "} " + super.toString();
    }
}
