/*
 * Single shared holder of the playback service and the in-memory queue, with queue operations
 * forwarded to `Xutils3DbManager`. That manager reads `mService` to play or refresh the list, and
 * it removes deleted entries from `mMusicList`. Because of this, `mService` has to be assigned
 * before any add call is made.
 */
package com.norvira.gongbastory.player.manager;

import com.norvira.gongbastory.GongBaStoryApp;
import com.norvira.gongbastory.player.MusicPlayService;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.interfaces.IMusic;
import com.norvira.gongbastory.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐管理类,单例模式
 */
public class MusicManager implements IMusic {
    private static final String TAG = "MusicManager";
    /**
     * Kept in step by `Xutils3DbManager` deletes; removal there uses `equals`, which `MusicBean`
     * does not override, so only the same instances are removed.
     */
    public List<MusicBean> mMusicList = new ArrayList<>();
    private static volatile MusicManager musicManager;
    /**
     * Public and set from outside; it must be non-null before any add call or listener callback.
     */
    public MusicPlayService mService;

    private MusicManager() {

    }

    public static MusicManager getInstance() {
        if (musicManager == null) {
            synchronized (MusicManager.class) {
                if (musicManager == null) {
                    musicManager = new MusicManager();
                }
            }
        }
        return musicManager;
    }


    /**
     * example
     * MusicManager.getInstance().add(musicBean);
     * <p>
     * 播放点击叠加
     */
    @Override
    public void add(MusicBean musicBean) {
        Xutils3DbManager.getInstance().add(musicBean);
    }

    /**
     * playList添加
     */
    @Override
    public void add(List<MusicBean> musicList) {
        Xutils3DbManager.getInstance().add(musicList);
    }

    @Override
    public void delete(MusicBean musicBean) {
        Xutils3DbManager.getInstance().delete(musicBean);
    }

    @Override
    public void delete(List<MusicBean> musicList) {
        Xutils3DbManager.getInstance().delete(musicList);
    }

    @Override
    public void update(MusicBean musicBean) {

    }

    @Override
    public List<MusicBean> query() {
        // Newest first: rows are sorted by id in descending order, and null is returned if the
        // query fails.
        return Xutils3DbManager.getInstance().query(true);
    }

    @Override
    public MusicBean queryNewestAudio() {
        // Reads the last played audio id saved under the key "musicId"; null is returned when no
        // row has that id.
        String audioId = (String) SpUtil.getParam(GongBaStoryApp.getInstance(), "musicId", "");
        return Xutils3DbManager.getInstance().query(audioId);
    }
}
