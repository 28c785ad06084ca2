/*
 * Hosts the app's three pages, find, album and my-info, in a NoScrollViewPager and keeps the
 * bottom tab bar in step with the page that is shown. initView builds the pages and wires the
 * pager. initData asks the server for a device token and stores it. eventbus reacts to network and
 * playback events by refreshing the token and the pages, pausing the player or switching tabs.
 * currentIndex is set on each page change and decides which page receives activity results, while
 * the find tab icon's selected state follows MusicManager's newest audio.
 */
package com.norvira.gongbastory.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.adapter.FragmentAdapter;
import com.norvira.gongbastory.base.NeoBaseActivity;
import com.norvira.gongbastory.bean.DeviceTokenBean;
import com.norvira.gongbastory.bean.ErrorBean;
import com.norvira.gongbastory.eventbus.EventbusType;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.http.HttpRequestManager;
import com.norvira.gongbastory.http.RequestCallback;
import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.ui.fragment.AudioFindFragment;
import com.norvira.gongbastory.ui.fragment.AudioFragment;
import com.norvira.gongbastory.ui.fragment.MyInfoFragment;
import com.norvira.gongbastory.ui.widget.NoScrollViewPager;
import com.norvira.gongbastory.utils.JsonParser;
import com.norvira.gongbastory.utils.LogUtil;
import com.norvira.gongbastory.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gongbastory_main)
public class GongBaStoryMainActivity extends NeoBaseActivity {

    /**
     * Log tag for the device token response.
     */
    private static final String TAG = GongBaStoryMainActivity.class.getSimpleName();

    /**
     * Page instances are kept so events and activity results can reach them directly; they stay
     * null until initFragment runs, hence the null checks in eventbus and refreshFragmentData.
     */
    private AudioFindFragment audioFindFragment;
    private AudioFragment audioFragment;
    private MyInfoFragment myInfoFragment;

    private FragmentAdapter mFragmentAdapter;
    /**
     * Ordered pages for the adapter; indexes 0, 1 and 2 match the tab ids in onClick and the cases
     * in resetTextView and onActivityResult.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the shown page, changed only in resetTextView; it starts at 0 to match the first
     * page.
     */
    private int currentIndex = 0;

    /**
     * Each tab has an icon and a label; resetTextView shows only the selected tab's icon and dims
     * the other labels.
     */
    @ViewInject(R.id.ivTabAudioFind)
    private ImageView ivTabAudioFind;
    @ViewInject(R.id.tvTabAudioFind)
    private TextView tvTabAudioFind;
    @ViewInject(R.id.ivTabAudioAlbum)
    private ImageView ivTabAudioAlbum;
    @ViewInject(R.id.tvTabAudioAlbum)
    private TextView tvTabAudioAlbum;
    @ViewInject(R.id.ivTabMyInfo)
    private ImageView ivTabMyInfo;
    @ViewInject(R.id.tvTabMyInfo)
    private TextView tvTabMyInfo;
    @ViewInject(R.id.vpFragment)
    private NoScrollViewPager vpFragment;

    @Override
    public void initView() {
        // Fills an inherited field; the same id is also routed to onClick through @Event.
        go_to_play_page = findViewById(R.id.go_to_play_page);
        // The find tab icon starts selected only when MusicManager has a newest audio. It is
        // cleared again when the playing page is opened or TYPE_AUDIO_PLAYING arrives.
        if (MusicManager.getInstance().queryNewestAudio() != null) {
            ivTabAudioFind.setSelected(true);
        }
        initFragment();
    }

    /**
     * xUtils binds this handler to all six ids; ivBottom and go_to_play_page share one action.
     */
    @Event({R.id.ivBottom, R.id.ivBack, R.id.llTabAudioFind, R.id.llTabAudioAlbum, R.id.llTabMyInfo, R.id.go_to_play_page})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBottom:
            case R.id.go_to_play_page:
                ivTabAudioFind.setSelected(false);
                gotoAudioPlayingFragment();
                break;
            case R.id.ivBack:
                // Sends the whole task to the background instead of finishing, so this activity
                // and its pages are not destroyed.
                moveTaskToBack(true);
                break;
            case R.id.llTabAudioFind:
                // Tab positions 0, 1 and 2 follow the order in which initFragment adds the pages.
                vpFragment.setCurrentItem(0);
                break;
            case R.id.llTabAudioAlbum:
                vpFragment.setCurrentItem(1);
                break;
            case R.id.llTabMyInfo:
                vpFragment.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void initData() {
        // The token refresh runs once at start, and TYPE_NET_CONNECT repeats it when the network
        // returns.
        refreshDeviceToken();
    }

    /**
     * 接收事件
     */
    @Override
    public void eventbus(MessageEvent event) {
        switch (event.type) {
            // Fetches a new device token and reloads the data of all three tabs.
            case EventbusType.TYPE_NET_CONNECT:
                refreshDeviceToken();
                refreshFragmentData();
                break;

            case EventbusType.TYPE_NET_UNCONNECT:
                // Losing the network pauses the play service.
                getPlayService().pause();
                break;
            case EventbusType.TYPE_AUDIO_PLAYING:
                ivTabAudioFind.setSelected(false);
                // The find page can be null before initFragment has run.
                if (audioFindFragment != null) {
                    audioFindFragment.setLayoutNewestPlay();
                }
                break;
            case EventbusType.TYPE_GOTO_FIND_FRAGMENT:
                // Posted by RecentPlayActivity's go-watch button.
                vpFragment.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void functionKey() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the page at currentIndex gets the result; for example, with the album tab shown
        // (index 1), only audioFragment receives it, and any other index drops it.
        super.onActivityResult(requestCode, resultCode, data);
        // 把结果转给当前显示的页面
        switch (currentIndex) {
            case 0:
                audioFindFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 1:
                audioFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 2:
                myInfoFragment.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the three pages, hands them to FragmentAdapter and hooks page changes to
     * resetTextView.
     */
    private void initFragment() {
        // Clearing first keeps the list at exactly three pages if this runs again.
        fragmentList.clear();

        audioFindFragment = new AudioFindFragment();
        fragmentList.add(audioFindFragment);

        audioFragment = new AudioFragment();
        fragmentList.add(audioFragment);

        myInfoFragment = new MyInfoFragment();
        fragmentList.add(myInfoFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpFragment.setAdapter(mFragmentAdapter);
        // With 3 pages the limit is 3 - 1 = 2, so the pager keeps every page alive whichever tab
        // is shown.
        vpFragment.setOffscreenPageLimit(fragmentList.size() - 1);

        vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the only place currentIndex changes, so tab styling and result routing
                // follow the pager.
                resetTextView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpFragment.setCurrentItem(0);
    }

    /**
     * Records the position and restyles the tab bar: the selected label at full opacity, the
     * others at 0.6, the selected icon visible and the others INVISIBLE, so they keep their layout
     * space.
     */
    private void resetTextView(int position) {
        currentIndex = position;
        switch (currentIndex) {
            case 0:
                tvTabAudioFind.setAlpha(1.0F);
                tvTabAudioAlbum.setAlpha(0.6F);
                tvTabMyInfo.setAlpha(0.6F);
                ivTabAudioFind.setVisibility(View.VISIBLE);
                ivTabAudioAlbum.setVisibility(View.INVISIBLE);
                ivTabMyInfo.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvTabAudioFind.setAlpha(0.6F);
                tvTabAudioAlbum.setAlpha(1.0F);
                tvTabMyInfo.setAlpha(0.6F);
                ivTabAudioFind.setVisibility(View.INVISIBLE);
                ivTabAudioAlbum.setVisibility(View.VISIBLE);
                ivTabMyInfo.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvTabAudioFind.setAlpha(0.6F);
                tvTabAudioAlbum.setAlpha(0.6F);
                tvTabMyInfo.setAlpha(1.0F);
                ivTabAudioFind.setVisibility(View.INVISIBLE);
                ivTabAudioAlbum.setVisibility(View.INVISIBLE);
                ivTabMyInfo.setVisibility(View.VISIBLE);
                break;
            // A position outside 0 to 2 only updates currentIndex.
            default:
                break;
        }
    }

    /**
     * 刷新设备令牌
     */
    private void refreshDeviceToken() {
        // The callback parses the response; a token that is missing or empty is ignored, and the
        // stored device_token stays unchanged.
        HttpRequestManager.getInstance().refreshDeviceToken("", new RequestCallback() {
            @Override
            public void response(String msg) {
                LogUtil.i(TAG, "refreshDeviceToken response received");
                DeviceTokenBean tokenBean = JsonParser.parseRefreshDeviceToken(msg);
                if (tokenBean != null && !TextUtils.isEmpty(tokenBean.device_token)) {
                    LogUtil.i(TAG, "device token refreshed");
                    // Saved under the device_token key through SpUtil.
                    SpUtil.setParam(context, "device_token", tokenBean.device_token);
                }
            }

            // A failure does nothing here; the next TYPE_NET_CONNECT tries again.
            @Override
            public void error(ErrorBean errorBean) {
            }
        });
    }

    /**
     * 刷新页面数据
     */
    private void refreshFragmentData() {
        // Each page is refreshed only if it exists, so an event that arrives before initFragment
        // does nothing.
        if (audioFindFragment != null) {
            audioFindFragment.refreshData();
        }
        if (audioFragment != null) {
            audioFragment.refreshData();
        }
        if (myInfoFragment != null) {
            myInfoFragment.refreshData();
        }
    }
}
