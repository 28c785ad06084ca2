/*
 * Full-screen sleep-timer page with a title bar, offering the same four choices as
 * TimerFrameActivity and applying them the same way. A tap highlights the choice, starts the play
 * service's quit timer in milliseconds and saves 1 to 4 under current_time_switch. Both screens
 * share that key, so initView restores whichever choice was last picked on either one. The page
 * also pauses playback on a network-loss event, and it can open the player or finish via back.
 */
package com.norvira.gongbastory.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.base.NeoBaseActivity;
import com.norvira.gongbastory.eventbus.EventbusType;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.player.MusicPlayService;
import com.norvira.gongbastory.utils.SpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_timing)
public class TimingActivity extends NeoBaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.txt_always)
    TextView txt_always;

    @ViewInject(R.id.txt_15)
    TextView txt_15;

    @ViewInject(R.id.txt_30)
    TextView txt_30;

    @ViewInject(R.id.txt_45)
    TextView txt_45;

    /**
     * The four choice views in tap order. initView builds this array before painting the saved
     * choice, because setTextColor loops over it.
     */
    TextView[] time_switches;

    @Override
    public void initView() {
        // go_to_play_page is inherited, so it is found by id here instead of being injected.
        go_to_play_page = findViewById(R.id.go_to_play_page);
        tvTitle.setText(R.string.sleep_timer);
        time_switches = new TextView[]{txt_always, txt_15, txt_30, txt_45};
        // A missing key yields 1. Any value other than 1 to 4 leaves the layout colours untouched.
        int time_switch = (int) SpUtil.getParam(this,"current_time_switch",1);
        switch (time_switch){
            case 1:
                setTextColor(1);
                break;
            case 2:
                setTextColor(2);
                break;
            case 3:
                setTextColor(3);
                break;
            case 4:
                setTextColor(4);
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void eventbus(MessageEvent event) {
        switch (event.type){
            // Playback is paused when the network goes.
            case EventbusType.TYPE_NET_UNCONNECT:
                getPlayService().pause();
                break;
        }
    }

    /**
     * Unlike TimerFrameActivity, go_to_play_page opens the player here, and ivBack is the only way
     * to close; there is no dismiss area.
     */
    @Event(value = {R.id.txt_always, R.id.txt_15, R.id.txt_30, R.id.txt_45,R.id.go_to_play_page,R.id.ivBack})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_play_page:
                gotoAudioPlayingFragment();
                break;
            case R.id.txt_always:
                setTextColor(1);
                startTimer(-1);
                saveCurrentSwitch(1);
                break;
            case R.id.txt_15:
                setTextColor(2);
                startTimer(15);
                saveCurrentSwitch(2);
                break;
            case R.id.txt_30:
                setTextColor(3);
                startTimer(30);
                saveCurrentSwitch(3);
                break;
            case R.id.txt_45:
                setTextColor(4);
                startTimer(45);
                saveCurrentSwitch(4);
                break;
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * minute * 60 * 1000 turns 30 into 1800000 ms, and -1 into -60000. With no service there is no
     * timer, though onClick still saves and highlights the choice.
     */
    private void startTimer(int minute){
        MusicPlayService service =  getPlayService();
        if(service != null){
            //设置定时
            if(minute==-1){
                service.startQuitTimer(minute*60*1000);
            }else {
                service.startQuitTimer(minute * 60 * 1000);
            }

        }
    }

    private void saveCurrentSwitch(int _switch){
        SpUtil.setParam(this,"current_time_switch",_switch);
    }

    /**
     * Resets all four views to the inactive colour, then highlights the one for flag. A flag
     * outside 1 to 4 leaves none highlighted.
     */
    private void setTextColor(int flag){
        for(TextView textView:time_switches)
            textView.setTextColor(Color.parseColor("#b0bfcb"));

        switch (flag){
            case 1:
                txt_always.setTextColor(Color.parseColor("#29c1f6"));
                break;
            case 2:
                txt_15.setTextColor(Color.parseColor("#29c1f6"));
                break;
            case 3:
                txt_30.setTextColor(Color.parseColor("#29c1f6"));
                break;
            case 4:
                txt_45.setTextColor(Color.parseColor("#29c1f6"));
                break;
        }
    }

    @Override
    public void functionKey() {

    }

}
