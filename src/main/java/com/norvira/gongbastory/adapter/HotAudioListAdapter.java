/*
 * Binds HotAudioBean items into rows of one fixed layout: every position reports the same view
 * type and layout id, and convertViewData fills the cover image, the name and a bottom view. No
 * right-side layout is supplied.
 */
package com.norvira.gongbastory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.adapter.base.CommonBaseAdapter;
import com.norvira.gongbastory.adapter.base.CommonViewHolder;
import com.norvira.gongbastory.bean.HotAudioBean;
import com.norvira.gongbastory.utils.Xutils3ImageUtil;

public class HotAudioListAdapter extends CommonBaseAdapter<HotAudioBean> {

    public HotAudioListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_common_hot;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_common_hot;
    }


    @Override
    public void convertViewData(int position, int viewType, HotAudioBean audioBean, CommonViewHolder viewHolder) {
        ImageView ivAudioPic = viewHolder.getView(R.id.ivAudioPic);
        TextView tvAudioName = viewHolder.getView(R.id.tvAudioName);
        View vBottom = viewHolder.getView(R.id.vBottom);

        Xutils3ImageUtil.displayImage(ivAudioPic, audioBean.icon, R.drawable.audio_default_icon, true);
        tvAudioName.setText(audioBean.name);
        // The bottom view shows only from the fourth row on. For example, positions 0, 1 and 2 get
        // GONE and position 3 gets VISIBLE; setting both values resets reused rows.
        vBottom.setVisibility(position > 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getRightLayoutId(int viewType) {
        return -1;
    }
}
