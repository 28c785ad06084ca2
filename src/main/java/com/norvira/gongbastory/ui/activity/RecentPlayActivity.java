/*
 * Recent-play page with a record count, a play-all action and a delete-all action over the records
 * in Xutils3DbManager. initData loads the records once into list and the adapter and switches
 * between the empty view and the manage bar. The adapter's size callback keeps the count text and
 * that switch current as rows change. Play all hands list to the play service from index 0, delete
 * all clears the database and the adapter after confirmation, and the go-watch button asks the
 * main screen to show its find tab.
 */
package com.norvira.gongbastory.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.adapter.RecentPlayAdapter;
import com.norvira.gongbastory.base.NeoBaseActivity;
import com.norvira.gongbastory.eventbus.EventbusType;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.player.MusicPlayService;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.manager.Xutils3DbManager;
import com.norvira.gongbastory.ui.widget.CleanCacheDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recent_play)
public class RecentPlayActivity extends NeoBaseActivity {
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.recent_list)
    private ListView recent_list;
    @ViewInject(R.id.rl_empty)
    private LinearLayout rl_empty;
    @ViewInject(R.id.tv_total_music)
    private TextView tv_total_music;
    @ViewInject(R.id.ll_manage)
    private RelativeLayout ll_manage;
    private RecentPlayAdapter adapter;
    /**
     * Play service taken once in initView and shared by the adapter and deleteAll.
     */
    private MusicPlayService mService;
    /**
     * Loaded once in initData and used by play all.
     */
    private List<MusicBean> list;

    @Override
    public void initView() {
        // Fills an inherited field; the same id is also handled in onClick.
        go_to_play_page = findViewById(R.id.go_to_play_page);
        tvTitle.setText(R.string.recent_play);
        View v = new View(this);
        // A 100-pixel empty footer adds space below the last row.
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        recent_list.addFooterView(v);
        mService = getPlayService();
        adapter = new RecentPlayAdapter(this, true, mService);
        recent_list.setAdapter(adapter);
        recent_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll callback redraws each visible row.
                for (int i = 0; i < recent_list.getChildCount(); i++) {
                    recent_list.getChildAt(i).invalidate();
                }
            }
        });
        adapter.setOnSizeChanedListener(new RecentPlayAdapter.OnSizeChangedListener() {
            @Override
            public void onChang(int size) {
                // For example, size 3 fills R.string.music_count with "3".
                tv_total_music.setText(getString(R.string.music_count, String.valueOf(size)));
                // At zero the empty view replaces the manage bar and onChange(null) runs, as it
                // does after deleteAll.
                if (size == 0) {
                    rl_empty.setVisibility(View.VISIBLE);
                    ll_manage.setVisibility(View.GONE);
                    onChange(null);
                }
            }
        });
    }

    @Override
    public void initData() {
        list = Xutils3DbManager.getInstance().query(true);
        // A null or empty result shows the empty view and leaves the adapter empty.
        if (list != null && list.size() != 0) {
            rl_empty.setVisibility(View.GONE);
            ll_manage.setVisibility(View.VISIBLE);
            tv_total_music.setText(getString(R.string.music_count, String.valueOf(list.size())));
            adapter.addAll(list);
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            ll_manage.setVisibility(View.GONE);
        }
    }

    @Event({R.id.go_to_play_page, R.id.tv_play_all, R.id.tv_delete_all, R.id.txt_go_watch, R.id.ivBack, R.id.iv_bottom})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_to_play_page:
            case R.id.iv_bottom:
                gotoAudioPlayingFragment();
                break;
            case R.id.tv_play_all:
                if (list != null && list.size() != 0) {
                    // Replaces the play service's list with all loaded records, starting at index
                    // 0.
                    getPlayService().updateMusicList(list, 0);
                }
                break;
            case R.id.tv_delete_all:
                deleteAll();
                break;
            case R.id.txt_go_watch:
                // Makes GongBaStoryMainActivity switch to tab 0 before this page closes.
                EventBus.getDefault().post(new MessageEvent(EventbusType.TYPE_GOTO_FIND_FRAGMENT));
                finish();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    private void deleteAll() {
        new CleanCacheDialog(this).setContent(context.getString(R.string.is_clean_all)).setListener(new CleanCacheDialog.DialogListener() {
            @Override
            public void click() {
                // The database is cleared first; the loop then checks the rows the adapter still
                // holds for the playing audio.
                Xutils3DbManager.getInstance().delete();
                //判断删除列表中有没有当前播放的歌曲，如果有暂停播放
                MusicBean playingBean = mService.getPlayingMusic();
                // An empty adapter skips the pause check and the view updates.
                if (adapter.getCount() != 0) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        // Pauses at most once, on the first row whose audioId matches the playing
                        // music.
                        if ((playingBean != null) && TextUtils.equals(playingBean.audioId, adapter.getData().get(i).audioId)) {
                            mService.pause();
                            break;
                        }
                    }
                    // After clearing, this code switches the empty view and manage bar directly,
                    // the same way the size callback does at zero.
                    adapter.clear();
                    rl_empty.setVisibility(View.VISIBLE);
                    ll_manage.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    onChange(null);
                }
            }
        }).create().show();
    }

    /**
     * 接收事件
     */
    @Override
    public void eventbus(MessageEvent event) {
        switch (event.type) {
            // Pauses playback, just as in the main activity.
            case EventbusType.TYPE_NET_UNCONNECT:
                getPlayService().pause();
                break;
        }
    }

    @Override
    public void functionKey() {

    }
}
