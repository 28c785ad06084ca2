/*
 * Callback for one request: raw JSON on success, otherwise an ErrorBean.
 */
package com.norvira.gongbastory.http;

import com.norvira.gongbastory.bean.ErrorBean;

public interface RequestCallback {
    public void response(String msg);

    public void error(ErrorBean ex);
}
