package com.norvira.gongbastory;

import android.widget.GridView;
import android.widget.TextView;

import com.norvira.gongbastory.bean.HotAudioBean;
import com.norvira.gongbastory.ui.activity.GongBaStoryMainActivity;

import org.junit.Test;

/**
 * The app's start (README): the launcher on Robolectric against the audio API stub, then what
 * the main screen shows.
 */
public class StartExample extends AppTest {

    @Test
    public void start() {
        GongBaStoryMainActivity main = launch();
        GridView hot = main.findViewById(R.id.gvHotAudio);
        idleUntil(() -> hot.getCount() > 0);
        System.out.println("== " + main.getClass().getSimpleName() + " (audio API at " + System.getProperty("gongba.url") + ")");
        System.out.println("tabs: " + text(main, R.id.tvTabAudioFind) + " | " + text(main, R.id.tvTabAudioAlbum) + " | " + text(main, R.id.tvTabMyInfo));
        for (int i = 0; i < hot.getCount(); i++) {
            HotAudioBean item = (HotAudioBean) hot.getItemAtPosition(i);
            System.out.println("hot: " + item.name + " (" + item.performer + ")");
        }
    }

    private static String text(GongBaStoryMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
