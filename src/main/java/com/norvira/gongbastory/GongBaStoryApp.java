/*
 * Sets up process-wide state once when the application starts: a static handle to itself for code
 * that has no Context, the API credentials read from string resources, xUtils, and a connectivity
 * receiver that turns every network change into an EventBus message. All of it runs before any
 * activity does.
 */
package com.norvira.gongbastory;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.norvira.gongbastory.eventbus.EventbusType;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class GongBaStoryApp extends Application {

    /**
     * Null until onCreate runs; getInstance returns it as it is.
     */
    private static GongBaStoryApp instance;

    /** 接口签名用的应用凭据, 见 AuthRequest */
    public String app_id;
    public String app_secret;

    public static GongBaStoryApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that anything reached from the later steps already finds the instance.
        instance = this;
        app_id = getString(R.string.app_id);
        app_secret = getString(R.string.app_secret);
        x.Ext.init(this);
        // 网络变化时通知各页面: 100001 已连接, 100002 未连接
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The state is checked afresh on each broadcast; nothing is read from the intent
                // itself.
                EventBus.getDefault().post(new MessageEvent(NetworkUtil.checkingNetStatus(context)
                        ? EventbusType.TYPE_NET_CONNECT : EventbusType.TYPE_NET_UNCONNECT));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
