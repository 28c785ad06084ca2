/*
 * Owns the xUtils3 database `gongba.db` and links storage with playback. A single add plays the
 * track at once and then stores it. A list add hands the list to the service and stores it on a
 * background thread. Each store skips any `audioId` that is already saved, so every audio id
 * appears at most once. Deletes remove rows first and then the matching entries from
 * `MusicManager.mMusicList`. Query failures are swallowed and return null, so callers must handle
 * a null result.
 */
package com.norvira.gongbastory.player.manager;

import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.interfaces.IxUtils3Db;
import com.norvira.gongbastory.utils.LogUtil;

import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class Xutils3DbManager implements IxUtils3Db {
    private static final String TAG = "Xutils3DbManager";
    private static volatile Xutils3DbManager xutils3DbManager;
    /**
     * Created once in the constructor and shared by every call.
     */
    private DbManager mdb;

    private Xutils3DbManager() {
        mdb = getMdb();
    }

    public static final Xutils3DbManager getInstance() {
        if (xutils3DbManager == null) {
            synchronized (Xutils3DbManager.class) {
                if (xutils3DbManager == null) {
                    xutils3DbManager = new Xutils3DbManager();
                }
            }
        }
        return xutils3DbManager;
    }

    @Override
    public DbManager getMdb() {
        // A version bump runs `onUpgrade`, which drops the whole database, so stored rows do not
        // survive a schema change.
        DbManager.DaoConfig daoConfig =
                new DbManager.DaoConfig().setDbName("gongba.db").setDbVersion(1)
                        .setAllowTransaction(true)
                        .setDbOpenListener(new DbManager.DbOpenListener() {
                            @Override
                            public void onDbOpened(DbManager db) {
                                LogUtil.d(TAG, "onDbOpened");
                                // Write-ahead logging lets reads run alongside the background
                                // insert thread.
                                db.getDatabase().enableWriteAheadLogging();
                            }
                        }).setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        LogUtil.d(TAG, "onTableCreated：" + table.getName());
                    }
                }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        LogUtil.d(TAG, "onUpgrade : oldVersion" + oldVersion + "  newVersion:" +
                                newVersion);
                        // Triggers only on an upgrade, for example version 1 to 2, not on a
                        // downgrade.
                        if (newVersion > oldVersion) {
                            try {
                                db.dropDb();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        return x.getDb(daoConfig);
    }

    @Override
    public List<MusicBean> query(boolean isDesc) {
        List<MusicBean> musicBeanList = null;
        try {
            try {
                // Sorting by the auto-increment id gives insertion order; true means newest first.
                musicBeanList = mdb.selector(MusicBean.class).orderBy("id", isDesc).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return musicBeanList;
    }

    @Override
    public MusicBean query(String audioId) {
        MusicBean musicBean = null;
        try {
            try {
                // Matches on audioId, not the primary key; `findFirst` returns null when nothing
                // matches.
                musicBean = mdb.selector(MusicBean.class)
                        .where(WhereBuilder.b().and("audioId", "==", audioId)).findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return musicBean;
    }

    @Override
    public void add(MusicBean musicBean) {
        if (musicBean != null) {
            // Plays before saving, so a failed save does not stop playback.
            MusicManager.getInstance().mService.play(musicBean);
            addMore(musicBean);
        }

    }

    @Override
    public void addMore(MusicBean musicBean) {
        try {//添加到数据库
            // Checking by audioId makes repeated plays of a track keep a single row, along with
            // its original id and position.
            if (musicBean != null && query(musicBean.audioId) == null) {
                // Writes the generated id back into the bean.
                mdb.saveBindingId(musicBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(final List<MusicBean> musicList) {
        if (musicList != null) {
            //播放路径
            MusicManager.getInstance().mService.updateMusicList(musicList, 0);
            //添加到数据库，需要反转
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reversing means the first list item is saved last and gets the largest id.
                    // For example, A, B, C is saved as C=1, B=2, A=3, and `query(true)` then
                    // returns A, B, C. Rows that already exist keep their old ids.
                    Collections.reverse(musicList);
                    for (MusicBean musicBean : musicList) {
                        addMore(musicBean);
                    }
                }
            }).start();

        }
    }

    @Override
    public void delete(MusicBean musicBean) {
        if (musicBean != null) {
            try {
                // Removes every row with this audioId, which is at most one because adds skip
                // duplicates.
                mdb.delete(MusicBean.class, WhereBuilder.b("audioId", "=", musicBean.audioId));
                MusicManager.getInstance().mMusicList.remove(musicBean);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void delete(List<MusicBean> musicList) {
        if (musicList != null) {
            try {
                // Deletes by the beans' primary keys, so beans never saved (id 0) match nothing.
                mdb.delete(musicList);
                MusicManager.getInstance().mMusicList.removeAll(musicList);
            } catch (DbException e) {
                e.printStackTrace();

            }

        }

    }

    @Override
    public boolean delete() {
        boolean deleteTable = false;
        try {
            // Clears every row but keeps the table.
            mdb.delete(MusicBean.class);
            MusicManager.getInstance().mMusicList.clear();
            deleteTable = true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return deleteTable;
    }
}
