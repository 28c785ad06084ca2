/*
 * Runs the album tab: a grid of up to six audio items for the current category, four quick
 * category tabs, a picker for all categories and a link to the full list. The selected field holds
 * the category index, with -1 meaning all. Every path that changes it also calls audioList, with
 * CommonUtil.appendJson for an index or appendAllJson for -1, so the grid follows it. The full
 * picker is SelectCatgoryActivity started for a result, and onActivityResult takes its index and
 * label back. Grid taps queue the single item via AddAudioManager.
 */
package com.norvira.gongbastory.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.adapter.AudioListAdapter;
import com.norvira.gongbastory.base.BaseFragment;
import com.norvira.gongbastory.bean.AudioBean;
import com.norvira.gongbastory.bean.ErrorBean;
import com.norvira.gongbastory.http.HttpRequestManager;
import com.norvira.gongbastory.http.RequestCallback;
import com.norvira.gongbastory.player.manager.AddAudioManager;
import com.norvira.gongbastory.player.utils.AudioCatgoryEnum;
import com.norvira.gongbastory.ui.activity.AudioListByCatgoryActivity;
import com.norvira.gongbastory.ui.activity.SelectCatgoryActivity;
import com.norvira.gongbastory.utils.CommonUtil;
import com.norvira.gongbastory.utils.JsonParser;
import com.norvira.gongbastory.utils.LogUtil;
import com.norvira.gongbastory.utils.NetworkUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_audio_album)
public class AudioFragment extends BaseFragment {

    private static final String TAG = AudioFindFragment.class.getSimpleName();
    /**
     * Request code for the picker. onActivityResult ignores results that arrive under any other
     * code.
     */
    private static final int REQUEST_CODE=100;
    /**
     * The code SelectCatgoryActivity passes to setResult with a picked category.
     */
    public static final int RESULT_CODE_CATGORY=101;

    @ViewInject(R.id.tvAllClassify)
    private TextView tvAllClassify;
    @ViewInject(R.id.gvAudio)
    private GridView gvAudio;
    @ViewInject(R.id.layoutEmptyView)
    private LinearLayout layoutEmptyView;
    @ViewInject(R.id.tvError)
    private TextView tvError;

    private AudioListAdapter audioListAdapter;

    /**
     * Current category index into AudioCatgoryEnum, or -1 for all. It is compared before
     * reloading, so choosing the current category again does nothing.
     */
    private int selected=-1;

    @Event(value = {R.id.tvStory, R.id.tvSong, R.id.tvChinese, R.id.tvEnglish
            ,R.id.tvAllClassify,R.id.tvMoreContent})
    private void onClick(View view) {
        switch (view.getId()) {
            // The picker answers through onActivityResult below, not here.
            case R.id.tvAllClassify:
                //全部分类
                startActivityForResult(new Intent(getContext(), SelectCatgoryActivity.class),REQUEST_CODE);
                break;
            case R.id.tvStory:
                //故事分类
                if(selected!=0){
                    selected=0;
                    audioList(CommonUtil.appendJson(0),true);
                    tvAllClassify.setText(AudioCatgoryEnum.values()[selected].getValue());
                }
                break;
            case R.id.tvSong:
                //儿歌分类
                if(selected!=6){
                    selected=6;
                    audioList(CommonUtil.appendJson(6),true);
                    tvAllClassify.setText(AudioCatgoryEnum.values()[selected].getValue());
                }
                break;
            case R.id.tvChinese:
                //国学分类
                if(selected!=9){
                    selected=9;
                    audioList(CommonUtil.appendJson(9),true);
                    tvAllClassify.setText(AudioCatgoryEnum.values()[selected].getValue());
                }

                break;
            case R.id.tvEnglish:
                //英语分类
                if(selected!=12){
                    selected=12;
                    audioList(CommonUtil.appendJson(12),true);
                    tvAllClassify.setText(AudioCatgoryEnum.values()[selected].getValue());
                }
                break;
            case R.id.tvMoreContent:
                //更多内容
                Intent intent=new Intent(getActivity(), AudioListByCatgoryActivity.class);
                // Passes the current filter on: for selected 9 the extra is appendJson(9), and
                // with nothing picked it is appendAllJson().
                intent.putExtra("catgory_json",selected>-1?CommonUtil.appendJson(selected):CommonUtil.appendAllJson());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initView() {
        audioListAdapter = new AudioListAdapter(getActivity());
        gvAudio.setAdapter(audioListAdapter);
        gvAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddAudioManager.getInstance().add(audioListAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void initData() {
        // The first load asks for all categories without showing the loading dialog.
        audioList(CommonUtil.appendAllJson(),false);
    }

    @Override
    public void refreshData() {
        // Refresh drops any picked category back to all, so the tabs will reload even for the
        // category picked before.
        selected=-1;
        audioList(CommonUtil.appendAllJson(),false);
    }

    /**
     * isProgress controls only whether the loading dialog appears; both callbacks call
     * dismissLoading either way. A failed or empty load clears the adapter, so old items are not
     * left beside the error text.
     */
    private void audioList(String catagory_json, boolean isProgress) {
        if (!NetworkUtil.checkingNetStatus(getContext())) {
            audioListAdapter.clear();
            layoutEmptyView.setVisibility(View.VISIBLE);
            tvError.setText(R.string.network_bad);
        }
        if (isProgress)
            showLoading(getString(R.string.loading));

        HttpRequestManager.getInstance().audioList("", 0, 30, catagory_json, 2, 1, new RequestCallback() {
            @Override
            public void error(ErrorBean errorBean) {
                LogUtil.i(TAG, "error=" + errorBean.toString());
                dismissLoading();
                audioListAdapter.clear();
                layoutEmptyView.setVisibility(View.VISIBLE);
                tvError.setText(R.string.error_loading);
            }

            @Override
            public void response(String json) {
                LogUtil.i(TAG, "response=" + json);
                dismissLoading();
                List<AudioBean> audioBeanList = JsonParser.parseAudioList(json);
                if (audioBeanList != null && audioBeanList.size() > 0) {
                    layoutEmptyView.setVisibility(View.GONE);
                    // Example: 30 results with a start of 20 show items 20 to 25. Six or fewer
                    // results are shown as they are.
                    int index = CommonUtil.randomInt(audioBeanList.size());
                    audioListAdapter.clear();
                    audioListAdapter.addAll(audioBeanList.size() > 6 ?
                            audioBeanList.subList(index, index + 6) : audioBeanList);
                    audioListAdapter.notifyDataSetChanged();
                    gvAudio.smoothScrollToPosition(0);
                } else {
                    audioListAdapter.clear();
                    layoutEmptyView.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.error_loading);
                }
                LogUtil.i(TAG, "audioList-size=" + audioBeanList.size());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE:
                switch (resultCode){
                    case RESULT_CODE_CATGORY:
                        if(data!=null){
                            // -2 marks a missing extra. The >= 0 test below rejects it along with
                            // any other negative index.
                            int selected_temp=data.getIntExtra("selected",-2);
                            String catagory=data.getStringExtra("catagory");
                            // An index equal to the current one means no reload. Otherwise the
                            // picker's catagory extra, the enum value, becomes the label, and that
                            // category loads with the dialog.
                            if(selected_temp>=0 && selected_temp!=selected){
                                tvAllClassify.setText(catagory);
                                selected=selected_temp;
                                audioList(CommonUtil.appendJson(selected_temp),true);
                            }
                        }
                        break;
                }
                break;
        }
    }

}
