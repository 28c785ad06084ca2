/*
 * Builds the auth fields that every request in this package inherits: app id, a millisecond
 * timestamp, a random nonce and a SHA-1 signature. Field initializers set all four when any
 * subclass is constructed.
 */
package com.norvira.gongbastory.bean.request;

import com.norvira.gongbastory.GongBaStoryApp;
import com.norvira.gongbastory.base.BaseBean;
import com.norvira.gongbastory.utils.CommonUtil;

import java.util.UUID;

public class AuthRequest extends BaseBean {


    private static final long serialVersionUID = 1216978881377176479L;
    /**
     * Construction needs GongBaStoryApp.getInstance() to be available, because this line and the
     * signature both read from it.
     */
    public String app_id = GongBaStoryApp.getInstance().app_id;
    public String timestamp = String.valueOf(System.currentTimeMillis());
    /**
     * A random UUID with its four dashes removed leaves 32 hex characters; the nonce is not part
     * of the signed text.
     */
    public String nonce = UUID.randomUUID().toString().trim().replaceAll("-", "");
    /**
     * Initializers run top to bottom, so app_id and timestamp are already set here; the signed
     * text is app_id, app secret and timestamp joined with no separator.
     */
    public String signature = CommonUtil.sha1(app_id + GongBaStoryApp.getInstance().app_secret + timestamp);

    @Override
    public String toString() {
        return "AuthRequest{" +
                "app_id='" + app_id + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", nonce='" + nonce + '\'' +
                ", signature='" + signature + '\'' +
                "} " + super.toString();
    }
}
