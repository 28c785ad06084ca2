/*
 * Entry point for turning remote audio beans into `MusicBean`s and queueing them through
 * `MusicManager`. Single items are accepted only when they have a non-empty `play_url`, and lists
 * only when they are non-empty. Anything rejected produces a `play_error` toast instead of a call.
 * Accepted input goes from conversion to `MusicManager.add` and then into `Xutils3DbManager`,
 * which starts playback.
 */
package com.norvira.gongbastory.player.manager;

import android.text.TextUtils;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.bean.AudioBean;
import com.norvira.gongbastory.bean.HotAudioBean;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.interfaces.IAddAudio;
import com.norvira.gongbastory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加音频管理类
 */
public class AddAudioManager implements IAddAudio {
    private static volatile AddAudioManager addAudioManager;

    private AddAudioManager() {
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static AddAudioManager getInstance() {
        if (addAudioManager == null) {
            synchronized (AddAudioManager.class) {
                if (addAudioManager == null) {
                    addAudioManager = new AddAudioManager();
                }
            }
        }
        return addAudioManager;
    }

    @Override
    public void add(HotAudioBean hotAudioBean) {
        // Null beans and beans with an empty URL never reach the player; they only produce a
        // toast.
        if (hotAudioBean != null && !TextUtils.isEmpty(hotAudioBean.play_url)) {
            MusicManager.getInstance().add(convertToMusicBean(hotAudioBean));
        } else {
            ToastUtil.showToast(R.string.play_error);
        }
    }

    @Override
    public void add(AudioBean audioBean) {
        if (audioBean != null && !TextUtils.isEmpty(audioBean.play_url)) {
            MusicManager.getInstance().add(convertToMusicBean(audioBean));
        } else {
            ToastUtil.showToast(R.string.play_error);
        }
    }

    @Override
    public void add(List<AudioBean> audioBeanList) {
        // Only the list as a whole is checked: elements with empty `play_url` still pass, and null
        // elements are dropped later during conversion.
        if (audioBeanList != null && audioBeanList.size() > 0) {
            MusicManager.getInstance().add(convertToMusicBeanList(audioBeanList));
        } else {
            ToastUtil.showToast(R.string.play_error);
        }
    }

    @Override
    public MusicBean convertToMusicBean(HotAudioBean hotAudioBean) {
        // Field mapping: `audio_name` becomes title, `performer` artist, `play_url` path, `icon`
        // coverPath and `audio_id` audioId.
        return new MusicBean(hotAudioBean.audio_name, hotAudioBean.performer, hotAudioBean.duration, hotAudioBean.play_url, hotAudioBean.icon, hotAudioBean.audio_id);
    }

    @Override
    public List<MusicBean> convertToMusicBeanList(List<AudioBean> audioBeanList) {
        List<MusicBean> musicBeanList = new ArrayList<>();
        // A list holding only nulls becomes an empty list, which is still passed on.
        for (AudioBean audioBean : audioBeanList) {
            if (audioBean != null) {
                musicBeanList.add(convertToMusicBean(audioBean));
            }
        }
        return musicBeanList;
    }
}
