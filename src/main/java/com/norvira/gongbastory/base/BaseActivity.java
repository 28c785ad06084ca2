/*
 * Shared base for the app's activities. onCreate registers the activity with ActivityManager,
 * injects views through xUtils and registers with EventBus. Only then does it call the subclass's
 * initView and initData. EventBus events arrive on the main thread and go to eventbus(). Every
 * onResume calls the initAudioPlay hook, onDestroy undoes the registrations, and the back key
 * defers to playFragment when it is showing.
 */
package com.norvira.gongbastory.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.player.MusicPlayService;
import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.ui.fragment.PlayFragment;
import com.norvira.gongbastory.utils.ActivityManager;
import com.norvira.gongbastory.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity implements IBaseActivity {
    protected Resources resources;
    protected Context context;
    private ProgressDialog dialog = null;

    /**
     * Set by subclasses; this class reads it only in back-key handling.
     */
    protected PlayFragment playFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseInit();
    }

    private void baseInit(){
        ActivityManager.getInstance().addActivity(this);
        resources = getResources();
        context = getApplicationContext();
        // View injection runs before initView so injected fields are filled when subclasses use
        // them.
        register();
        initView();
        initData();
    }

    private void register(){
        x.view().inject(this);
        // EventBus rejects a class with no @Subscribe method; onMessageEvent below satisfies that
        // for every subclass.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        eventbus(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initAudioPlay();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        CommonUtil.hideSoftInput(this);
        // Dismissing here keeps the loading dialog from outliving its window, and unregistering
        // next stops events from reaching a destroyed activity.
        dismissLoading();
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_FOCUS:
                // A visible play fragment consumes the key through its activity's onBackPressed;
                // otherwise finish() runs and the key still reaches super.onKeyDown.
                if(playFragment!=null&&playFragment.isVisible()){
                    playFragment.getActivity().onBackPressed();
                    return true;
                } else {
                    if(getClass().getSimpleName().contains("GongBaStoryMainActivity"))
                        finish();
                    else
                        finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void initAudioPlay(){

    }

    protected void functionKey(){
    }

    protected void functionFragmentKey(){

    }

    protected void showLoading(String content)
    {
        // Null or empty text shows nothing; the user cannot cancel the dialog, only dismissLoading
        // closes it.
        if (!TextUtils.isEmpty(content))
        {
            dialog = ProgressDialog.show(BaseActivity.this, "", content, false, true);
            dialog.setCancelable(false);
        }
    }

    protected void dismissLoading()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            // Clearing the reference makes repeat calls, such as the one in onDestroy, do nothing.
            dialog = null;
        }
    }

    protected MusicPlayService getPlayService(){
        // Callers not sure the service is bound should check isPlayServiceExist first.
        if(MusicManager.getInstance().mService==null)
            throw new NullPointerException("audio play service is null");
        return MusicManager.getInstance().mService;
    }

    protected boolean isPlayServiceExist(){
        return MusicManager.getInstance().mService!=null;
    }
}
