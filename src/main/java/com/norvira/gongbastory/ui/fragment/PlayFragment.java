/*
 * Drives the player screen, mirroring the play service returned by getPlayService and passing user
 * actions back to it. The public methods onChange, onPublish, onBufferingUpdate, onPlayerPause and
 * onPlayerResume update the views for playback events, and each returns early while the fragment
 * is not added. The play mode is kept in shared preferences under "play_mode", and the mode icon's
 * image level is set from it. mLastProgress throttles progress redraws and is reset on every track
 * change and after each seek. Previous, next and play/pause reach the service only when
 * NetworkUtil reports a connection.
 */
package com.norvira.gongbastory.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.base.BaseFragment;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.manager.Xutils3DbManager;
import com.norvira.gongbastory.player.utils.PalyStateEnum;
import com.norvira.gongbastory.player.utils.PlayModeEnum;
import com.norvira.gongbastory.ui.activity.PlayAudioListActivity;
import com.norvira.gongbastory.ui.activity.TimerFrameActivity;
import com.norvira.gongbastory.ui.widget.MarqueTextView;
import com.norvira.gongbastory.utils.CommonUtil;
import com.norvira.gongbastory.utils.LogUtil;
import com.norvira.gongbastory.utils.NetworkUtil;
import com.norvira.gongbastory.utils.SpUtil;
import com.norvira.gongbastory.utils.ToastUtil;
import com.norvira.gongbastory.utils.Xutils3ImageUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 播放页面
 */
@ContentView(R.layout.fragment_play)
public class PlayFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    @ViewInject(R.id.iv_cover)
    private ImageView iv_cover;

    @ViewInject(R.id.tv_current_time)
    private TextView tv_current_time;

    @ViewInject(R.id.tv_total_time)
    private TextView tv_total_time;

    @ViewInject(R.id.sb_progress)
    private SeekBar sb_progress;

    @ViewInject(R.id.tvTitle)
    private MarqueTextView tvTitle;

    @ViewInject(R.id.iv_play_mode)
    private ImageView iv_play_mode;

    /**
     * Position last drawn on the seek bar and clock: onPublish compares against it, onPlay resets
     * it to 0 and onStopTrackingTouch sets it to the seek target.
     */
    private int mLastProgress;

    /**
     * 动画实例
     */
    private Animation circle_anim;
    /**
     * 播放按钮
     */
    @ViewInject(R.id.iv_play)
    private ImageView iv_play;

    @Override
    protected void initView() {
        // Draws whatever the service currently holds right away, before the seek listener is
        // attached.
        onChange(getPlayService().getPlayingMusic());

        initPlayMode();

        //监听拖动事件
        sb_progress.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //查询数据库里面所有正在播放的音频列表
        List<MusicBean> musics = Xutils3DbManager.getInstance().query(true);

        // When the database query returns no entries, the screen drops back to its empty state
        // through onChange(null), even if it was showing a track before.
        if(musics == null || musics.size() == 0){
            onChange(null);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void refreshData() {

    }

    @Event(value = {R.id.ivBack, R.id.iv_time, R.id.iv_recent, R.id.iv_prev, R.id.iv_play, R.id.iv_next, R.id.iv_play_mode})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack://返回键
                getActivity().onBackPressed();
                break;
            case R.id.iv_time://定时播放
                startActivity(new Intent(getContext(), TimerFrameActivity.class));
                break;
            case R.id.iv_play_mode://循环模式
                //播放模式
                switchPlayMode();
                break;
            case R.id.iv_recent://最近播放
                startActivity(new Intent(getContext(), PlayAudioListActivity.class));
                break;
            case R.id.iv_prev://上一首
                // Without a connection the service is not asked to move and a toast is shown
                // instead; iv_next below follows the same rule.
                if (NetworkUtil.checkingNetStatus(getActivity())){
                    getPlayService().prev();
                } else {
                    ToastUtil.showToast(R.string.no_wifi);
                }
                break;
            case R.id.iv_play://播放
                //播放事件
                functionKey();
                break;
            case R.id.iv_next://下一首
                if (NetworkUtil.checkingNetStatus(getActivity())){
                    getPlayService().next();
                } else {
                    ToastUtil.showToast(R.string.no_wifi);
                }
                break;
        }
    }

    /**
     * 播放模式切换
     */
    private void switchPlayMode() {
        // Reads the stored mode, 0 when none is saved, and advances it one step around LOOP,
        // SHUFFLE, SINGLE and back to LOOP; the new value is saved and initPlayMode then redraws
        // the icon from it.
        int mode = (int) SpUtil.getParam(getActivity(), "play_mode",0);
        PlayModeEnum playModeEnum = PlayModeEnum.valueOf(mode);
        switch (playModeEnum) {
            case LOOP:
                playModeEnum = PlayModeEnum.SHUFFLE;
                break;
            case SHUFFLE:
                playModeEnum = PlayModeEnum.SINGLE;
                break;
            case SINGLE:
                playModeEnum = PlayModeEnum.LOOP;
                break;
        }
        SpUtil.setParam(getActivity(), "play_mode",playModeEnum.value());
        initPlayMode();
    }

    /**
     * 初始化播放模式
     */
    private void initPlayMode() {
        int mode = (int) SpUtil.getParam(getActivity(), "play_mode",0);
        // The stored integer is used directly as the drawable level, so the levels in the
        // play-mode drawable must match the PlayModeEnum values.
        iv_play_mode.setImageLevel(mode);
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        // Loaded once and reused. startRound and stopRound do nothing while it is still null,
        // which is why onPlay and the pause and resume methods call initAnim first.
        if (circle_anim == null) {//如果为null才进行实例化
            circle_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_round_rotate);
            circle_anim.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * 开始转动
     */
    private void startRound() {
        if (circle_anim != null) {
            iv_cover.startAnimation(circle_anim);
        }
    }

    /**
     * 停止转动
     */
    private void stopRound() {
        if (circle_anim != null) {
            iv_cover.clearAnimation();
        }
    }

    /**
     * 播放进度回调
     *
     * @param position     当前进度
     * @param totalPrecess 总进度
     */
    public void onPublish(int position, long totalPrecess) {
        LogUtil.i("onPublish-->", position + "--" + totalPrecess);
        if (!isAdded()) {
            return;
        }
        // Max and total time are rewritten on every call, so a duration that becomes known later
        // is picked up.
        sb_progress.setMax((int) totalPrecess);
        tv_total_time.setText(formatTime(totalPrecess));
        // Redraws happen only after position has moved 1000 past the last drawn value: with
        // mLastProgress at 5000, a position of 5600 is skipped and 6000 is drawn. A backward jump
        // gives a negative difference, so a seek must update mLastProgress itself.
        if ((position - mLastProgress) >= 1000) {//1秒刷新1次UI
            tv_current_time.setText(formatTime(position));
            sb_progress.setProgress(position);
            mLastProgress = position;
        }
    }

    /**
     * 缓冲进度回调
     *
     * @param percent 0~100%
     */
    public void onBufferingUpdate(int percent) {
        if (!isAdded()) {
            return;
        }
        //0~100%
        sb_progress.setSecondaryProgress(sb_progress.getMax() * percent / 100);
    }

    /**
     * 切歌后或者之前已经存在的数据，音乐更新
     *
     * @param music
     */
    public void onChange(MusicBean music) {
        if (!isAdded()) {
            return;
        }
        onPlay(music);
    }

    /**
     * 更新UI
     *
     * @param music
     */
    private void onPlay(MusicBean music) {
        // With no track, the title shows the no-record text, the default cover is used, times and
        // progress go to zero, and the seek bar is disabled so it cannot be dragged.
        if(music == null){
            tvTitle.setText(getString(R.string.no_record));
            Xutils3ImageUtil.displayImage(iv_cover, "", R.drawable.audio_default_icon, false);
            iv_cover.setBackgroundResource(R.drawable.audio_default_icon);

            sb_progress.setSecondaryProgress(0);
            mLastProgress = 0;
            sb_progress.setProgress(0);
            tv_current_time.setText(R.string.time_star);
            tv_total_time.setText(R.string.time_star);
            sb_progress.setEnabled(false);
        }else{
            sb_progress.setEnabled(true);
            tvTitle.setText(music.title);

            // Progress state is cleared for the new track before its first onPublish arrives.
            sb_progress.setSecondaryProgress(0);
            mLastProgress = 0;
            sb_progress.setProgress(0);
            tv_current_time.setText(R.string.time_star);
            tv_total_time.setText(R.string.time_star);

            Xutils3ImageUtil.displayImage(iv_cover, music.coverPath, R.drawable.audio_default_icon, true);
            initAnim();
            // Preparing counts as playing here, so the button shows the playing state and the
            // cover spins while the track loads.
            if (PalyStateEnum.isPlaying(getPlayService().mPlayState)||PalyStateEnum.isPreparing(getPlayService().mPlayState)) {
                iv_play.setSelected(true);
                startRound();
            }else{
                iv_play.setSelected(false);
                stopRound();
            }
        }

    }

    /**
     * 暂停了
     */
    public void onPlayerPause() {
        if (!isAdded()) {
            return;
        }
        iv_play.setSelected(false);
        initAnim();
        stopRound();
    }

    /**
     * 恢复播放了
     */
    public void onPlayerResume() {
        if (!isAdded()) {
            return;
        }
        iv_play.setSelected(true);
        initAnim();
        startRound();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 拖拽完成
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == sb_progress) {
            // A seek is sent only while playing or paused; in any other state the thumb snaps back
            // to 0.
            if (PalyStateEnum.isPlaying(getPlayService().mPlayState)||PalyStateEnum.isPausing(getPlayService().mPlayState)) {
                int progress = seekBar.getProgress();
                getPlayService().seekTo(progress);
                tv_current_time.setText(formatTime(progress));
                // Keeps the throttle in onPublish in step with the seek, including a backward one.
                mLastProgress = progress;
            } else {
                seekBar.setProgress(0);
            }

        }
    }

    private String formatTime(long time) {
        return CommonUtil.formatTime(time);
    }

    /**
     * 播放暂停事件
     */
    public void functionKey() {
        LogUtil.i("functionKey", "functionKey");
        // Play/pause acts only when the database holds at least one record; with none, the tap is
        // ignored without any message.
        List<MusicBean> musics = Xutils3DbManager.getInstance().query(true);
        if(musics != null&&musics.size()!=0){
            //播放或者暂停
            if (NetworkUtil.checkingNetStatus(getActivity())){
                getPlayService().playPause();
            } else {
                ToastUtil.showToast(R.string.no_wifi);
            }
        }

    }
}
