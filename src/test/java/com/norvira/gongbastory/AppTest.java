/*
 * Base for the app's Robolectric tests, playing the parts of the device and the user. It starts
 * one stub API server for the whole run, clears static singletons between tests, grants
 * permissions, and gives the media player shadow durations read from the stub's WAV files. Its
 * helpers launch the guide screen, bind the real music service, follow started activities, tap
 * views, answer dialogs and permission requests, switch the network on or off, and run the main
 * looper until a condition holds.
 */
package com.norvira.gongbastory;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norvira.gongbastory.player.MusicPlayService;
import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.player.manager.Xutils3DbManager;
import com.norvira.gongbastory.ui.activity.GongBaStoryMainActivity;
import com.norvira.gongbastory.ui.activity.GuideActivity;
import com.norvira.gongbastory.utils.ActivityManager;
import com.norvira.gongbastory.utils.DeviceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.xutils.cache.LruDiskCache;
import org.xutils.x;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import audioapi.AudioApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone would do it: permissions granted (or the user's answer when asked),
 * the stub server standing in for the audio API, the real service's binder handed to bindService,
 * started activities launched, and the media decoder (Robolectric's MediaPlayer shadow) fed from
 * the stub's audio.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so the server and its port last across tests; it is built with the credentials of
     * the first test's application.
     */
    protected static AudioApiStub stub;
    protected GongBaStoryApp app;
    /**
     * The MediaPlayer the app created most recently, captured by the create listener.
     */
    protected MediaPlayer player;

    @Before
    public void setUpHost() throws Exception {
        app = (GongBaStoryApp) RuntimeEnvironment.getApplication();
        // Only the first test starts the stub; after that, the system property holds its address
        // for the rest of the run.
        if (stub == null) {
            stub = new AudioApiStub(0, app.app_id, app.app_secret);
            System.setProperty("gongba.url", stub.url());
        }
        // Statics are cleared before anything else, so each test starts from fresh singletons tied
        // to its own application.
        resetStatics();
        if (grantedBeforeStart()) {
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        }
        // External storage is reported as mounted in every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        // Every data source the app sets goes through decode to get its duration.
        ShadowMediaPlayer.setMediaInfoProvider(AppTest::decode);
    }

    /** False for a fresh install: GuideActivity then asks for the permissions, and the user answers. */
    protected boolean grantedBeforeStart() {
        return true;
    }

    /** What outlives a test in static fields (see NOTES): singletons, xUtils' app and caches. */
    private void resetStatics() throws Exception {
        setStatic(EventBus.class, "defaultInstance", null);
        // The database is closed before its manager is dropped, so the next test opens a new
        // connection instead of finding the old one still open.
        Object db = getStatic(Xutils3DbManager.class, "xutils3DbManager");
        if (db != null) {
            ((Xutils3DbManager) db).getMdb().close();
        }
        setStatic(Xutils3DbManager.class, "xutils3DbManager", null);
        setStatic(MusicManager.class, "musicManager", null);
        setStatic(ActivityManager.class, "activityManager", null);
        setStatic(DeviceUtil.class, "telMgr", null);
        // covers: none cached (their index is in xUtils' own database, which stays open), and the
        // disk cache moves into this test's app
        x.image().clearMemCache();
        x.image().clearCacheFiles();
        // xUtils keeps the application in a static field; pointing it at this test's application
        // ties xUtils' later work to the current test.
        setStatic(x.Ext.class, "app", app);
        ((Map<?, ?>) getStatic(LruDiskCache.class, "DISK_CACHE_MAP")).remove("xUtils_img");
    }

    /** The decoder reads the stub's WAV: a refused or missing stream never prepares. */
    private static ShadowMediaPlayer.MediaInfo decode(DataSource source) {
        try {
            // The URL is held in a private field of DataSource, so it is read by reflection.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            HttpURLConnection connection = (HttpURLConnection) new URL((String) field.get(source)).openConnection();
            // Any status other than 200, such as the stub refusing a token, falls through to the
            // result that never prepares.
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream()) {
                    // The offsets follow the standard 44-byte WAV header, with the byte rate at 28
                    // and the data size at 40. Duration in ms is data size times 1000 divided by
                    // byte rate, computed as a long so large files do not overflow an int; for
                    // example, 960,000 bytes at 16,000 bytes/s gives 60,000 ms.
                    ByteBuffer header = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
                    return new ShadowMediaPlayer.MediaInfo((int) (header.getInt(40) * 1000L / header.getInt(28)), 0);
                }
            }
        } catch (Exception e) {
            // not a stream of the stub
        }
        return new ShadowMediaPlayer.MediaInfo(0, -1);
    }

    /**
     * Runs GuideActivity as the launcher does (the user allows what it asks) and returns the main
     * screen it opens.
     */
    protected GongBaStoryMainActivity launch() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // When permissions were granted in setUp the guide asks for nothing; otherwise it must
        // have opened the request, and the user allows everything.
        if (!grantedBeforeStart()) {
            answerPermissions(guide, true);
        }
        return open(guide);
    }

    /**
     * The user's answer in the system's permission dialog that the activity started: all allowed,
     * or all but the first (INTERNET). Returns what was asked.
     */
    protected String[] answerPermissions(Activity activity, boolean allow) {
        // The permission dialog appears as a started activity with this action; reading it also
        // removes that intent, so a later next() sees the activity the guide starts after the
        // answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // When refusing, only index 0 is denied; for three permissions the results are DENIED,
            // GRANTED, GRANTED.
            boolean granted = allow || i > 0;
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (granted) {
                // Grants are also recorded on the application shadow, so later permission checks
                // agree with the answer given.
                shadowOf(app).grantPermissions(asked[i]);
            }
        }
        // The result is delivered by hand, since no real dialog exists to call back.
        activity.onRequestPermissionsResult(request.requestCode, asked, results);
        return asked;
    }

    /** The host binds the service that GuideActivity started; returns the main screen it then opens. */
    protected GongBaStoryMainActivity open(Activity guide) {
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class).create().get();
        // Binding to MusicPlayService then connects to this real instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class), service.onBind(null));
        // One second of main-looper time for the guide to finish and start the main screen.
        idle(1000);
        assertTrue(guide.isFinishing());
        return (GongBaStoryMainActivity) next(guide);
    }

    /** Launches the activity that the given one started last. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            // The started class is loaded by name and checked to be an Activity.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The original intent is passed on so its extras reach the new activity; setup takes it
        // through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen's tab page of the given type. */
    protected <T extends Fragment> T tab(GongBaStoryMainActivity main, Class<T> type) {
        // Returns the first attached fragment of the given type, in the fragment manager's order.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    protected <T extends View> T inTab(GongBaStoryMainActivity main, Class<? extends Fragment> type, int id) {
        // Works only once the tab's view has been created.
        return tab(main, type).getView().findViewById(id);
    }

    /** A tap; xUtils drops a click within 300 ms (real time) of the last, so the last is forgotten. */
    protected void click(View view) {
        try {
            setStatic(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Ten ms of looper time run whatever the click posted.
        idle(10);
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Presses the confirm button of the dialog shown last. */
    protected void confirm() {
        // The positive button, such as CleanCacheDialog's confirm, which runs its listener.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    /** The phone's network: connected wifi, or none. */
    protected void network(boolean connected) {
        // A null active network means there is no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    protected void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs everything that falls due, without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main looper run until the condition holds (xUtils answers on its own threads). */
    protected void idleUntil(BooleanSupplier condition) {
        // Each round gives 10 ms of looper time and 10 ms of real time for the xUtils threads, up
        // to 500 rounds, so the final check fails after roughly five real seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on the class itself, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
