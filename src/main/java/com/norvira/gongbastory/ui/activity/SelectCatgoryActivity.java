/*
 * Lets the user pick one audio category and hands it back to the screen that started it. Each
 * category view maps to a fixed index from 0 to 14, and that index is used as an ordinal into
 * AudioCatgoryEnum, so the index order must match the enum's declaration order. A pick goes back
 * through setResult with AudioFragment.RESULT_CODE_CATGORY plus the index and the enum's value,
 * and AudioFragment.onActivityResult reads both. Back finishes with no result set, and the
 * play-page view opens the player instead.
 */
package com.norvira.gongbastory.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.base.NeoBaseActivity;
import com.norvira.gongbastory.eventbus.EventbusType;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.player.utils.AudioCatgoryEnum;
import com.norvira.gongbastory.ui.fragment.AudioFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_catgory)
public class SelectCatgoryActivity extends NeoBaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    /**
     * Index of the picked category, or -1 for none. Only a value other than -1 after the switch
     * produces a result and closes the screen.
     */
    private int selected=-1;

    @Event(value = {R.id.go_to_play_page, R.id.tvStorySleep, R.id.tvStoryBoy, R.id.tvStoryGirl, R.id.tvStoryClassic, R.id.tvStoryIdiom, R.id.tvStoryFable, R.id.tvSongClassic, R.id.tvSongMusic, R.id.tvSongHabit, R.id.tvPoetryAncient, R.id.tvPoetryChinese, R.id.tvPoetryReading, R.id.tvEnglishSong, R.id.tvEnglishStory, R.id.tvEnglishInitiation, R.id.ivBack})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvStorySleep:
                selected=0;
                break;
            case R.id.tvStoryBoy:
                selected=1;
                break;
            case R.id.tvStoryGirl:
                selected=2;
                break;
            case R.id.tvStoryClassic:
                selected=3;
                break;
            case R.id.tvStoryIdiom:
                selected=4;
                break;
            case R.id.tvStoryFable:
                selected=5;
                break;
            case R.id.tvSongClassic:
                selected=6;
                break;
            case R.id.tvSongMusic:
                selected=7;
                break;
            case R.id.tvSongHabit:
                selected=8;
                break;
            case R.id.tvPoetryAncient:
                selected=9;
                break;
            case R.id.tvPoetryChinese:
                selected=10;
                break;
            case R.id.tvPoetryReading:
                selected=11;
                break;
            case R.id.tvEnglishSong:
                selected=12;
                break;
            case R.id.tvEnglishStory:
                selected=13;
                break;
            case R.id.tvEnglishInitiation:
                selected=14;
                break;
            case R.id.go_to_play_page:
                gotoAudioPlayingFragment();
                break;
            // Unlisted ids fall back to -1, so no result is sent for them.
            default:
                selected=-1;
                break;
        }
        // ivBack and go_to_play_page leave the index at -1, so they skip this block. Example:
        // tapping tvSongHabit sets 8, which sends the extras selected=8 and
        // catagory=AudioCatgoryEnum.values()[8].getValue().
        if (selected != -1) {
            Intent intent = new Intent();
            intent.putExtra("selected", selected);
            intent.putExtra("catagory", AudioCatgoryEnum.values()[selected].getValue());
            setResult(AudioFragment.RESULT_CODE_CATGORY, intent);
            finish();
        }
    }
    @Override
    public void initView() {
        // go_to_play_page is an inherited field, so it is looked up by hand here rather than
        // through @ViewInject.
        go_to_play_page = findViewById(R.id.go_to_play_page);
        tvTitle.setText(R.string.classify);

    }

    @Override
    public void initData() {

    }

    @Override
    public void eventbus(MessageEvent event) {
        switch (event.type){
            // Playback is paused when the network goes while this screen is shown.
            case EventbusType.TYPE_NET_UNCONNECT:
                getPlayService().pause();
                break;
        }
    }

    @Override
    public void functionKey() {
    }
}
