/*
 * Wraps one audio URL. getFileName pulls a path out of it, and toString appends the saved device
 * token as a query parameter.
 */
package com.norvira.gongbastory.bean;

import android.text.TextUtils;

import com.norvira.gongbastory.GongBaStoryApp;
import com.norvira.gongbastory.base.BaseBean;
import com.norvira.gongbastory.utils.SpUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class AudioUrlBean extends BaseBean {


    private static final long serialVersionUID = -3771593435683090993L;
    public String url;

    public AudioUrlBean(String url) {
        this.url = url;
    }

    public String getFileName() {
        String fileName = "";
        try {
            try {
                URL u = new URL(url);
                fileName = u.getFile();
                if (fileName.contains("?")) {
                    int index = fileName.indexOf("?");
                    fileName = fileName.substring(1, index);
                }
            } catch (MalformedURLException e) {
                // A malformed url only prints a stack trace, so fileName stays "" and that is what
                // is returned.
                e.printStackTrace();
            }

        } finally {
            // Returning from finally discards any exception thrown in the try, so the caller
            // always gets a string back.
            return fileName;
        }
    }

    @Override
    public String toString() {
        String token = (String) SpUtil.getParam(GongBaStoryApp.getInstance(), "device_token", "");
        if(!TextUtils.isEmpty(token)){
            return url + "?token=" + token;
        }
        return url;
    }
}
