/*
 * Checks the app's first start on a fresh install, where grantedBeforeStart returns false so no
 * permission is held when the first activity comes up.
 */
package com.norvira.gongbastory;

import android.app.Activity;

import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.ui.activity.GongBaStoryMainActivity;
import com.norvira.gongbastory.ui.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh install: GuideActivity asks for its permissions first. */
public class LaunchTest extends AppTest {

    @Override
    protected boolean grantedBeforeStart() {
        return false;
    }

    @Test
    public void launcherOpensMainScreenWithRunningService() {
        // A non-null mService shows that the music service was already up by the time launch()
        // returned the main activity.
        GongBaStoryMainActivity main = launch();
        assertNotNull(MusicManager.getInstance().mService);
        assertEquals(GongBaStoryMainActivity.class, main.getClass());
    }

    @Test
    public void internetRefusedClosesGuideAndOpensNothing() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Refusing the permissions must end the guide with no activity and no service started;
        // idle(1000) lets any delayed start run first, so a late start would still be caught by
        // the asserts.
        answerPermissions(guide, false);
        idle(1000);
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertNull(shadowOf(guide).getNextStartedService());
    }
}
