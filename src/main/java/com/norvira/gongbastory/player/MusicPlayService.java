/*
 * Bound service that owns the app's single MediaPlayer and plays tracks from the shared list in
 * MusicManager.mMusicList. play(int) wraps the index and calls play(MusicBean), which resets the
 * player and prepares it asynchronously in the PREPARING state. onPrepared then calls start, which
 * moves to PLAYING, requests audio focus and starts a 100 ms progress loop on mHandler. pause,
 * resume, stop and playPause move mPlayState between idle, preparing, playing and paused, and each
 * action checks that state first. The current track id is saved under "musicId" in SpUtil so it
 * can be found again after a restart, and a one-second quit timer on the same Handler pauses
 * playback when it runs out.
 */
package com.norvira.gongbastory.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvira.gongbastory.bean.AudioUrlBean;
import com.norvira.gongbastory.eventbus.EventbusType;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.listeners.MediaListener;
import com.norvira.gongbastory.player.listeners.OnPlayerEventListener;
import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.player.manager.Xutils3DbManager;
import com.norvira.gongbastory.player.utils.PalyStateEnum;
import com.norvira.gongbastory.player.utils.PlayModeEnum;
import com.norvira.gongbastory.utils.LogUtil;
import com.norvira.gongbastory.utils.SpUtil;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class MusicPlayService extends Service {

    /**
     * One Handler runs both the progress loop and the quit timer; onDestroy removes all of its
     * callbacks at once.
     */
    private final Handler mHandler = new Handler();
    private AudioManager mAudioManager;
    private MusicBean mPlayingMusic;
    private MediaPlayer mPlayer;
    private int mPlayingPosition;
    /**
     * Holds a PalyStateEnum key; every playback action checks it before touching the player.
     */
    public int mPlayState = PalyStateEnum.STATE_IDLE.getKey();
    private OnPlayerEventListener mListener;
    private MediaListener mediaListener;
    private static final long TIME_UPDATE = 100L;


    /**
     * Set by refreshMusic; the next playPause or playResume then restarts the track at
     * mPlayingPosition instead of resuming and clears the flag.
     */
    public boolean refresh = false;
    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.setParam(this, "current_time_switch", 1);
        mPlayer = new MediaPlayer();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // One MediaListener serves as completion and error listener and as the audio-focus
        // listener; the same instance must be passed to abandonAudioFocus for the request made in
        // start to be released.
        mPlayer.setOnCompletionListener(mediaListener = new MediaListener());
        mPlayer.setOnErrorListener(mediaListener);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new PlayBinder, but they all return this same service through
        // getService.
        return new PlayBinder();
    }

    public class PlayBinder extends Binder{
        public MusicPlayService getService(){
            return MusicPlayService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the system kills the service, it is not recreated until someone binds or
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The shared reference is cleared first so other code stops calling a service whose player
        // is about to be released.
        MusicManager.getInstance().mService = null;
        // The Handler callbacks are removed before release so the progress loop cannot query a
        // released player.
        mHandler.removeCallbacksAndMessages(null);
        mAudioManager.abandonAudioFocus(mediaListener);
        mPlayer.release();
        super.onDestroy();
        LogUtil.i("player","MusicPlayService onDestroy: ");
    }

    /**
     * 缓冲进度的监听函数
     */
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener(){

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int buffPosition) {
            if(mListener != null)
                mListener.onBufferingUpdate(buffPosition);
        }

    };

    /** 设置更新播放进度的线程*/
    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop posts itself again even when not playing; only pause and onDestroy remove
            // it.
            if (PalyStateEnum.isPlaying(mPlayState) && mListener != null) {
                mListener.onPublish(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
            mHandler.postDelayed(this, TIME_UPDATE);
        }
    };


    /** 音频准备完成后的监听函数*/
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            // If stop ran during preparation, the state is no longer PREPARING, so a late prepare
            // result is not started.
            if (PalyStateEnum.isPreparing(mPlayState)) {
                start();
            }
        }
    };

    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        mListener = listener;
    }

    /**
     * 替换播放列表并播放指定位置
     */
    public void updateMusicList(List<MusicBean> list, int position){
        // A null or empty list is ignored and the current list and track stay as they are.
        if(list == null || list.size() == 0){
            return;
        }
        // The shared list is changed in place, so anyone holding the same list object sees the new
        // contents.
        MusicManager.getInstance().mMusicList.clear();
        MusicManager.getInstance().mMusicList.addAll(list);
        play(position);
    }

    /**
     * 从数据库中扫描歌曲
     */
    public void scanMusicFromDB(){
        // The list is cleared first, so a null query result leaves it empty.
        MusicManager.getInstance().mMusicList.clear();
        if(Xutils3DbManager.getInstance().query(true) == null){
            return;
        }
        MusicManager.getInstance().mMusicList.addAll(Xutils3DbManager.getInstance().query(true));
        if(MusicManager.getInstance().mMusicList.size() == 0){
            return;
        }
        // Restores the last saved track as current without starting playback.
        updatePlayingPosition();    //更新正在播放歌曲的位置
        mPlayingMusic = MusicManager.getInstance().mMusicList.get(mPlayingPosition);
    }

    /**
     * 更新正在播放歌曲的位置
     */
    public void updatePlayingPosition(){
        // Falls back to index 0 when the saved id is not in the list, then saves that track's id.
        // The list must not be empty.
        int position = 0;
        String audioId = (String)SpUtil.getParam(MusicPlayService.this, "musicId", "");
        for(int i = 0; i < MusicManager.getInstance().mMusicList.size(); i++){
            if(TextUtils.equals(MusicManager.getInstance().mMusicList.get(i).audioId, audioId)){
                position = i;
                break;
            }
        }
        mPlayingPosition = position;
        SpUtil.setParam(MusicPlayService.this, "musicId", MusicManager.getInstance().mMusicList.get(mPlayingPosition).audioId);
    }

    /**
     * 当前播放的音乐
     * @return
     */
    public MusicBean getPlayingMusic() {
        return mPlayingMusic;
    }

    public void play(MusicBean music) {
        // Same id and already playing: only the bean is swapped and playback continues. If the
        // same track is paused, it restarts from the beginning.
        if (mPlayingMusic != null && mPlayingMusic.audioId.equals(music.audioId) && mPlayer.isPlaying()) {
            mPlayingMusic = music;
            return;
        }
        mPlayingMusic = music;
        SpUtil.setParam(MusicPlayService.this, "musicId", music.audioId);
        try {
            mPlayer.reset();
            mPlayer.setDataSource(new AudioUrlBean(music.path).toString());

            mPlayer.prepareAsync(); //设置播放的异步准备
            // PREPARING is what lets mPreparedListener start playback once the track is prepared.
            mPlayState = PalyStateEnum.STATE_PREPARING.getKey();     //状态为准备中

            mPlayer.setOnPreparedListener(mPreparedListener);
            mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);

            // onChange and the next-track event are both sent only when a listener is registered.
            if (mListener != null) {
                mListener.onChange(music); // 通知切换歌曲
                EventBus.getDefault().post(new MessageEvent(EventbusType.TYPE_AUDIO_NEXT));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failure to set the data source leaves the player idle.
            mPlayState = PalyStateEnum.STATE_IDLE.getKey();
        }
    }

    /**
     * Changes the shown track without touching the player; mPlayingPosition stays the same.
     */
    public void refreshMusic(MusicBean musicBean){
        mPlayingMusic = musicBean;
        SpUtil.setParam(MusicPlayService.this, "musicId", musicBean.audioId);
        if (mListener != null) {
            mListener.onChange(musicBean); // 通知切换歌曲
            refresh = true;
        }
    }

    /***
     * 通过下标播放
     * @param position 播放音频的下标
     */
    public void play(int position) {
        if(MusicManager.getInstance().mMusicList.size() == 0){
            return;
        }
        // Wraps around both ways. With 5 tracks, play(-1) plays index 4 and play(5) plays index 0.
        if (position < 0) {
            position = MusicManager.getInstance().mMusicList.size() - 1;
        } else if (position >= MusicManager.getInstance().mMusicList.size()) {
            position = 0;
        }

        mPlayingPosition = position;
        MusicBean music = MusicManager.getInstance().mMusicList.get(mPlayingPosition);
        SpUtil.setParam(this, "musicId", music.audioId);
        play(music);
    }

    private boolean start(){

        mPlayer.start();
        // start may fail to begin playback; the state then stays as it was, but the playing event
        // below is still posted.
        if(mPlayer.isPlaying()){
            mPlayState = PalyStateEnum.STATE_PLAYING.getKey();
            mHandler.post(mPublishRunnable); // 开始更新播放进度
            mAudioManager.requestAudioFocus(mediaListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN); // 请求音频焦点
        }
        EventBus.getDefault().post(new MessageEvent(EventbusType.TYPE_AUDIO_PLAYING));   //通知播放开始
        // The return value tells resume whether to notify the listener.
        return mPlayer.isPlaying();
    }

    /**
     * 播放上一首
     */
    public void prev() {
        if(MusicManager.getInstance().mMusicList.size() == 0){
            return;
        }
        // Play mode is read from preferences on every call; any mode other than SHUFFLE or SINGLE
        // steps one track back.
        int playMode = (int)SpUtil.getParam(this, "play_mode", 0);
        PlayModeEnum mode = PlayModeEnum.valueOf(playMode);
        switch (mode) {
            case SHUFFLE:
                // The random index can be the current track again.
                mPlayingPosition = new Random().nextInt(MusicManager.getInstance().mMusicList.size());
                play(mPlayingPosition);
                break;
            case SINGLE:
                play(mPlayingPosition);
                break;
            default:
                play(mPlayingPosition - 1);
                break;
        }
    }

    /**
     * 播放下一首
     */
    public void next() {
        if(MusicManager.getInstance().mMusicList.size() == 0){
            return;
        }
        int playMode = (int)SpUtil.getParam(this, "play_mode", 0);
        PlayModeEnum mode = PlayModeEnum.valueOf(playMode);
        switch (mode) {
            case SHUFFLE:
                mPlayingPosition = new Random().nextInt(MusicManager.getInstance().mMusicList.size());
                play(mPlayingPosition);
                break;
            case SINGLE:
                play(mPlayingPosition);
                break;
            default:
                // Stepping past the last track wraps to index 0 inside play(int).
                play(mPlayingPosition + 1);
                break;
        }
    }

    /**
     * 播放/暂停
     */
    public void playPause() {
        if(refresh){
            play(mPlayingPosition);
            refresh = false;
        }else {
            LogUtil.i("player", "playPause: " + mPlayState);
            // Preparing goes to stop, playing to pause, paused to resume, and idle starts the
            // current index again.
            if (PalyStateEnum.isPreparing(mPlayState)) {
                stop();
            } else if (PalyStateEnum.isPlaying(mPlayState)) {
                pause();
            } else if (PalyStateEnum.isPausing(mPlayState)) {
                resume();
            } else {
                play(mPlayingPosition);
            }
        }
    }

    /***
     * 播放/继续播放
     */
    public void playResume() {
        if(refresh){
            play(mPlayingPosition);
            refresh = false;
        }else {
            // Unlike playPause, this never pauses; anything but paused plays the current index
            // again.
            if (PalyStateEnum.isPausing(mPlayState)) {
                resume();
            } else {
                play(mPlayingPosition);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
            // Does nothing unless playing, which lets stop call it safely while preparing.
            if (PalyStateEnum.isPlaying(mPlayState)) {
                mPlayer.pause();
                mPlayState = PalyStateEnum.STATE_PAUSE.getKey();
                mHandler.removeCallbacks(mPublishRunnable);
                mAudioManager.abandonAudioFocus(mediaListener);
                if (mListener != null) {
                    mListener.onPlayerPause();
                }
            }
    }

    /**
     * 停止音乐
     */
    public void stop() {
        // Stopping while preparing resets the player, so the pending preparation never starts
        // playback.
        if (PalyStateEnum.isIdle(mPlayState)){
            return;
        }
        pause();
        mPlayer.reset();
        mPlayState = PalyStateEnum.STATE_IDLE.getKey();
    }

    /**
     * 从暂停中恢复播放
     */
    private void resume() {
            // Short-circuit order: start runs only when paused, and the listener hears about it
            // only if playback began.
            if (PalyStateEnum.isPausing(mPlayState) && start() && mListener != null) {
                mListener.onPlayerResume();
            }
    }

    /**
     * 跳转到指定的时间位置
     * @param msec 需要跳转的时间
     */
    public void seekTo(int msec) {
        // Seeks are ignored while idle or preparing. Progress is published right away rather than
        // waiting for the next 100 ms tick.
        if (PalyStateEnum.isPlaying(mPlayState) || PalyStateEnum.isPausing(mPlayState)) {
            mPlayer.seekTo(msec);
            if (mListener != null) {
                mListener.onPublish(msec, mPlayer.getDuration());
            }
        }
    }

    /** 定时退出的时间*/
    private long quitTimerRemain;

    /**
     * 开始倒计时
     * */

    public void startQuitTimer(long milli) {
        // Any running countdown is removed first, so calling this again restarts the timer instead
        // of running two.
        stopQuitTimer();
        if (milli > 0) {
            // The extra second offsets the immediate first tick. With 60000, the first tick
            // reports 60000, then 59000 and so on, and the 61st tick reaches 0 and pauses about 60
            // s later.
            quitTimerRemain = milli + 1000;
            mHandler.post(mQuitRunnable);
        } else {
            // Zero or a negative value cancels the timer and reports 0 remaining.
            quitTimerRemain = 0;
            if (mListener != null) {
                mListener.onTimer(quitTimerRemain);
            }
        }
    }

    /**
     * 定时结束时暂停播放
     */
    public void quit() {
        // Playback is only paused; the service and player stay alive.
        pause();
    }

    /** 停止定时退出服务*/
    private void stopQuitTimer() {
        mHandler.removeCallbacks(mQuitRunnable);
    }

    /** 设置定时退出的线程*/
    private Runnable mQuitRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick subtracts one second and either reports the time left and posts itself
            // again, or ends the countdown.
            quitTimerRemain -= 1000;
            if (quitTimerRemain > 0) {
                if (mListener != null) {
                    mListener.onTimer(quitTimerRemain);
                }
                mHandler.postDelayed(this, 1000);
            } else {
                //定时音频时间到
                SpUtil.setParam(MusicPlayService.this, "current_time_switch", 1);
                // When time runs out, "current_time_switch" is reset to 1 before pausing.
                quit();
            }
        }
    };
}
