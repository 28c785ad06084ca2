package com.norvira.gongbastory;

import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.ui.activity.GongBaStoryMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LaunchTest extends AppTest {

    @Test
    public void launcherOpensMainScreenWithRunningService() {
        GongBaStoryMainActivity main = launch();
        assertNotNull(MusicManager.getInstance().mService);
        assertEquals(GongBaStoryMainActivity.class, main.getClass());
    }
}
