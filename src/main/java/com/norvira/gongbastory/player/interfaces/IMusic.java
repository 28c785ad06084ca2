/*
 * Queue operations for `MusicBean`s: add, delete, update and query, plus a lookup of the most
 * recently played track.
 */
package com.norvira.gongbastory.player.interfaces;

import com.norvira.gongbastory.player.bean.MusicBean;

import java.util.List;

public interface IMusic {

    //添加
    void add(MusicBean musicBean);

    void add(List<MusicBean> musicList);

    //删除
    void delete(MusicBean musicBean);

    void delete(List<MusicBean> musicList);

    //更新
    void update(MusicBean musicBean);

    //查询
    List<MusicBean> query();

    MusicBean queryNewestAudio();

}
