/*
 * Adds offset, limit, content_ids, verbose and free_only to the device and auth fields from
 * RefreshDeviceTokenRequest. The full constructor stores each argument unchanged, and toString
 * prints them ahead of the parent chain.
 */
package com.norvira.gongbastory.bean.request;

public class SpecifyAudioRequest extends RefreshDeviceTokenRequest {


    private static final long serialVersionUID = -1892704961455307902L;
    //    跳过前offset个数据
    public int offset;
    //    要求返回数据的行数
    public int limit;
    //    多个id用逗号分隔
    public String content_ids;
    //    是否返回详细信息
    public int verbose;
    //    只搜索免费试听
    public String free_only;


    /**
     * content_ids such as "12,34" is kept as one string, and nothing here splits or checks it;
     * free_only is a String, so the caller chooses its exact value.
     */
    public SpecifyAudioRequest(String device_id, String app_uid, int offset, int limit, String content_ids, int verbose, String free_only) {
        super(device_id, app_uid);
        this.offset = offset;
        this.limit = limit;
        this.content_ids = content_ids;
        this.verbose = verbose;
        this.free_only = free_only;
    }

    /**
     * All five extra fields stay at their defaults: offset, limit and verbose 0, and content_ids
     * and free_only null.
     */
    public SpecifyAudioRequest(String device_id, String app_uid) {
        super(device_id, app_uid);
    }

    @Override
    public String toString() {
        return "SpecifyAudioRequest{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", content_ids='" + content_ids + '\'' +
                ", verbose=" + verbose +
                ", free_only='" + free_only + '\'' +
                "} " + super.toString();
    }

}
