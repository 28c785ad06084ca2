/*
 * Drives playback end to end through the UI and MusicPlayService: play-mode order at track end,
 * audio focus, the play history saved in the Xutils3 database, the play page controls, the play
 * list and recent-play screens, the sleep timer and cache cleaning. Most tests start from
 * queued(), and later steps rely on its order, so 1002 follows 1001 and 1003 follows 1002.
 */
package com.norvira.gongbastory;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvira.gongbastory.bean.HotAudioBean;
import com.norvira.gongbastory.eventbus.EventbusType;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.player.MusicPlayService;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.player.manager.Xutils3DbManager;
import com.norvira.gongbastory.ui.activity.CleanCacheActivity;
import com.norvira.gongbastory.ui.activity.GongBaStoryMainActivity;
import com.norvira.gongbastory.ui.activity.PlayAudioListActivity;
import com.norvira.gongbastory.ui.activity.RecentPlayActivity;
import com.norvira.gongbastory.ui.activity.TimerFrameActivity;
import com.norvira.gongbastory.ui.activity.TimingActivity;
import com.norvira.gongbastory.ui.fragment.AudioFindFragment;
import com.norvira.gongbastory.ui.fragment.MyInfoFragment;
import com.norvira.gongbastory.ui.fragment.PlayFragment;
import com.norvira.gongbastory.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends AppTest {

    /**
     * Type of each MessageEvent received, in arrival order; filled only while this instance is
     * registered on EventBus, which only the first test does.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.type);
    }

    /**
     * Read anew on each call, since the manager's mService changes and becomes null once the
     * service is destroyed.
     */
    private MusicPlayService service() {
        return MusicManager.getInstance().mService;
    }

    private String playing() {
        return service().getPlayingMusic().audioId;
    }

    /** Main screen with the three bedtime stories queued (1001 playing) and saved. */
    private GongBaStoryMainActivity queued() {
        GongBaStoryMainActivity main = launch();
        // Waits for a non-empty device token to be saved before the tap below; any non-empty value
        // ends the wait.
        idleUntil(() -> !"".equals(SpUtil.getParam(app, "device_token", "")));
        click(inTab(main, AudioFindFragment.class, R.id.tvSleepAccompany));
        idleUntil(() -> player.isPlaying() && saved() == 3);
        return main;
    }

    private int saved() {
        // query(true) may give null, which is counted as an empty history.
        List<MusicBean> saved = Xutils3DbManager.getInstance().query(true);
        return saved == null ? 0 : saved.size();
    }

    private void toEnd() {
        // Seeks to 50 ms before the end and idles 100 ms so the track finishes and the service
        // moves on by the play mode; for a one-minute track that is position 59950.
        service().seekTo(player.getDuration() - 50);
        idle(100);
    }

    private PlayFragment playPage(GongBaStoryMainActivity main, int opener) {
        click(main, opener);
        idle(100);
        // The opener must have put a PlayFragment into android.R.id.content, or this cast fails.
        return (PlayFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceStartsTheTrackAndPlaysOnByPlayMode() {
        // Registered before queued() so the event sent when the first track starts is caught.
        EventBus.getDefault().register(this);
        queued();
        assertTrue(events.contains(EventbusType.TYPE_AUDIO_PLAYING));
        assertEquals("1001", playing());

        // In the starting mode each track end moves one on and wraps: 1001, 1002, 1003, then 1001
        // again after the third toEnd.
        toEnd();
        assertEquals("1002", playing());
        toEnd();
        toEnd();
        assertEquals("wraps round", "1001", playing());
        assertTrue(player.isPlaying());

        SpUtil.setParam(app, "play_mode", 2);
        toEnd();
        assertEquals("1001", playing());
        // Mode 2 replayed 1001 above; mode 1 is only checked to pick some track from the list and
        // keep playing, not which one.
        SpUtil.setParam(app, "play_mode", 1);
        toEnd();
        assertTrue(MusicManager.getInstance().mMusicList.contains(service().getPlayingMusic()));
        assertTrue(player.isPlaying());
    }

    @Test
    public void losingAudioFocusPauses() {
        queued();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the app's last focus request is called directly with AUDIOFOCUS_LOSS,
        // as the system would on a lasting loss.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.isPlaying());
    }

    @Test
    public void playedTracksAreSavedOnceNewestFirstAndOutliveTheService() {
        GongBaStoryMainActivity main = launch();
        GridView hot = inTab(main, AudioFindFragment.class, R.id.gvHotAudio);
        idleUntil(() -> hot.getCount() == 6);
        // Plays first, second, then first again; the history keeps one row per track, [second,
        // first], so replaying first neither adds a row nor moves it up.
        hot.performItemClick(null, 0, 0);
        hot.performItemClick(null, 1, 1);
        hot.performItemClick(null, 0, 0);
        String first = ((HotAudioBean) hot.getItemAtPosition(0)).audio_id;
        String second = ((HotAudioBean) hot.getItemAtPosition(1)).audio_id;
        List<MusicBean> saved = Xutils3DbManager.getInstance().query(true);
        assertEquals(2, saved.size());
        assertEquals(second, saved.get(0).audioId);
        assertEquals(first, saved.get(1).audioId);

        // Launching again after the service is destroyed must restore the last played track and
        // the two-track list from what was saved.
        service().onDestroy();
        assertNull(MusicManager.getInstance().mService);
        launch();
        assertEquals(first, playing());
        assertEquals(2, MusicManager.getInstance().mMusicList.size());
    }

    @Test
    public void playPageShowsTheTrackAndItsControlsWork() {
        GongBaStoryMainActivity main = queued();
        PlayFragment page = playPage(main, R.id.ivBottom);
        View root = page.getView();
        assertEquals("小熊晚安", text(root, R.id.tvTitle));
        idle(2500);
        assertEquals("01:00", text(root, R.id.tv_total_time));
        assertNotEquals("00:00", text(root, R.id.tv_current_time));

        ImageView play = root.findViewById(R.id.iv_play);
        assertTrue(play.isSelected());
        click(play);
        assertFalse(player.isPlaying());
        assertFalse(play.isSelected());

        SeekBar seek = root.findViewById(R.id.sb_progress);
        // setProgress does not call the touch callbacks, so onStopTrackingTouch is called by hand
        // to make the page seek; 30000 ms shows as 00:30.
        seek.setProgress(30000);
        page.onStopTrackingTouch(seek);
        idle(10);
        assertEquals(30000, player.getCurrentPosition());
        assertEquals("00:30", text(root, R.id.tv_current_time));
        click(play);
        assertTrue(player.isPlaying());

        ImageView mode = root.findViewById(R.id.iv_play_mode);
        // Starting from mode 0, each tap steps to the next mode, 1, 2, then back to 0, and both
        // the icon level and the saved play_mode follow it.
        for (int expected : new int[]{1, 2, 0}) {
            click(mode);
            assertEquals(expected, mode.getDrawable().getLevel());
            assertEquals(expected, SpUtil.getParam(app, "play_mode", -1));
        }
        click(root.findViewById(R.id.iv_next));
        assertEquals("1002", playing());
        assertEquals("月亮船", text(root, R.id.tvTitle));
        click(root.findViewById(R.id.iv_prev));
        assertEquals("1001", playing());

        network(false);
        click(root.findViewById(R.id.iv_next));
        assertEquals(app.getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals("1001", playing());

        // Back hides the play page rather than removing it, so the same fragment object reports
        // isHidden.
        main.onBackPressed();
        idle(500);
        assertTrue(page.isHidden());
    }

    @Test
    public void playPageWithNoHistoryShowsNoRecord() {
        GongBaStoryMainActivity main = launch();
        View root = playPage(main, R.id.go_to_play_page).getView();
        assertEquals(app.getString(R.string.no_record), text(root, R.id.tvTitle));
        assertEquals("00:00", text(root, R.id.tv_total_time));
        assertFalse(root.findViewById(R.id.sb_progress).isEnabled());
    }

    @Test
    public void playListMarksPlaysDeletesAndClears() {
        GongBaStoryMainActivity main = launch();
        View page = playPage(main, R.id.go_to_play_page).getView();
        // With an empty history the list screen is opened but finishes at once with the
        // no_watch_record toast.
        click(page.findViewById(R.id.iv_recent));
        Activity empty = next(main);
        assertTrue(empty.isFinishing());
        assertEquals(app.getString(R.string.no_watch_record), ShadowToast.getTextOfLatestToast());

        click(inTab(main, AudioFindFragment.class, R.id.tvSleepAccompany));
        idleUntil(() -> saved() == 3);
        click(page.findViewById(R.id.iv_recent));
        PlayAudioListActivity list = (PlayAudioListActivity) next(main);
        ListView rows = list.findViewById(R.id.lv_recently);
        // The list's adapter counts one row beyond the tracks, hence the - 1.
        assertEquals(3, rows.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.iv_playing).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.iv_playing).getVisibility());

        click(row(rows, 1).findViewById(R.id.item_left));
        assertEquals("1002", playing());
        // Deleting the playing row, 1002, moves playback on to the track after it, 1003.
        click(row(rows, 1).findViewById(R.id.tv_delete));
        confirm();
        assertEquals(2, rows.getAdapter().getCount() - 1);
        assertEquals("the next one", "1003", playing());

        click(list, R.id.clean_up);
        confirm();
        assertTrue(list.isFinishing());
        assertFalse(player.isPlaying());
        assertEquals(0, Xutils3DbManager.getInstance().query(true).size());
    }

    /**
     * Passes no view to reuse, so each call gets a freshly bound view for that position rather
     * than the one on screen.
     */
    private static View row(ListView rows, int position) {
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void recentPlaysCountPlayDeleteAndGoBackToDiscover() {
        GongBaStoryMainActivity main = queued();
        click(main, R.id.llTabMyInfo);
        click(inTab(main, MyInfoFragment.class, R.id.tvRecentPlay));
        RecentPlayActivity recent = (RecentPlayActivity) next(main);
        ListView rows = recent.findViewById(R.id.recent_list);
        assertEquals("共3首", text(recent.getWindow().getDecorView(), R.id.tv_total_music));
        ((MusicBean) rows.getItemAtPosition(0)).duration = 0;
        View recycled = row(rows, 0);
        assertEquals(View.GONE, recycled.findViewById(R.id.txt_duration).getVisibility());
        assertEquals("a row reused for a timed song shows its time", View.VISIBLE,
                rows.getAdapter().getView(1, recycled, rows).findViewById(R.id.txt_duration).getVisibility());

        click(row(rows, 2).findViewById(R.id.item_left));
        assertEquals("1003", playing());
        // Play all starts from the top of the list, 1001, whatever was playing before.
        click(recent, R.id.tv_play_all);
        assertEquals("1001", playing());
        click(row(rows, 1).findViewById(R.id.tv_delete));
        confirm();
        assertEquals("共2首", text(recent.getWindow().getDecorView(), R.id.tv_total_music));

        click(recent, R.id.tv_delete_all);
        confirm();
        assertEquals(View.VISIBLE, recent.findViewById(R.id.rl_empty).getVisibility());
        assertFalse(player.isPlaying());
        click(recent, R.id.txt_go_watch);
        assertTrue(recent.isFinishing());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vpFragment)).getCurrentItem());
    }

    @Test
    public void destroyedServiceReleasesItsPlayerAndStopsItsTimers() {
        queued();
        // The switch is set to 2 and a one-minute quit timer started before the service is
        // destroyed; a timer that outlived the service would change the switch when it ran out, as
        // the sleep timer test shows it does.
        SpUtil.setParam(app, "current_time_switch", 2);
        service().startQuitTimer(60 * 1000);
        MediaPlayer playing = player;
        service().onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(shadowOf(audio).getLastAudioFocusRequest().listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
        idle(2 * 60 * 1000);
        assertEquals("its timer never ran out", 2, SpUtil.getParam(app, "current_time_switch", 0));
    }

    @Test
    public void sleepTimerPausesWhenItRunsOutAndAlwaysCancelsIt() {
        GongBaStoryMainActivity main = queued();
        click(inTab(main, MyInfoFragment.class, R.id.tvSleepTimer));
        TimingActivity timing = (TimingActivity) next(main);
        click(timing, R.id.txt_30);
        // Choosing always after 30 minutes cancels the 30-minute timer, so playback is still on
        // after 31 minutes.
        click(timing, R.id.txt_always);
        idle(31 * 60 * 1000);
        assertTrue(player.isPlaying());

        // The 15-minute choice is marked with a colour value that the timer screen opened from the
        // play page must show on its own 15 button too.
        click(timing, R.id.txt_15);
        assertEquals(0xff29c1f6, ((TextView) timing.findViewById(R.id.txt_15)).getCurrentTextColor());
        assertEquals(2, SpUtil.getParam(app, "current_time_switch", 1));
        View page = playPage(main, R.id.go_to_play_page).getView();
        click(page.findViewById(R.id.iv_time));
        TimerFrameActivity frame = (TimerFrameActivity) next(main);
        assertEquals(0xff29c1f6, ((TextView) frame.findViewById(R.id.txt_15)).getCurrentTextColor());

        // Two seconds past 15 minutes the timer has run out, so playback is paused and the switch
        // is back at 1.
        idle(15 * 60 * 1000 + 2000);
        assertFalse(player.isPlaying());
        assertEquals(1, SpUtil.getParam(app, "current_time_switch", 0));
    }

    @Test
    public void cleanCacheClearsTheCoversAndThenHasNothingToClean() {
        GongBaStoryMainActivity main = launch();
        File covers = new File(app.getExternalCacheDir(), "xUtils_img");
        // The wait ends once the cached covers under xUtils_img hold more than 1024 bytes, so
        // there is a size to show.
        idleUntil(() -> covers.listFiles() != null && Arrays.stream(covers.listFiles()).mapToLong(File::length).sum() > 1024);
        click(inTab(main, MyInfoFragment.class, R.id.tvCleanSpace));
        CleanCacheActivity clean = (CleanCacheActivity) next(main);
        View root = clean.getWindow().getDecorView();
        assertNotEquals("0.0K", text(root, R.id.txt_cache_size));

        click(clean, R.id.im_clean);
        confirm();
        assertEquals("0.0K", text(root, R.id.txt_cache_size));
        // With nothing left to clean the toast comes at once and no confirmation is asked, hence
        // no confirm() call.
        click(clean, R.id.im_clean);
        assertEquals(app.getString(R.string.already_clean), ShadowToast.getTextOfLatestToast());
    }
}
