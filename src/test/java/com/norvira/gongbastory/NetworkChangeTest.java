/*
 * Checks how the app reacts to connectivity changes: losing the network pauses playback, getting
 * it back reloads both the hot and the album grids, and NetworkUtil reports a WiFi-only device as
 * type 1.
 */
package com.norvira.gongbastory;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.norvira.gongbastory.ui.activity.GongBaStoryMainActivity;
import com.norvira.gongbastory.utils.NetworkUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetworkChangeTest extends AppTest {

    /** The network changes, and Android says so. */
    private void change(boolean connected) {
        network(connected);
        // The CONNECTIVITY_ACTION broadcast is sent by hand after network() so that receivers
        // registered for it run, and idle(10) lets them finish before the caller asserts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
    }

    @Test
    public void lostNetworkPausesAndRegainedNetworkReloadsTabs() {
        GongBaStoryMainActivity main = launch();
        GridView hot = main.findViewById(R.id.gvHotAudio);
        GridView album = main.findViewById(R.id.gvAudio);
        idleUntil(() -> hot.getCount() > 0 && album.getCount() > 0);
        hot.performItemClick(null, 0, 0);
        idle(100);
        assertTrue(player.isPlaying());
        // Items are compared by reference: after a reload the grids hold new item objects, so the
        // != checks below pass only once each grid has been refilled, even with the same data.
        Object hotBefore = hot.getItemAtPosition(0);
        Object albumBefore = album.getItemAtPosition(0);

        change(false);
        assertFalse(player.isPlaying());

        change(true);
        idleUntil(() -> hot.getItemAtPosition(0) != hotBefore && album.getItemAtPosition(0) != albumBefore);
    }

    @Test
    public void netTypeOfAWifiOnlyDeviceIsWifi() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network(true);
        // The active network is registered as the WiFi entry and the mobile entry is removed, so
        // WiFi is the only network present.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, manager.getActiveNetworkInfo());
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(1, NetworkUtil.checkNetType(app));
    }
}
