/*
 * Drives the main screen's three tabs, and the screens they open, against the stub server as a
 * user would. The tests switch tabs, tap hot and album items, use the shortcuts and the resume
 * banner, pick a category, page and multi-select in the more-content list, and walk through
 * categories on the my-info tab. Playback is checked through MusicManager's service and queue, and
 * network failure through the error texts and toasts.
 */
package com.norvira.gongbastory;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvira.gongbastory.bean.AudioBean;
import com.norvira.gongbastory.bean.HotAudioBean;
import com.norvira.gongbastory.bean.request.MoreAudioBean;
import com.norvira.gongbastory.player.bean.MusicBean;
import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.player.manager.Xutils3DbManager;
import com.norvira.gongbastory.player.utils.AudioCatgoryEnum;
import com.norvira.gongbastory.ui.activity.AudioListByCatgoryActivity;
import com.norvira.gongbastory.ui.activity.CleanCacheActivity;
import com.norvira.gongbastory.ui.activity.GongBaStoryMainActivity;
import com.norvira.gongbastory.ui.activity.RecentPlayActivity;
import com.norvira.gongbastory.ui.activity.SelectCatgoryActivity;
import com.norvira.gongbastory.ui.activity.TimingActivity;
import com.norvira.gongbastory.ui.fragment.AudioFindFragment;
import com.norvira.gongbastory.ui.fragment.AudioFragment;
import com.norvira.gongbastory.ui.fragment.MyInfoFragment;
import com.norvira.gongbastory.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTest {

    private String playing() {
        // The id of the track that the bound play service holds as current.
        return MusicManager.getInstance().mService.getPlayingMusic().audioId;
    }

    private String category(Object bean) {
        // The category of a grid item, read from its taxonomys field.
        return ((HotAudioBean) bean).taxonomys;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void tabsSwitchPagesAndBackSendsTaskBack() {
        GongBaStoryMainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.vpFragment);
        TextView album = main.findViewById(R.id.tvTabAudioAlbum);
        TextView find = main.findViewById(R.id.tvTabAudioFind);

        // The tabs are the layouts around the labels; the chosen label gets full alpha and the
        // others 0.6.
        click(main, R.id.llTabAudioAlbum);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1.0f, album.getAlpha(), 0);
        assertEquals(0.6f, find.getAlpha(), 0);
        click(main, R.id.llTabMyInfo);
        assertEquals(2, pager.getCurrentItem());
        // The my-info tab shows its icon when it is selected.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivTabMyInfo).getVisibility());
        click(main, R.id.llTabAudioFind);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1.0f, find.getAlpha(), 0);

        // Back on the main screen moves the task behind others rather than finishing the activity.
        click(main, R.id.ivBack);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void hotGridShowsFreeSinglePartItemsAndTapPlaysAndSaves() {
        GongBaStoryMainActivity main = launch();
        GridView hot = inTab(main, AudioFindFragment.class, R.id.gvHotAudio);
        // The grid fills only after the hot list answer arrives from another thread.
        idleUntil(() -> hot.getCount() > 0);
        // Six cells, all free and single-part, although the stub's hot list is longer.
        assertEquals(6, hot.getCount());
        for (int i = 0; i < hot.getCount(); i++) {
            HotAudioBean item = (HotAudioBean) hot.getItemAtPosition(i);
            assertEquals(0, item.has_chapter);
            assertEquals(0, item.audio_price);
        }

        // Tapping cell 2 plays that item straight away and saves it in the recent-play database.
        hot.performItemClick(null, 2, 2);
        String id = ((HotAudioBean) hot.getItemAtPosition(2)).audio_id;
        assertEquals(id, playing());
        assertNotNull(Xutils3DbManager.getInstance().query(id));
    }

    @Test
    public void shortcutsQueueTheirCategoryAndPlayTheFirst() {
        GongBaStoryMainActivity main = launch();
        click(inTab(main, AudioFindFragment.class, R.id.tvSleepAccompany));
        // The shortcut's request finishes asynchronously, so the test waits for the queue to fill.
        idleUntil(() -> MusicManager.getInstance().mMusicList.size() > 0);

        // the stub's three bedtime stories
        assertEquals(3, MusicManager.getInstance().mMusicList.size());
        assertEquals("1001", playing());
        // Gives the shadow player time to prepare from the stub's WAV before it reports playing.
        idle(100);
        assertTrue(player.isPlaying());
    }

    @Test
    public void resumeBannerShowsLastTrackPlaysItOrHides() {
        // A track and its id are saved before launch, so the find tab opens with the resume
        // banner.
        MusicBean last = new MusicBean("小熊晚安", "贡爸", 60, stub.url() + "audio/1001.wav", "", "1001");
        Xutils3DbManager.getInstance().addMore(last);
        SpUtil.setParam(app, "musicId", "1001");
        GongBaStoryMainActivity main = launch();
        View banner = inTab(main, AudioFindFragment.class, R.id.layoutNewestPlay);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("上次听到：小熊晚安", text(inTab(main, AudioFindFragment.class, R.id.tvAudioName)));

        // Play on the banner plays the saved track, and the close icon hides the banner.
        click(inTab(main, AudioFindFragment.class, R.id.tvClickPlay));
        assertEquals("1001", playing());
        click(inTab(main, AudioFindFragment.class, R.id.ivAudioCancle));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void withoutNetworkNothingIsAskedAndARefusalShowsLoadError() throws Exception {
        // The network is off before launch, so the first page loads nothing.
        network(false);
        GongBaStoryMainActivity main = launch();
        // Looper time plus a real sleep let any request thread report before the test checks that
        // none filled the grid.
        idle(500);
        Thread.sleep(300);
        idle(10);
        assertEquals(0, ((GridView) inTab(main, AudioFindFragment.class, R.id.gvHotAudio)).getCount());
        assertEquals(app.getString(R.string.network_bad), text(inTab(main, AudioFindFragment.class, R.id.tvError)));
        // Without a network, the shortcut only shows a toast.
        click(inTab(main, AudioFindFragment.class, R.id.tvSleepAccompany));
        assertEquals(app.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());

        // With a wrong secret and the network back on, a manual refresh reaches the stub, is
        // refused, and shows the loading error.
        app.app_secret = "wrong";
        network(true);
        tab(main, AudioFindFragment.class).refreshData();
        TextView error = inTab(main, AudioFindFragment.class, R.id.tvError);
        idleUntil(() -> app.getString(R.string.error_loading).equals(error.getText().toString()));
    }

    @Test
    public void albumShortcutsReloadTheirCategoryAndTapPlays() {
        GongBaStoryMainActivity main = launch();
        GridView grid = inTab(main, AudioFragment.class, R.id.gvAudio);
        // The album tab starts with six items.
        idleUntil(() -> grid.getCount() == 6);

        // The song shortcut reloads the grid with SONG_CLASSIC items and renames the category
        // label.
        click(inTab(main, AudioFragment.class, R.id.tvSong));
        String songs = String.valueOf(AudioCatgoryEnum.SONG_CLASSIC.getKey());
        idleUntil(() -> songs.equals(category(grid.getItemAtPosition(0))));
        assertEquals("经典儿歌", text(inTab(main, AudioFragment.class, R.id.tvAllClassify)));

        grid.performItemClick(null, 1, 1);
        assertEquals(((AudioBean) grid.getItemAtPosition(1)).audio_id, playing());
    }

    @Test
    public void categoryPickerReturnsThePickAndBackReturnsNothing() {
        GongBaStoryMainActivity main = launch();
        GridView grid = inTab(main, AudioFragment.class, R.id.gvAudio);
        TextView classify = inTab(main, AudioFragment.class, R.id.tvAllClassify);
        click(main, R.id.llTabAudioAlbum);

        click(classify);
        // Closing the picker with back sets RESULT_CANCELED, and the label keeps its default text.
        Activity back = next(main);
        click(back, R.id.ivBack);
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertEquals("全部分类", classify.getText().toString());

        click(classify);
        // The request is peeked, not taken, so next() still finds it; receiveResult needs this
        // same intent to match the result to the request.
        Intent request = shadowOf(main).peekNextStartedActivity();
        SelectCatgoryActivity select = (SelectCatgoryActivity) next(main);
        click(select, R.id.tvPoetryAncient);
        assertTrue(select.isFinishing());
        // The picker's result and intent are handed to the main screen by hand, paired with the
        // request intent.
        shadowOf(main).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("古诗精选", classify.getText().toString());
        String poetry = String.valueOf(AudioCatgoryEnum.POETRY_ANCIENT.getKey());
        // The grid reloads with the chosen poetry category.
        idleUntil(() -> grid.getCount() > 0 && poetry.equals(category(grid.getItemAtPosition(0))));
    }

    @Test
    public void moreContentPagesByThirtyEditsAndQueuesTheChecked() throws Exception {
        GongBaStoryMainActivity main = launch();
        click(inTab(main, AudioFragment.class, R.id.tvMoreContent));
        AudioListByCatgoryActivity more = (AudioListByCatgoryActivity) next(main);
        ListView list = more.findViewById(R.id.lvCatgoryAlbum);
        // the stub's first 30 of all categories, less the 5 multi-part or priced ones (and the footer)
        idleUntil(() -> list.getAdapter().getCount() == 25 + 1);

        // the user flings to the end: the list reports its last rows shown, then rest
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        // The list's own scroll listener is read by reflection so the fling can be simulated.
        field.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) field.get(list);
        // First visible row 20 plus 6 visible rows reach the total of 26, which is the last row;
        // the idle state that follows asks for the next page.
        scroll.onScroll(list, 20, 6, 26);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page adds 13 rows, and the footer stays last.
        idleUntil(() -> list.getAdapter().getCount() == 25 + 13 + 1);

        // In edit mode, adding with nothing checked shows the select_song toast and the screen
        // stays open.
        click(more, R.id.tvEditAll);
        click(more, R.id.tvAddAudio);
        assertEquals(app.getString(R.string.select_song), ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        // In edit mode a tap toggles the row's check, and cancel clears every check.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 3, 3);
        assertTrue(((MoreAudioBean) list.getItemAtPosition(3)).isChecked);
        click(more, R.id.tvCancle);
        assertFalse(((MoreAudioBean) list.getItemAtPosition(3)).isChecked);

        click(more, R.id.tvEditAll);
        // Select all checks every row, row 20 here; pressed a second time it clears them all.
        click(more, R.id.tvSelectAll);
        assertTrue(((MoreAudioBean) list.getItemAtPosition(20)).isChecked);
        click(more, R.id.tvSelectAll);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 3, 3);
        // Add queues only the two checked rows, plays the first of them and closes the screen.
        click(more, R.id.tvAddAudio);
        assertTrue(more.isFinishing());
        assertEquals(2, MusicManager.getInstance().mMusicList.size());
        assertEquals(((MoreAudioBean) list.getItemAtPosition(1)).audioBean.audio_id, playing());
    }

    @Test
    public void moreContentWithAnEmptyAnswerShowsTheEmptyView() {
        launch();
        // Category "1" gets an empty answer from the stub, which shows the empty view with the
        // loading error.
        Intent intent = new Intent(app, AudioListByCatgoryActivity.class).putExtra("catgory_json", "1");
        Activity more = Robolectric.buildActivity(AudioListByCatgoryActivity.class, intent).setup().get();
        View empty = more.findViewById(R.id.layoutEmptyView);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error_loading), text(more.findViewById(R.id.tvError)));
    }

    @Test
    public void myInfoRefreshWalksTheCategoriesAndOpensItsScreens() {
        GongBaStoryMainActivity main = launch();
        GridView grid = inTab(main, MyInfoFragment.class, R.id.gvAudio);
        AudioCatgoryEnum[] categories = AudioCatgoryEnum.values();
        // The tab starts on category index 3.
        idleUntil(() -> grid.getCount() > 0 && String.valueOf(categories[3].getKey()).equals(category(grid.getItemAtPosition(0))));
        // Each refresh moves on one category, and the index wraps as count modulo the number of
        // categories, as appendJson does; counts 4 to 16 make 13 refreshes.
        for (int count = 4; count <= 16; count++) {
            click(inTab(main, MyInfoFragment.class, R.id.layoutRefresh));
            String expected = String.valueOf(categories[count % categories.length].getKey());
            idleUntil(() -> grid.getCount() > 0 && expected.equals(category(grid.getItemAtPosition(0))));
        }

        // Each entry on the tab starts its own screen; getNextStartedActivity takes that intent,
        // so the next check sees the following one.
        click(inTab(main, MyInfoFragment.class, R.id.tvRecentPlay));
        assertEquals(RecentPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(inTab(main, MyInfoFragment.class, R.id.tvSleepTimer));
        assertEquals(TimingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(inTab(main, MyInfoFragment.class, R.id.tvCleanSpace));
        assertEquals(CleanCacheActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
