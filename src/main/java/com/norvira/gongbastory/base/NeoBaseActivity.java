/*
 * Links an activity to the music play service and its PlayFragment overlay. On each resume with no
 * service, it finishes every activity and opens GuideActivity. With a service, it registers itself
 * as the player's listener and shows the current track. Player callbacks then update a rotating
 * cover image and are forwarded to playFragment. Subclasses must assign go_to_play_page before the
 * first resume, because the cover and rotation code uses it. gotoAudioPlayingFragment opens the
 * overlay and resumes playback, and back closes it.
 */
package com.norvira.gongbastory.base;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.listeners.OnPlayerEventListener;
import com.norvira.gongbastory.player.manager.Xutils3DbManager;
import com.norvira.gongbastory.player.utils.PalyStateEnum;
import com.norvira.gongbastory.ui.activity.GuideActivity;
import com.norvira.gongbastory.ui.fragment.PlayFragment;
import com.norvira.gongbastory.utils.ActivityManager;
import com.norvira.gongbastory.utils.CommonUtil;
import com.norvira.gongbastory.utils.LogUtil;
import com.norvira.gongbastory.utils.NetworkUtil;
import com.norvira.gongbastory.utils.ToastUtil;
import com.norvira.gongbastory.utils.Xutils3ImageUtil;

import java.util.List;

public abstract class NeoBaseActivity extends BaseActivity implements OnPlayerEventListener {
    /**
     * Tracks whether the overlay is shown, since a hidden fragment stays attached and non-null.
     */
    private boolean isPlayFragmentShow = false;
    protected ImageView go_to_play_page;
    private Animation circle_anim;

    @Override
    protected void initAudioPlay(){
        if(!isPlayServiceExist()){
            ActivityManager.getInstance().finishAllActivity();
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            initAnim();
            // initAnim runs before the first onChange so rotation can start at once if a track is
            // already playing.
            getPlayService().setOnPlayEventListener(this);
            onChange(getPlayService().getPlayingMusic());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume has called initAudioPlay; when the query returns nothing,
        // onChange(null) resets the cover with an empty path.
        List<MusicBean> list = Xutils3DbManager.getInstance().query(true);
        if (list == null || list.size() == 0)
            onChange(null);
    }

    @Override
    protected void functionFragmentKey() {
        super.functionFragmentKey();
        // Forwarded only while the overlay is visible.
        if(playFragment!=null&&playFragment.isVisible())
            playFragment.functionKey();
    }

    @Override
    public void onPublish(int progress,long totalProcess) {
        if(playFragment!=null)
            playFragment.onPublish(progress,totalProcess);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if(playFragment!=null)
            playFragment.onBufferingUpdate(percent);
    }

    @Override
    public void onChange(MusicBean music) {
        onPlay(music);
        if(playFragment!=null)
            playFragment.onChange(music);
    }

    @Override
    public void onPlayerPause() {
        stopRound();
        if(playFragment!=null)
            playFragment.onPlayerPause();
    }

    @Override
    public void onPlayerResume()
    {
        startRound();
        if(playFragment!=null)
            playFragment.onPlayerResume();
    }

    @Override
    public void onTimer(long remain) {
        LogUtil.i("timer", CommonUtil.formatTime(remain));
    }

    @Override
    public void onMusicListUpdate()
    {
    }

    private void initAnim(){
        // Loaded once and reused; the linear interpolator keeps the rotation speed even. Until
        // this runs, startRound and stopRound do nothing.
        if(circle_anim==null){
            circle_anim = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);
            circle_anim.setInterpolator(new LinearInterpolator());
        }
    }

    private void startRound(){
        if(circle_anim!=null){
            go_to_play_page.startAnimation(circle_anim);
        }
    }

    private void stopRound(){
        if(circle_anim!=null)
            go_to_play_page.clearAnimation();
    }

    private void onPlay(final MusicBean music) {
        // A null track passes an empty path with the default icon and leaves rotation as it was;
        // otherwise rotation follows whether the service is playing or preparing.
        Xutils3ImageUtil.displayImage(go_to_play_page, music == null?"":music.coverPath , R.drawable.audio_default_icon, true);
        if(music!=null){
            if(PalyStateEnum.isPlaying(getPlayService().mPlayState)||PalyStateEnum.isPreparing(getPlayService().mPlayState)) {
                startRound();
            }else {
                stopRound();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // BaseActivity.onKeyDown also lands here through playFragment.getActivity(), so the first
        // back press hides the overlay instead of leaving.
        if (playFragment != null&&isPlayFragmentShow) {
            hidePlayingFragment();
        }else {
            super.onBackPressed();
        }
    }

    private void hidePlayingFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss avoids the exception a plain commit throws once state is saved;
        // the fragment is kept for the next show.
        ft.setCustomAnimations(0, R.anim.fragment_slide_down);
        ft.hide(playFragment);
        ft.commitAllowingStateLoss();
        isPlayFragmentShow = false;
    }

    private void showPlayingFragment() {
        if(!isPlayFragmentShow) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_slide_up, 0);
            // The first show creates the fragment and replaces whatever sits in the activity's
            // root content container; later shows reuse it.
            if (playFragment == null) {
                playFragment = new PlayFragment();
                ft.replace(android.R.id.content, playFragment);
            } else {
                ft.show(playFragment);
            }
            ft.commitAllowingStateLoss();
            isPlayFragmentShow = true;
        }
    }

    protected void gotoAudioPlayingFragment(){
        if(NetworkUtil.checkingNetStatus(this)){
            showPlayingFragment();
            // The overlay is shown first, so playFragment is set and receives the onChange that
            // follows; with no stored tracks, onChange(null) resets the views instead of resuming.
            getPlayService().scanMusicFromDB();
            List<MusicBean> list = Xutils3DbManager.getInstance().query(true);
            if(list!=null&&list.size()>0){
                getPlayService().playResume();
            } else {
                onChange(null);
            }
        } else {
            // Without network only a toast appears and the overlay stays as it was.
            ToastUtil.showToast(getString(R.string.no_wifi));
        }
    }
}
