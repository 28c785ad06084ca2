/*
 * Adds offset, limit and a content string to the inherited device and auth fields; the
 * two-argument constructor leaves offset and limit at 0 and content null.
 */
package com.norvira.gongbastory.bean.request;

public class SearchAudioRequest extends RefreshDeviceTokenRequest {


    private static final long serialVersionUID = -3609943170602967426L;

    public int offset;
    public int limit;
    public String content;


    /**
     * content is stored as given, with no trimming or empty check here.
     */
    public SearchAudioRequest(String device_id, String app_uid, int offset, int limit, String content) {
        super(device_id, app_uid);
        this.offset = offset;
        this.limit = limit;
        this.content = content;
    }

    public SearchAudioRequest(String device_id, String app_uid) {
        super(device_id, app_uid);
    }


    @Override
    public String toString() {
        return "SearchAudioRequest{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", content='" + content + '\'' +
                "} " + super.toString();
    }
}
