/*
 * Callbacks a player sends to its UI: track change, pause and resume, progress, buffering, timer
 * countdown and queue changes.
 */
package com.norvira.gongbastory.player.listeners;

import com.norvira.gongbastory.player.bean.MusicBean;

public interface OnPlayerEventListener {

    /**
     * 切换歌曲
     */
    void onChange(MusicBean music);

    /**
     * 继续播放
     */
    void onPlayerResume();

    /**
     * 暂停播放
     */
    void onPlayerPause();

    /**
     * 发布进度
     */
    void onPublish(int progress, long totalTime);

    /**
     * `percent` is the buffered share of the stream.
     */
    void onBufferingUpdate(int percent);

    void onTimer(long remain);

    void onMusicListUpdate();

}
