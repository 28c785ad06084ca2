/*
 * Hooks BaseActivity calls: initView then initData at creation, eventbus per event.
 */
package com.norvira.gongbastory.base;

import com.norvira.gongbastory.eventbus.MessageEvent;

public interface IBaseActivity {
    void initView();
    void initData();
    void eventbus(MessageEvent message);
}
