/*
 * Lists the audio items of one category, fetched 30 at a time from HttpRequestManager with a JSON
 * string taken from the intent extra "catgory_json". Scrolling to the bottom while idle and not
 * editing advances offset by 30 and requests the next page. Each result is appended to the adapter
 * as an unchecked MoreAudioBean. In normal mode a tap sends one item to AddAudioManager. Edit mode
 * shows a bottom bar for select-all and batch add. isLoading and offset are shared between the
 * scroll listener and the request callbacks, which clear the flag and roll back the page.
 */
package com.norvira.gongbastory.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.adapter.AudioListByCatgoryAdapter;
import com.norvira.gongbastory.base.NeoBaseActivity;
import com.norvira.gongbastory.bean.AudioBean;
import com.norvira.gongbastory.bean.ErrorBean;
import com.norvira.gongbastory.bean.request.MoreAudioBean;
import com.norvira.gongbastory.eventbus.EventbusType;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.http.HttpRequestManager;
import com.norvira.gongbastory.http.RequestCallback;
import com.norvira.gongbastory.player.manager.AddAudioManager;
import com.norvira.gongbastory.utils.JsonParser;
import com.norvira.gongbastory.utils.LogUtil;
import com.norvira.gongbastory.utils.NetworkUtil;
import com.norvira.gongbastory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_audio_list_by_catgory)
public class AudioListByCatgoryActivity extends NeoBaseActivity {

    private static final String TAG = AudioListByCatgoryActivity.class.getSimpleName();
    @ViewInject(R.id.lvCatgoryAlbum)
    private ListView lvCatgoryAlbum;
    @ViewInject(R.id.layoutEmptyView)
    private LinearLayout layoutEmptyView;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    private AudioListByCatgoryAdapter audioListByCatgoryAdapter;
    /**
     * JSON criteria passed unchanged to every page request; an empty value means no request is
     * ever made.
     */
    private String catgoryJson;
    //上拉加载更多
    private View loadmoreView;
    /**
     * Position just past the last visible row, updated in onScroll and compared with total_index
     * to detect the list bottom.
     */
    private int last_index;
    private int total_index;
    // 是否在加载中
    private boolean isLoading;
    @ViewInject(R.id.tvError)
    private TextView tvError;
    @ViewInject(R.id.layoutPlay)
    private RelativeLayout layoutPlay;

    @Override
    public void initData() {
        // With empty criteria nothing is fetched and the empty view stays hidden. Without a
        // network, the error text is shown instead of requesting.
        if (!TextUtils.isEmpty(catgoryJson)) {
            if (NetworkUtil.checkingNetStatus(context)) {
                audioList(offset, catgoryJson);
            } else {
                layoutEmptyView.setVisibility(View.VISIBLE);
                tvError.setText(R.string.network_bad);
            }
        }
    }

    @Override
    public void initView() {
        go_to_play_page= findViewById(R.id.go_to_play_page);
        catgoryJson = getIntent().getExtras().getString("catgory_json", "");
        tvTitle.setText(R.string.more_album);
        audioListByCatgoryAdapter = new AudioListByCatgoryAdapter(this, true);
        lvCatgoryAlbum.setAdapter(audioListByCatgoryAdapter);
        // The footer is inflated with no parent and starts hidden. Adding it as not selectable
        // keeps footer taps out of the item click handler.
        loadmoreView = LayoutInflater.from(this).inflate(R.layout.item_load_more, null);
        loadmoreView.setVisibility(View.GONE);
        lvCatgoryAlbum.addFooterView(loadmoreView, null, false);
        // 上拉加载更多
        lvCatgoryAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底自动加载更多
                if (isEditing == false && last_index == total_index && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    if (NetworkUtil.checkingNetStatus(context)) {
                        // Blocks a second page request while one is in flight; both callbacks
                        // reset it.
                        if (!isLoading) {
                            isLoading = true;
                            loadmoreView.setVisibility(View.VISIBLE);
                            // The offset is advanced before the request so the page starts at the
                            // next 30 items. The error callback steps it back.
                            offset = offset + 30;
                            audioList(offset, catgoryJson);
                        }
                    } else {
                        ToastUtil.showToast(R.string.network_bad);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forces every visible row to redraw on each scroll callback.
                for (int i = 0; i < lvCatgoryAlbum.getChildCount(); i++) {
                    lvCatgoryAlbum.getChildAt(i).invalidate();
                }
                last_index = firstVisibleItem + visibleItemCount;
                total_index = totalItemCount;
            }
        });
        lvCatgoryAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> viewGroup, final View view, int position, long arg3) {
                LogUtil.i("onItemClick--", position+"--"+isEditing);
                // In edit mode a tap toggles that row's selection; otherwise the row's audio is
                // added immediately and the screen stays open.
                if (isEditing) {
                    audioListByCatgoryAdapter.isSelectSingleAudio(position);
                } else {
                    AddAudioManager.getInstance().add(audioListByCatgoryAdapter.getItem(position).audioBean);
                }
            }
        });
    }


    @Event({R.id.tvSelectAll, R.id.tvEditAll, R.id.tvAddAudio, R.id.go_to_play_page, R.id.tvCancle, R.id.ivBack, R.id.layoutPlay})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSelectAll:
                // Flips the check icon, then applies its new state to every row through the
                // adapter.
                ivCheck.setSelected(ivCheck.isSelected() == true ? false : true);
                audioListByCatgoryAdapter.isSelectAllAudio(ivCheck.isSelected());
                break;
            case R.id.tvEditAll:
                // Entering edit mode swaps the edit button for select-all and hides the play bar
                // in favour of the bottom edit container. It also blocks paging, because the
                // scroll listener checks isEditing.
                isEditing = true;
                audioListByCatgoryAdapter.isEditingState(isEditing);
                tvEditAll.setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.VISIBLE);
                layoutPlay.setVisibility(View.GONE);
                ivBottom.setVisibility(View.VISIBLE);
                break;
            case R.id.tvAddAudio:
                // Collects checked items in adapter order. The screen finishes only if at least
                // one item was added; otherwise the user is prompted to select.
                List<AudioBean> l = new ArrayList<>();
                for (MoreAudioBean b : audioListByCatgoryAdapter.getData()) {
                    if (b.isChecked) {
                        l.add(b.audioBean);
                    }
                }
                if (l.size() > 0) {
                    AddAudioManager.getInstance().add(l);
                    finish();
                } else {
                    ToastUtil.showToast(R.string.select_song);
                }
                break;
            case R.id.tvCancle:
                ivCheck.setSelected(false);
                isEditing = false;
                audioListByCatgoryAdapter.isEditingState(isEditing);
                // isEditing was just set to false, so this clears every row's selection before
                // leaving edit mode.
                audioListByCatgoryAdapter.isSelectAllAudio(isEditing);
                tvEditAll.setVisibility(View.VISIBLE);
                tvSelectAll.setVisibility(View.GONE);
                ivBottom.setVisibility(View.GONE);
                layoutPlay.setVisibility(View.VISIBLE);
                break;
            case R.id.layoutPlay:
            case R.id.go_to_play_page:
                gotoAudioPlayingFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void functionKey() {

    }

    // 全选
    @ViewInject(R.id.tvSelectAll)
    private LinearLayout tvSelectAll;
    // 选中状态
    @ViewInject(R.id.ivCheck)
    private ImageView ivCheck;
    // 编辑状态下的父容器
    @ViewInject(R.id.ivBottom)
    private LinearLayout ivBottom;
    // 进入编辑状态的按钮
    @ViewInject(R.id.tvEditAll)
    private TextView tvEditAll;
    // 是否处于编辑状态
    private boolean isEditing = false;
    /**
     * Start index of the most recently requested page, moved in steps of 30 to match the page size
     * sent with each request.
     */
    private int offset = 0;

    /**
     * 专辑列表
     **/
    private void audioList(int off, String json) {
        showLoading(getString(R.string.loading));
        // The page size of 30 must stay equal to the offset step used in the scroll listener and
        // in the error rollback.
        HttpRequestManager.getInstance().audioList("", off, 30, json, 2, 1, new RequestCallback() {
            @Override
            public void error(ErrorBean b) {
                LogUtil.i(TAG, "error=" + b.toString());
                dismissLoading();
                isLoading = false;
                loadmoreView.setVisibility(View.GONE);
                // 加载失败时回退偏移量
                if (offset >= 30) {
                    offset = offset - 30;
                }
                // The error view appears only when nothing is loaded yet; a failed later page
                // leaves the existing rows visible.
                if (audioListByCatgoryAdapter.getCount()<=0) {
                    layoutEmptyView.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.error_loading);
                }
            }

            @Override
            public void response(String msg) {
                dismissLoading();
                LogUtil.i(TAG, "response=" + msg);
                isLoading = false;
                loadmoreView.setVisibility(View.GONE);
                //  反序列化Json串
                List<AudioBean> audioList = JsonParser.parseAudioList(msg);
                // Rows are appended, never replaced, so pages accumulate in request order. An
                // empty later page leaves the list unchanged and keeps the advanced offset.
                if (audioList.size() > 0) {
                    layoutEmptyView.setVisibility(View.GONE);
                    for (AudioBean b : audioList) {
                        audioListByCatgoryAdapter.add(new MoreAudioBean(false, b));
                    }
                    audioListByCatgoryAdapter.notifyDataSetChanged();
                } else {
                    if (audioListByCatgoryAdapter.getCount()<=0) {
                        layoutEmptyView.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.error_loading);
                    }
                }
                LogUtil.i(TAG, "audioList-size=" + audioList.size());
            }
        });
    }

    @Override
    public void eventbus(MessageEvent flag) {
        // Losing network pauses playback through the shared play service.
        switch (flag.type) {
            case EventbusType.TYPE_NET_UNCONNECT:
                getPlayService().pause();
                break;
        }
    }
}
