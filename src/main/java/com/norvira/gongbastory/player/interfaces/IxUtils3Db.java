/*
 * Persistence contract over an xUtils3 `DbManager`, with separate methods that play and store, or
 * only store, and bulk removal of every row.
 */
package com.norvira.gongbastory.player.interfaces;

import com.norvira.gongbastory.player.bean.MusicBean;

import java.util.List;

import org.xutils.DbManager;

public interface IxUtils3Db {

    DbManager getMdb();

    List<MusicBean> query(boolean isDesc);

    //根据音频id查询数据库
    MusicBean query(String audioId);

    //播放添加
    void add(MusicBean musicBean);

    //仅添加到数据库
    void addMore(MusicBean musicBean);

    //playList添加
    void add(List<MusicBean> musicList);

    void delete(MusicBean musicBean);

    void delete(List<MusicBean> musicList);

    /**
     * Returns true only when the clear succeeded.
     */
    boolean delete();

}
