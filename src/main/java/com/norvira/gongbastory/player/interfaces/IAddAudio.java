/*
 * Converts remote hot-song and story beans into `MusicBean`s and hands them on for playback,
 * rejecting null or unplayable input.
 */
package com.norvira.gongbastory.player.interfaces;

import com.norvira.gongbastory.bean.AudioBean;
import com.norvira.gongbastory.bean.HotAudioBean;
import com.norvira.gongbastory.player.bean.MusicBean;

import java.util.List;

public interface IAddAudio {

    //从热门歌曲列表添加
    void add(HotAudioBean hotAudioBean);


    //从故事列表添加
    void add(AudioBean audioBean);

    //从故事列表添加
    void add(List<AudioBean> audioBeanList);


    //类型转换
    MusicBean convertToMusicBean(HotAudioBean hotAudioBean);

    /**
     * Null elements are skipped rather than mapped.
     */
    List<MusicBean> convertToMusicBeanList(List<AudioBean> audioBeanList);

}
