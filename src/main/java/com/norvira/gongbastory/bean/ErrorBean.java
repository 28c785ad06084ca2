/*
 * Pairs a numeric return code with a message; the constructor sets both and toString prints them,
 * followed by BaseBean's text.
 */
package com.norvira.gongbastory.bean;

import com.norvira.gongbastory.base.BaseBean;

public class ErrorBean extends BaseBean{


    private static final long serialVersionUID = -7250663232914383975L;

    public int retcode;
    public String msg;

    /**
     * Both fields stay public, so they can be changed after construction.
     */
    public ErrorBean(int retcode, String msg) {
        this.retcode = retcode;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ErrorBean{" +
                "retcode=" + retcode +
                ", msg='" + msg + '\'' +
                "} " + super.toString();
    }
}
