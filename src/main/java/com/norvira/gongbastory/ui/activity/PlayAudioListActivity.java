/*
 * Shows the recent-play records from Xutils3DbManager in a list and lets the user clear them all.
 * initView sets up the adapter with the play service, and initData fills it, showing a toast and
 * closing the screen when there are no records. The screen also closes when the adapter reports
 * zero items or after a clear.
 */
package com.norvira.gongbastory.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.adapter.PlayAudioListAdapter;
import com.norvira.gongbastory.base.BaseActivity;
import com.norvira.gongbastory.eventbus.EventbusType;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.manager.Xutils3DbManager;
import com.norvira.gongbastory.ui.widget.CleanCacheDialog;
import com.norvira.gongbastory.utils.ToastUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_play_audio_list)
public class PlayAudioListActivity extends BaseActivity {
    @ViewInject(R.id.lv_recently)
    private ListView lv_recently;
    private PlayAudioListAdapter adapter;
    /**
     * Records loaded once in initData.
     */
    private List<MusicBean> list;

    @Event({R.id.img_dismiss, R.id.clean_up})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_dismiss:
                finish();
                break;
            case R.id.clean_up:
                clean();
                break;
        }
    }

    private void clean() {
        // The deletion runs only after the user confirms in CleanCacheDialog.
        new CleanCacheDialog(this).setContent(context.getString(R.string.is_clean_all)).setListener(new CleanCacheDialog.DialogListener() {
            @Override
            public void click() {
                // The database is cleared first; the loop below then reads the rows the adapter
                // still holds to find the playing audio.
                Xutils3DbManager.getInstance().delete();
                //判断删除列表中有没有当前播放的歌曲，如果有暂停播放
                MusicBean playingBean = getPlayService().getPlayingMusic();
                // With an empty adapter nothing more happens and the screen stays open.
                if (adapter.getCount() != 0) {
                    // Pauses at most once, on the first row whose audioId matches the playing
                    // music.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if ((playingBean != null) && TextUtils.equals(playingBean.audioId, adapter.getItem(i).audioId)) {
                            getPlayService().pause();
                            break;
                        }
                    }
                    adapter.clear();
                    finish();
                }
            }
        }).create().show();

    }

    @Override
    public void initView() {

        adapter = new PlayAudioListAdapter(this, true, getPlayService());
        // A 100-pixel empty footer adds space below the last row.
        View v = new View(this);
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        lv_recently.addFooterView(v);
        lv_recently.setAdapter(adapter);
        lv_recently.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll callback redraws each visible row.
                for (int i = 0; i < lv_recently.getChildCount(); i++) {
                    lv_recently.getChildAt(i).invalidate();
                }
            }
        });
        adapter.setmListener(new PlayAudioListAdapter.OnSizeChangedListener() {
            @Override
            public void onChang(int size) {
                // An adapter size of zero closes the screen.
                if (size == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        list = Xutils3DbManager.getInstance().query(true);
        if (list == null || list.size() == 0) {
            ToastUtil.showToast(getString(R.string.no_watch_record));
            finish();
            return;
        }
        adapter.addAll(list);
    }

    @Override
    public void eventbus(MessageEvent event) {
        switch (event.type) {
            // Only redraws the rows. It does not reload the list.
            case EventbusType.TYPE_AUDIO_NEXT:
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
