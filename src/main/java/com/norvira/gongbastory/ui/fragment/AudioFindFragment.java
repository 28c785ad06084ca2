/*
 * Builds the discovery tab: a banner offering to resume the last-played audio, a grid of up to six
 * hot items, and three buttons that queue a batch from a category. initData decides on the banner
 * from MusicManager's newest record and play state, then loads the hot list; refreshData reloads
 * only the list. Both list loads check the network first and show a loading dialog. On a response
 * they take a contiguous window of the parsed items from a random start, six for the grid or ten
 * for the queue, and hand it to the adapter or to AddAudioManager. Taps on grid items also go to
 * AddAudioManager.
 */
package com.norvira.gongbastory.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.adapter.HotAudioListAdapter;
import com.norvira.gongbastory.base.BaseFragment;
import com.norvira.gongbastory.bean.AudioBean;
import com.norvira.gongbastory.bean.ErrorBean;
import com.norvira.gongbastory.bean.HotAudioBean;
import com.norvira.gongbastory.http.HttpRequestManager;
import com.norvira.gongbastory.http.RequestCallback;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.manager.AddAudioManager;
import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.player.utils.PalyStateEnum;
import com.norvira.gongbastory.utils.CommonUtil;
import com.norvira.gongbastory.utils.JsonParser;
import com.norvira.gongbastory.utils.LogUtil;
import com.norvira.gongbastory.utils.NetworkUtil;
import com.norvira.gongbastory.utils.ToastUtil;
import com.norvira.gongbastory.utils.Xutils3ImageUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_audio_find)
public class AudioFindFragment extends BaseFragment {

    private static final String TAG = AudioFindFragment.class.getSimpleName();

    @ViewInject(R.id.gvHotAudio)
    private GridView gvHotAudio;
    @ViewInject(R.id.layoutEmptyView)
    private LinearLayout layoutEmptyView;
    @ViewInject(R.id.tvError)
    private TextView tvError;

    private HotAudioListAdapter hotAudioListAdapter;

    @ViewInject(R.id.layoutNewestPlay)
    private RelativeLayout layoutNewestPlay;
    @ViewInject(R.id.ivAudioIcon)
    private ImageView ivAudioIcon;
    @ViewInject(R.id.tvAudioName)
    private TextView tvAudioName;
    /**
     * Used only for the delayed hiding of the resume banner.
     */
    private Handler handler = new Handler();

    @Event(value = { R.id.ivAudioCancle, R.id.tvSleepAccompany, R.id.tvMorningHoney, R.id.tvEnglishTraining
    , R.id.tvClickPlay})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAudioCancle:
                //取消段点续播
                layoutNewestPlay.setVisibility(View.GONE);
                break;
            case R.id.tvClickPlay:
                //返回上一次播放,并选择直接开始播放
                MusicManager.getInstance().add(MusicManager.getInstance().queryNewestAudio());
                break;
            // The numbers passed to audioList are the same category indexes SelectCatgoryActivity
            // returns: 0, 6 and 12 match tvStorySleep, tvSongClassic and tvEnglishSong there.
            case R.id.tvSleepAccompany:
                //睡前伴读
                audioList(0);
                break;
            case R.id.tvMorningHoney:
                //晨间蜜语
                audioList(6);
                break;
            case R.id.tvEnglishTraining:
                //英语启蒙
                audioList(12);
                break;
        }
    }

    @Override
    protected void initView() {
        hotAudioListAdapter = new HotAudioListAdapter(getActivity());
        gvHotAudio.setAdapter(hotAudioListAdapter);
        // A tap queues that single hot item through AddAudioManager and leaves the grid as it is.
        gvHotAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddAudioManager.getInstance().add(hotAudioListAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void initData() {
        // The banner is shown only when a newest record exists, the service is bound and it is not
        // playing. Otherwise it keeps its layout visibility.
        MusicBean musicbean = MusicManager.getInstance().queryNewestAudio();
        //判断是否为空或者该文件正在播放
        if (musicbean != null && MusicManager.getInstance().mService!=null
                && !PalyStateEnum.isPlaying(MusicManager.getInstance().mService.mPlayState)) {
            layoutNewestPlay.setVisibility(View.VISIBLE);
            Xutils3ImageUtil.displayImage(ivAudioIcon, musicbean.coverPath,R.drawable.audio_default_icon,true);
            tvAudioName.setText(String.format(getString(R.string.last_time_listen), musicbean.title));
            // isShown also requires every ancestor to be visible, so the delayed hide acts only
            // while the banner is actually on screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //一分钟后自动隐藏
                    if (layoutNewestPlay.isShown()) {
                        layoutNewestPlay.setVisibility(View.GONE);
                    }
                }
            }, 60000);
        }
        // The hot list loads whether or not the banner was shown.
        hotAudioList();
    }

    @Override
    public void refreshData() {
        hotAudioList();
    }

    /**
     * Lets other code hide the resume banner directly, the same way the cancel button does.
     */
    public void setLayoutNewestPlay() {
        layoutNewestPlay.setVisibility(View.GONE);
    }

    /**
     * 热歌列表
     */
    private void hotAudioList() {
        // Offline, the empty view shows the network message and no request is made.
        if (!NetworkUtil.checkingNetStatus(getContext())) {
            layoutEmptyView.setVisibility(View.VISIBLE);
            tvError.setText(R.string.network_bad);
        } else {
            showLoading(getString(R.string.loading));
            HttpRequestManager.getInstance().hotAudioList("", 0, 30, "hot", 1, new RequestCallback() {
                @Override
                public void error(ErrorBean errorBean) {
                    dismissLoading();
                    layoutEmptyView.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.error_loading);
                }

                @Override
                public void response(String json) {
                    LogUtil.i(TAG, "response=" + json);
                    dismissLoading();
                    List<HotAudioBean> hotAudioBeanList = JsonParser.parseHotAudioList(json);
                    // Example: with 30 parsed items and a random start of 10, the grid shows items
                    // 10 to 15. Six or fewer items are shown in full.
                    if (hotAudioBeanList.size() > 0) {
                        layoutEmptyView.setVisibility(View.GONE);
                        int index = CommonUtil.randomInt(hotAudioBeanList.size());
                        hotAudioListAdapter.clear();
                        hotAudioListAdapter.addAll(hotAudioBeanList.size() > 6 ?
                                hotAudioBeanList.subList(index, index + 6) : hotAudioBeanList);
                        hotAudioListAdapter.notifyDataSetChanged();
                        // Scrolls back to the top so the new items are seen from the first cell.
                        gvHotAudio.smoothScrollToPosition(0);
                    } else {
                        layoutEmptyView.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.error_loading);
                    }
                    LogUtil.i(TAG, "hotAudioList-size=" + hotAudioBeanList.size());
                }
            });
        }
    }

    /**
     * Queues audio for one category index rather than displaying it. The index goes through
     * CommonUtil.appendJson into the request, and an offline or failed load only shows a toast.
     */
    private void audioList(int catagory) {
        if (!NetworkUtil.checkingNetStatus(getContext())) {
            ToastUtil.showToast( R.string.network_exception);
        } else {
            showLoading(getString(R.string.loading));
            HttpRequestManager.getInstance().audioList(
                    "", 0, 30, CommonUtil.appendJson(catagory), 2, 1, new RequestCallback() {
                        @Override
                        public void error(ErrorBean errorBean) {
                            LogUtil.i(TAG, "error=" + errorBean.toString());
                            dismissLoading();
                            ToastUtil.showToast( R.string.error_loading);
                        }

                        @Override
                        public void response(String json) {
                            LogUtil.i(TAG, "response=" + json);
                            dismissLoading();
                            List<AudioBean> audioBeanList = JsonParser.parseAudioList(json);
                            LogUtil.i(TAG, "audioList-size=" + audioBeanList.size());
                            // Example: with 25 results and a start of 3, items 3 to 12 are queued.
                            // Ten or fewer results are queued whole.
                            if (audioBeanList.size() > 0) {
                                int index = CommonUtil.randomInt(audioBeanList.size());
                                AddAudioManager.getInstance().add(audioBeanList.size() > 10 ?
                                        audioBeanList.subList(index, index + 10) : audioBeanList);
                            }else{
                                ToastUtil.showToast( R.string.error_loading);
                            }
                        }
                    });
        }
    }

}
