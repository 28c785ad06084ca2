/*
 * Entry screen that gets the needed permissions granted and the music play service running and
 * bound before it opens GongBaStoryMainActivity. initView either requests the six permissions or
 * goes straight to checkService, and the permission result leads to checkService or closes the
 * screen. Unless MusicManager already holds the service, checkService starts it and binds it one
 * second later. PlayServiceConnection then stores the service in MusicManager, has it scan music
 * from the database, opens the main screen and finishes. onDestroy releases the pending handler
 * work and the connection.
 */
package com.norvira.gongbastory.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.base.BaseActivity;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.player.MusicPlayService;
import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.utils.LogUtil;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    private static final String TAG = GuideActivity.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUECT_CODE_PERMISSION = 1002;
    /**
     * Requested as one batch; hasMissingPermission checks the same six.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.ACCESS_WIFI_STATE
            , Manifest.permission.ACCESS_NETWORK_STATE
            , Manifest.permission.RECEIVE_BOOT_COMPLETED
    };

    private ServiceConnection mPlayServiceConnection;
    /**
     * Main-thread handler for the delayed bind.
     */
    protected Handler mHandler = new Handler();

    @Override
    public void initView() {
        // When any of the six permissions is missing, all six are requested together.
        if (hasMissingPermission()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS
                    , REQUECT_CODE_PERMISSION);
        } else {
            checkService();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * 接收事件
     */
    @Override
    public void eventbus(MessageEvent event) {
        LogUtil.i(TAG, "eventbus-type=" + event.type);
    }

    @Override
    public void functionKey() {
    }

    /**
     * 判断是否有权限尚未授予
     */
    private boolean hasMissingPermission() {
        // Becomes true as soon as one of the six is not granted; the checks short-circuit from
        // left to right.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUECT_CODE_PERMISSION:
                // Only the first result decides, which is INTERNET, the first entry of
                // PERMISSIONS. Granted leads to checkService; an empty or denied result closes the
                // screen without opening the app.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkService();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 检查服务
     */
    private void checkService() {
        // A service already set in MusicManager means binding has happened, so the main screen
        // opens at once.
        if (MusicManager.getInstance().mService == null) {
            // Started as well as bound, so the service keeps running after onDestroy unbinds it.
            startService();
            // Binding waits 1000 ms after the start request.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindService();
                }
            }, 1000);
        } else {
            startGongBaStory();
            finish();
        }
    }

    /**
     * 启动播放服务
     */
    private void startService() {
        startService(new Intent(GuideActivity.this, MusicPlayService.class));
    }

    /**
     * 绑定播放服务
     */
    private void bindService() {
        Intent intent = new Intent();
        intent.setClass(this, MusicPlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(intent, mPlayServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder must be a MusicPlayService.PlayBinder; any other binder throws
            // ClassCastException.
            MusicPlayService musicPlayService = ((MusicPlayService.PlayBinder) service).getService();
            // Stored first, so later checkService calls and other screens find the service in
            // MusicManager.
            MusicManager.getInstance().mService = musicPlayService;
            musicPlayService.scanMusicFromDB();
            startGongBaStory();
            finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    }

    /**
     * 启动进入贡爸故事app
     */
    private void startGongBaStory() {
        Intent intent = new Intent();
        intent.setClass(this, GongBaStoryMainActivity.class);
        // Passes the launch intent's extras on to the main screen.
        intent.putExtras(getIntent());
        // CLEAR_TOP with SINGLE_TOP reuses an existing main screen at the top of the task instead
        // of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Unbinds only if bindService ran; otherwise the connection field is still null.
        if (mPlayServiceConnection != null) {
            unbindService(mPlayServiceConnection);
        }
        // The bind posted for one second later does not run on a closed screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
