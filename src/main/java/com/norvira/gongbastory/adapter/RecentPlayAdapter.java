/*
 * Shows recently played MusicBean items with a cover, title, artist and duration, and wires each
 * row to the shared MusicPlayService. A row tap sends the list and index to the service when the
 * network check passes. The delete button confirms, then drops the track from MusicManager, moves
 * playback on if it was the playing track, removes it from the adapter, rescans and reports the
 * remaining count. The steps match PlayAudioListAdapter; this class declares its own size-listener
 * interface.
 */
package com.norvira.gongbastory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.adapter.base.CommonBaseAdapter;
import com.norvira.gongbastory.adapter.base.CommonViewHolder;
import com.norvira.gongbastory.player.MusicPlayService;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.ui.widget.CleanCacheDialog;
import com.norvira.gongbastory.utils.CommonUtil;
import com.norvira.gongbastory.utils.NetworkUtil;
import com.norvira.gongbastory.utils.ToastUtil;
import com.norvira.gongbastory.utils.Xutils3ImageUtil;

public class RecentPlayAdapter extends CommonBaseAdapter<MusicBean> {

    /**
     * The service shared by every row; it is read for the playing track and told to pause, switch,
     * rescan or play a list.
     */
    private MusicPlayService mService;

    private OnSizeChangedListener mListener;
    /**
     * The listener is optional; deletes check it for null before reporting the count.
     */
    public void setOnSizeChanedListener(OnSizeChangedListener listener){
        mListener=listener;
    }

    public RecentPlayAdapter(Context context, boolean isCircle, MusicPlayService mService) {
        super(context, isCircle);
        this.mService = mService;
    }



    @Override
    public int getItemViewType(int position) {
        return R.layout.play_list_item;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.play_list_item;
    }

    @Override
    public void convertViewData(int position, int viewType, MusicBean bean, CommonViewHolder viewHolder) {
        ImageView iv_play= viewHolder.getView(R.id.iv_play);
        TextView song_name= viewHolder.getView(R.id.song_name);
        TextView txt_author= viewHolder.getView(R.id.txt_author);
        TextView txt_duration= viewHolder.getView(R.id.txt_duration);
        ImageView tv_delete= viewHolder.getView(R.id.tv_delete);
        LinearLayout item_left= viewHolder.getView(R.id.item_left);

        // The 1000L literal makes the product a long. For example, a duration of 90 becomes 90000
        // before it goes to formatTime.
        long duration= bean.duration *1000L;
        // Empty or null title and artist fall back to the unknown and no-name strings.
        song_name.setText(TextUtils.isEmpty(bean.title)?context.getString(R.string.unknown):bean.title);
        txt_author.setText(TextUtils.isEmpty(bean.artist)?context.getString(R.string.no_name):bean.artist);
        Xutils3ImageUtil.displayImage(iv_play, bean.coverPath, R.drawable.audio_default_icon, true);
        // A zero duration hides the label; any other shows it again on a reused row.
        if (duration==0){
            txt_duration.setVisibility(View.GONE);
        }else {
            txt_duration.setVisibility(View.VISIBLE);
            txt_duration.setText(CommonUtil.formatTime(duration));
        }
        //删除音频
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CleanCacheDialog(context)
                        .setContent(context.getString(R.string.delete_song))
                        .setListener(new CleanCacheDialog.DialogListener() {
                            @Override
                            public void click() {
                                MusicBean info = mService.getPlayingMusic();
                                MusicManager.getInstance().delete(bean);
                                // The playing track is compared only when the service reports one;
                                // if none is playing, the delete just removes the row.
                                if (info != null && bean!=null ) {
                                    if (bean.audioId.equals(info.audioId)) {
                                        //正在播放的歌曲直接删除
                                        mService.pause();
                                        // Runs before remove(bean), so position + 1 is the next
                                        // item in the unshrunk list. Deleting the last item wraps
                                        // to index 0.
                                        refreshMusic(position + 1);
                                    }
                                }
                                remove(bean);
                                // Rescanning runs after the in-memory removal, so the service
                                // reloads a store that no longer has the track.
                                mService.scanMusicFromDB();
                                //刷新数量
                                if (mListener!=null){
                                    // Reports the count after removal; for example, three items
                                    // become 2.
                                    mListener.onChang(getData().size());
                                }
                                notifyDataSetChanged();
                            }
                        }).create().show();
            }
        });
        //列表点击
        item_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.checkingNetStatus(context)) {
                    // Unlike the play-queue adapter, no redraw follows the tap, since these rows
                    // show no playing marker.
                    mService.updateMusicList(getData(), position);
                } else {
                    ToastUtil.showToast(R.string.no_wifi);
                }
            }
        });

    }

    /**
     * 删除以后刷新音频
     */
    private void refreshMusic(int position) {
        // Wraps the index into the list: a negative index becomes the last item, and an index at
        // or past the size becomes 0. For example, with 4 items, position 4 plays item 0.
        if (position < 0) {
            //这首歌播放表中排在首位
            //则播放最后一首
            position = getData().size() - 1;
        } else {
            //这首歌播放表中排在未位
            //则播放第一首
            if (position >= getData().size()) {
                position = 0;
            }
        }
        mService.refreshMusic(getData().get(position));

    }
    @Override
    public int getRightLayoutId(int viewType) {
        // Rows get the same right-side layout as the play-queue adapter.
        return R.layout.play_list_right;
    }

    /**
     * Receives the remaining item count after each delete. It has the same shape as
     * PlayAudioListAdapter's listener but is a separate type.
     */
    public interface OnSizeChangedListener{
        void onChang(int size);
    }
}
