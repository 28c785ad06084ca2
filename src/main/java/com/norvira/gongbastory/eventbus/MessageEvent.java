/*
 * EventBus message holding an int code from EventbusType and an optional Bundle payload; the
 * one-argument constructor leaves bundle null.
 */
package com.norvira.gongbastory.eventbus;

import android.os.Bundle;

import com.norvira.gongbastory.base.BaseBean;

public class MessageEvent extends BaseBean {
    private static final long serialVersionUID = -7822150983351792246L;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type,Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }
    public int type;
    public Bundle bundle;
}
