/*
 * Runs the app's first start and prints what it shows: the permissions the guide activity asks
 * for, all granted, then the main screen's tab labels and each hot item's name and performer, with
 * the API address taken from the gongba.url system property.
 */
package com.norvira.gongbastory;

import android.widget.GridView;
import android.widget.TextView;

import com.norvira.gongbastory.bean.HotAudioBean;
import com.norvira.gongbastory.ui.activity.GongBaStoryMainActivity;
import com.norvira.gongbastory.ui.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README): the launcher on Robolectric against the audio API stub, on a fresh
 * install (it asks for its permissions, the user allows them), then what the main screen shows.
 */
public class StartExample extends AppTest {

    @Override
    protected boolean grantedBeforeStart() {
        return false;
    }

    @Test
    public void start() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // answerPermissions gives back the permissions the guide asked for, joined here for the
        // printout.
        System.out.println("== GuideActivity asks for: " + String.join(", ", answerPermissions(guide, true)) + " (all allowed)");
        // With every permission granted the guide goes on to the main screen, which open()
        // returns.
        GongBaStoryMainActivity main = open(guide);
        GridView hot = main.findViewById(R.id.gvHotAudio);
        // Waits until the hot grid has items before printing them.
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
