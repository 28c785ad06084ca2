/*
 * Shows a screen with shortcuts to recent play, the sleep timer and cache cleaning, plus a grid of
 * up to six audio items loaded from the server. Loading runs through audioList, which spins the
 * refresh icon and requests a page numbered by count. It then either fills the adapter or shows
 * the empty view with a message. The refresh button moves count forward before requesting, while
 * initData and refreshData reload the current page. Tapping a grid cell hands that item to the
 * shared AddAudioManager.
 */
package com.norvira.gongbastory.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.adapter.AudioListAdapter;
import com.norvira.gongbastory.base.BaseFragment;
import com.norvira.gongbastory.bean.AudioBean;
import com.norvira.gongbastory.bean.ErrorBean;
import com.norvira.gongbastory.http.HttpRequestManager;
import com.norvira.gongbastory.http.RequestCallback;
import com.norvira.gongbastory.player.manager.AddAudioManager;
import com.norvira.gongbastory.ui.activity.CleanCacheActivity;
import com.norvira.gongbastory.ui.activity.RecentPlayActivity;
import com.norvira.gongbastory.ui.activity.TimingActivity;
import com.norvira.gongbastory.utils.CommonUtil;
import com.norvira.gongbastory.utils.JsonParser;
import com.norvira.gongbastory.utils.LogUtil;
import com.norvira.gongbastory.utils.NetworkUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_info)
public class MyInfoFragment extends BaseFragment {

    private static final String TAG = MyInfoFragment.class.getSimpleName();

    @ViewInject(R.id.tvError)
    private TextView tvError;
    @ViewInject(R.id.layoutEmptyView)
    private LinearLayout layoutEmptyView;
    @ViewInject(R.id.ivRefresh)
    private ImageView ivRefresh;
    @ViewInject(R.id.gvAudio)
    private GridView gvAudio;
    /**
     * Page number sent by audioList; it starts at 3 and only the refresh button raises it, so the
     * first tap requests page 4 and the next page 5.
     */
    private int count = 3;
    /**
     * Rotation shown on the refresh icon while a request is in flight; it is built once in
     * initView through initAnim.
     */
    private Animation circleAnim;
    private AudioListAdapter audioListAdapter;

    /**
     * xUtils binds these four view ids to onClick, so a new shortcut needs both an id here and a
     * case below.
     */
    @Event(value = {R.id.tvRecentPlay, R.id.tvSleepTimer, R.id.tvCleanSpace, R.id.layoutRefresh})

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRecentPlay:
                startActivity(new Intent(getContext(), RecentPlayActivity.class));
                break;
            case R.id.tvSleepTimer:
                startActivity(new Intent(getContext(), TimingActivity.class));
                break;
            case R.id.tvCleanSpace:
                startActivity(new Intent(getContext(), CleanCacheActivity.class));
                break;
            case R.id.layoutRefresh:
                // The pre-increment stores the new page in count, so later refreshData calls
                // reload this same page rather than the starting one.
                audioList(++count);
                break;
        }
    }

    @Override
    protected void initView() {
        audioListAdapter = new AudioListAdapter(getActivity());
        gvAudio.setAdapter(audioListAdapter);
        gvAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the tapped position goes straight to the singleton manager;
                // no network check is made here.
                AddAudioManager.getInstance().add(audioListAdapter.getItem(position));
            }
        });
        // Has to run before any load, because audioList starts circleAnim on ivRefresh.
        initAnim();
    }

    @Override
    protected void initData() {
        audioList(count);
    }

    @Override
    public void refreshData() {
        audioList(count);
    }

    private void initAnim(){
        circleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_round_rotate_my);
        circleAnim.setInterpolator(new LinearInterpolator());
    }

    private void audioList(final int page) {
        // Offline case: the grid is emptied and the bad-network text is shown in the empty view.
        if(!NetworkUtil.checkingNetStatus(getContext())){
            audioListAdapter.clear();
            layoutEmptyView.setVisibility(View.VISIBLE);
            tvError.setText(R.string.network_bad);
        }
        ivRefresh.startAnimation(circleAnim);
        // The page number reaches the request only through CommonUtil.appendJson; every other
        // argument is the same on every call.
        HttpRequestManager.getInstance().audioList("", 0, 30, CommonUtil.appendJson(page), 2, 1, new RequestCallback() {
            @Override
            public void error(ErrorBean errorBean) {
                LogUtil.i(TAG, "error=" + errorBean.toString());
                ivRefresh.clearAnimation();
                audioListAdapter.clear();
                layoutEmptyView.setVisibility(View.VISIBLE);
                tvError.setText(R.string.error_loading);
            }

            @Override
            public void response(String response) {
                LogUtil.i(TAG, "response=" + response);
                ivRefresh.clearAnimation();
                List<AudioBean> audioBeanList = JsonParser.parseAudioList(response);
                // A null or empty parse result is handled like a request error: the grid is
                // cleared and the loading-error text is shown.
                if(audioBeanList != null && audioBeanList.size() > 0){
                    layoutEmptyView.setVisibility(View.GONE);
                    int start = CommonUtil.randomInt(audioBeanList.size());
                    audioListAdapter.clear();
                    // Lists longer than six are cut to six consecutive items starting at a random
                    // offset, so a reload can show a different slice; six or fewer are shown
                    // whole.
                    audioListAdapter.addAll(audioBeanList.size() > 6 ? audioBeanList.subList(start, start + 6) : audioBeanList);
                    audioListAdapter.notifyDataSetChanged();
                    // Returns the grid to its top after its contents are swapped.
                    gvAudio.smoothScrollToPosition(0);
                }else{
                    audioListAdapter.clear();
                    layoutEmptyView.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.error_loading);
                }
                LogUtil.i(TAG, "audioList-size=" + (audioBeanList == null ? 0 : audioBeanList.size()));
            }
        });
    }
}
