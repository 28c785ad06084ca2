/*
 * Lists the play queue of MusicBean items, numbering each row and swapping the number for a
 * playing icon on the track the service is playing or preparing. A row tap hands the whole list
 * and the tapped index to the shared MusicPlayService. The delete button asks for confirmation,
 * then removes the track from MusicManager and from the adapter. If the deleted track was playing,
 * it moves playback on first. It then rescans the service's list and reports the new count to an
 * optional size listener.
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
import com.norvira.gongbastory.player.utils.PalyStateEnum;
import com.norvira.gongbastory.ui.widget.CleanCacheDialog;
import com.norvira.gongbastory.utils.NetworkUtil;
import com.norvira.gongbastory.utils.SpUtil;
import com.norvira.gongbastory.utils.ToastUtil;

public class PlayAudioListAdapter extends CommonBaseAdapter<MusicBean> {

    /**
     * The player service shared by every row. It is used for the playing track, its play state,
     * pausing, switching tracks and rescanning after a delete.
     */
    private MusicPlayService mService;

    /**
     * Receives the number of items left after each delete.
     */
    public interface OnSizeChangedListener{
        void onChang(int size);
    }

    private OnSizeChangedListener mListener;

    public void setmListener(OnSizeChangedListener mListener) {
        this.mListener = mListener;
    }

    public PlayAudioListAdapter(Context context, boolean isCircle, MusicPlayService mService) {
        super(context, isCircle);
        this.mService = mService;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_right;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_right;
    }

    @Override
    public void convertViewData(int position, int viewType, MusicBean bean, CommonViewHolder viewHolder) {

        ImageView iv_playing = viewHolder.getView(R.id.iv_playing);
        TextView txt_position = viewHolder.getView(R.id.txt_position);
        TextView txt_title = viewHolder.getView(R.id.txt_title);
        ImageView tv_delete = viewHolder.getView(R.id.tv_delete);
        LinearLayout item_left = viewHolder.getView(R.id.item_left);

        // Numbers are 1-based, so position 0 shows "1.". The number is hidden on the playing row,
        // and both views are set every time so reused rows are reset.
        txt_position.setText((position + 1) + ".");
        //和正在播放的position对比
        if (position == getPlayPosition()) {
            iv_playing.setVisibility(View.VISIBLE);
            txt_position.setVisibility(View.GONE);
        } else {
            iv_playing.setVisibility(View.GONE);
            txt_position.setVisibility(View.VISIBLE);
        }
        // An empty or null title falls back to the unknown string.
        txt_title.setText(TextUtils.isEmpty(bean.title) ? context.getString(R.string.unknown) : bean.title);
        //删除歌曲
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //警告弹框显示
                new CleanCacheDialog(context)
                        .setContent(context.getString(R.string.delete_song))
                        .setListener(new CleanCacheDialog.DialogListener() {
                            @Override
                            public void click() {
                                //删除歌曲且确定
                                MusicBean info = mService.getPlayingMusic();
                                //从数据库中删除
                                MusicManager.getInstance().delete(bean);

                                // Only when the deleted bean is the playing track is playback
                                // paused and moved on. This happens before remove(bean), so the
                                // index still refers to the list that contains it.
                                if (info != null && bean.audioId.equals(info.audioId)) {
                                    //正在播放的歌曲直接删除
                                    mService.pause();
                                    // Asks for the track after the deleted one. refreshMusic wraps
                                    // an index past the end back to 0.
                                    refreshMusic(position + 1);
                                }
                                // Removal comes after refreshMusic so that position + 1 was
                                // resolved against the unshrunk list.
                                remove(bean);
                                mService.scanMusicFromDB();
                                //刷新数量
                                if (mListener != null) {
                                    // The count is read after removal. For example, deleting from
                                    // five items reports 4.
                                    mListener.onChang(getData().size());
                                }
                                notifyDataSetChanged();
                            }
                        }).create().show();
            }
        });
        item_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row only starts playback when the network check passes; otherwise a
                // toast is shown.
                if (NetworkUtil.checkingNetStatus(context)) {
                    // The whole list and the tapped index go to the service, then rows redraw so
                    // the playing icon moves.
                    mService.updateMusicList(getData(), position);
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(R.string.no_wifi);
                }
            }
        });
    }

    /**
     * 获取正在播放的positon
     */
    private int getPlayPosition() {
        // The stored musicId is matched against each item's audioId; the empty-string default
        // keeps the lookup from receiving null.
        String musicId = (String) SpUtil.getParam(context, "musicId", "");
        // Stays -1, so no row shows the icon, when nothing matches or the service is neither
        // playing nor preparing.
        int position = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(musicId, getData().get(i).audioId)){
                // The loop does not stop at a match, so if two items share the id the later index
                // wins.
                if (PalyStateEnum.isPlaying(mService.mPlayState) || PalyStateEnum.isPreparing(mService.mPlayState)) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * 删除以后刷新音频
     */
    private void refreshMusic(int position) {
        // Wraps the index into the list: a negative index becomes the last item, and an index at
        // or past the size becomes 0. For example, with 5 items, position 5 plays item 0, and
        // position 2 plays item 2.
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
        // Unlike the album adapters, rows here get a right-side layout, the same one
        // RecentPlayAdapter uses.
        return R.layout.play_list_right;
    }
}
