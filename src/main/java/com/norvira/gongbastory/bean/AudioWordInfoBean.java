/*
 * Holds an audio item's descriptive text fields and prints them, then BaseBean's text, from
 * toString.
 */
package com.norvira.gongbastory.bean;

import com.norvira.gongbastory.base.BaseBean;

public class AudioWordInfoBean extends BaseBean {


    private static final long serialVersionUID = -5802055391713553227L;

    public String id;
    public String taxonomys;
    public String performer;
    public String name;
    public String author;

    /**
     * A null field prints as 'null' inside quotes, so it looks the same as the literal text
     * "null".
     */
    @Override
    public String toString() {
        return "AudioWordInfoBean{" +
                "id='" + id + '\'' +
                ", taxonomys='" + taxonomys + '\'' +
                ", performer='" + performer + '\'' +
                ", name='" + name + '\'' +
                ", author='" + author + '\'' +
                "} " + super.toString();
    }
}
