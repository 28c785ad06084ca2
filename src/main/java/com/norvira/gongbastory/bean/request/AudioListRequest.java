/*
 * Extends the category listing request with chapter and verbose ints. Its four constructors cover
 * each mix of listing fields and flags, and any value not passed stays 0 or null. toString chains
 * through every parent, giving "AudioListRequest{...} AudioCatgoryListRequest{...}
 * RefreshDeviceTokenRequest{...} AuthRequest{...} " followed by BaseBean's text.
 */
package com.norvira.gongbastory.bean.request;

public class AudioListRequest extends AudioCatgoryListRequest {

    private static final long serialVersionUID = 4136963958189715490L;

    public int chapter;
    public int verbose;


    public AudioListRequest(String device_id, String app_uid) {
        super(device_id, app_uid);
    }

    /**
     * Here offset and limit stay 0 and cat_ids stays null.
     */
    public AudioListRequest(String device_id, String app_uid, int chapter, int verbose) {
        super(device_id, app_uid);
        this.chapter = chapter;
        this.verbose = verbose;
    }

    /**
     * Here chapter and verbose stay 0.
     */
    public AudioListRequest(String device_id, String app_uid, int offset, int limit, String cat_ids) {
        super(device_id, app_uid, offset, limit, cat_ids);

    }

    public AudioListRequest(String device_id, String app_uid, int offset, int limit, String cat_ids, int chapter, int verbose) {
        super(device_id, app_uid, offset, limit, cat_ids);
        this.chapter = chapter;
        this.verbose = verbose;
    }

    @Override
    public String toString() {
        return "AudioListRequest{" +
                "chapter=" + chapter +
                ", verbose=" + verbose +
                "} " + super.toString();
    }

}
