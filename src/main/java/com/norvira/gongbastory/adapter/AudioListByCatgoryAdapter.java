/*
 * Shows MoreAudioBean rows, each with a cover, a name and a checkbox, and keeps each row's checked
 * flag on its bean. An editing flag set by isEditingState decides whether the checkboxes appear.
 * The select-all and toggle methods change the flags and then call notifyDataSetChanged, so
 * convertViewData redraws every row from them.
 */
package com.norvira.gongbastory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.adapter.base.CommonBaseAdapter;
import com.norvira.gongbastory.adapter.base.CommonViewHolder;
import com.norvira.gongbastory.bean.request.MoreAudioBean;
import com.norvira.gongbastory.utils.Xutils3ImageUtil;

public class AudioListByCatgoryAdapter extends CommonBaseAdapter<MoreAudioBean> {


    /**
     * Editing mode. It is false until isEditingState(true) is called, so checkboxes start hidden.
     */
    private boolean isShow=false;

    public AudioListByCatgoryAdapter(Context context, boolean isCircle) {
        super(context, isCircle);
    }



    @Override
    public int getItemViewType(int position) {
        return R.layout.item_catgory_album;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_catgory_album;
    }


    @Override
    public void convertViewData(int position, int viewType, MoreAudioBean moreAudioBean, CommonViewHolder viewHolder) {

        CheckBox tbSelectAudio = viewHolder.getView(R.id.tbSelectAudio);
        // Disabled so a touch on the box itself never changes it; its state comes only from
        // moreAudioBean.isChecked, which the select methods below set.
        tbSelectAudio.setEnabled(false);
        ImageView ivAudioPic = viewHolder.getView(R.id.ivAudioPic);
        TextView tvAudioName = viewHolder.getView(R.id.tvAudioName);
        if (isShow){
            tbSelectAudio.setVisibility(View.VISIBLE);
            // The checked state is applied only while visible; hidden boxes keep whatever state
            // the reused view had.
            tbSelectAudio.setChecked(moreAudioBean.isChecked);
        }else {
            tbSelectAudio.setVisibility(View.GONE);
        }
        Xutils3ImageUtil.displayImage(ivAudioPic, moreAudioBean.audioBean.icon, R.drawable.audio_default_icon, true);
        tvAudioName.setText(moreAudioBean.audioBean.audio_name);
    }

    @Override
    public int getRightLayoutId(int viewType) {
        return -1;
    }

    /**
     * Writes the same flag to every loaded item, then redraws. For example, true checks all rows;
     * on an empty list only the refresh happens.
     */
    public void isSelectAllAudio(boolean isChecked){
        for (MoreAudioBean moreAudioBean : getData()) {
            moreAudioBean.isChecked=isChecked;
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the flag of the item at position, so two calls with the same index restore it.
     * position must be a valid index into the data.
     */
    public void isSelectSingleAudio(int position){
        MoreAudioBean moreAudioBean = getItem(position);
        moreAudioBean.isChecked=!moreAudioBean.isChecked;
        notifyDataSetChanged();
    }
    public void isEditingState(boolean isShow){
        this.isShow=isShow;
        notifyDataSetChanged();
    }


}
