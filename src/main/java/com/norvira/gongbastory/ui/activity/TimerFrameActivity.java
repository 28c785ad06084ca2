/*
 * Shows four sleep-timer choices (txt_always, 15, 30 and 45 minutes) and applies a tap at once. A
 * tap highlights the chosen view, asks the play service to start its quit timer with the length in
 * milliseconds, and stores the choice as 1 to 4 under the preference key current_time_switch.
 * initView reads that key back to restore the highlight. TimingActivity uses the same key, so both
 * screens show the same choice. Tapping view_dismiss closes the screen.
 */
package com.norvira.gongbastory.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.base.BaseActivity;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.player.MusicPlayService;
import com.norvira.gongbastory.utils.SpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.timer_pop_dialog)
public class TimerFrameActivity extends BaseActivity {
    @ViewInject(R.id.txt_always)
    TextView txt_always;

    @ViewInject(R.id.txt_15)
    TextView txt_15;

    @ViewInject(R.id.txt_30)
    TextView txt_30;

    @ViewInject(R.id.txt_45)
    TextView txt_45;

    /**
     * Holds the four choice views in order so setTextColor can reset them all. It is filled in
     * initView, which must run before any click.
     */
    TextView[] time_switches;
    /**
     * go_to_play_page is bound here but has no case, so tapping it does nothing.
     */
    @Event(value = {R.id.view_dismiss, R.id.txt_always, R.id.txt_15, R.id.txt_30, R.id.txt_45, R.id.go_to_play_page})
    private void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.view_dismiss:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        time_switches = new TextView[]{txt_always, txt_15, txt_30, txt_45};
        // A missing key falls back to 1, the txt_always choice. A stored value outside 1 to 4
        // matches no case and leaves every view in its layout colour.
        int time_switch = (int) SpUtil.getParam(TimerFrameActivity.this,"current_time_switch",1);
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

    }

    /**
     * Converts minutes to milliseconds: 15 gives 900000, and the txt_always choice passes -1,
     * which sends -60000. Without a play service no timer is started, yet onClick still highlights
     * and saves the choice.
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
        SpUtil.setParam(TimerFrameActivity.this,"current_time_switch",_switch);
    }

    /**
     * Paints every choice in the inactive colour first, then the one for flag in the highlight
     * colour. A valid flag of 1 to 4 therefore leaves exactly one view highlighted.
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
}
