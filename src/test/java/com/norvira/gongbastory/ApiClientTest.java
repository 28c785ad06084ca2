/*
 * Tests the HTTP client against the stub server. Every request method must get a signed answer,
 * the parsers must cope with answers that lack their payload, a refused signature must reach the
 * error callback, and the main screen's play url must carry the device token. Answers arrive on
 * xUtils threads, so each test waits with idleUntil until its callbacks have recorded them.
 */
package com.norvira.gongbastory;

import android.widget.GridView;

import com.norvira.gongbastory.bean.AudioBean;
import com.norvira.gongbastory.bean.ErrorBean;
import com.norvira.gongbastory.bean.HotAudioBean;
import com.norvira.gongbastory.http.HttpRequestManager;
import com.norvira.gongbastory.http.RequestCallback;
import com.norvira.gongbastory.ui.activity.GongBaStoryMainActivity;
import com.norvira.gongbastory.utils.CommonUtil;
import com.norvira.gongbastory.utils.JsonParser;
import com.norvira.gongbastory.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApiClientTest extends AppTest {

    /**
     * Each callback stores its result under its call name, so a String or an ErrorBean value tells
     * success from failure; insertion order keeps the entries in the order the answers arrived.
     */
    private final Map<String, Object> answers = new LinkedHashMap<>();

    private RequestCallback into(final String name) {
        return new RequestCallback() {
            @Override
            public void response(String msg) {
                answers.put(name, msg);
            }

            @Override
            public void error(ErrorBean ex) {
                // Failures are stored as the ErrorBean itself, so the tests can read its retcode
                // and msg.
                answers.put(name, ex);
            }
        };
    }

    @Test
    public void mainScreenStoresDeviceTokenAndTracksPlayWithIt() {
        GongBaStoryMainActivity main = launch();
        // Launching saves a device token; the test waits until the device_token key is non-empty
        // before reading it.
        idleUntil(() -> !"".equals(SpUtil.getParam(app, "device_token", "")));
        String token = (String) SpUtil.getParam(app, "device_token", "");

        GridView hot = main.findViewById(R.id.gvHotAudio);
        idleUntil(() -> hot.getCount() > 0);
        HotAudioBean item = (HotAudioBean) hot.getItemAtPosition(0);
        // The null view with matching position and id stands for a tap on the first grid cell.
        hot.performItemClick(null, 0, 0);
        idle(100);

        // The player was given the item's url with the saved token added as a query parameter.
        assertEquals(DataSource.toDataSource(item.play_url + "?token=" + token), shadowOf(player).getDataSource());
        assertTrue("the stub accepted the token", player.isPlaying());

        SpUtil.setParam(app, "device_token", "");
        hot.performItemClick(null, 1, 1);
        assertEquals("no token saved: the plain url", DataSource.toDataSource(((HotAudioBean) hot.getItemAtPosition(1)).play_url),
                shadowOf(player).getDataSource());
    }

    @Test
    public void answersWithoutTheirObjectParseToNothing() {
        // An answer with only a retcode, like the stub's refusal, parses to null rather than a
        // bean; the list parsers return empty lists when the object is missing or empty.
        assertNull(JsonParser.parseRefreshDeviceToken("{\"retcode\":40001,\"msg\":\"invalid signature\"}"));
        assertTrue(JsonParser.parseHotAudioList("{\"retcode\":0}").isEmpty());
        assertTrue(JsonParser.parseAudioList("{\"retcode\":0,\"audioinfos\":{}}").isEmpty());
    }

    @Test
    public void everyCallPostsSignedFormAndGetsItsAnswer() throws Exception {
        HttpRequestManager api = HttpRequestManager.getInstance();
        // All ten calls go out at once and may finish in any order, so the wait below counts
        // answers instead of awaiting each call.
        api.refreshDeviceToken("", into("refresh_device_token"));
        api.catgoryList("", 0, 20, CommonUtil.appendAllJson(), into("catgoryList"));
        api.audioList("", 0, 30, CommonUtil.appendJson(0), 2, 1, into("audioList"));
        api.singleAudioQuery("", 0, 10, "1001,1009", 1, "1", into("singleAudioQuery"));
        api.hotAudioList("", 0, 30, "hot", 1, into("hotAudioList"));
        api.searchAudio("", 0, 10, "小", into("searchAudio"));
        api.getAudioInfo("", into("getAudioInfo"));
        api.getAudioPlayLimit("", "1009", into("getAudioPlayLimit"));
        api.feedback("", "play:1001", into("feedback"));
        api.checkLog("", "started", into("checkLog"));
        idleUntil(() -> answers.size() == 10);

        for (Map.Entry<String, Object> answer : answers.entrySet()) {
            // Any ErrorBean makes this fail with the call name and the error in the message.
            assertTrue(answer.getKey() + ": " + answer.getValue(), answer.getValue() instanceof String);
        }
        assertFalse(JsonParser.parseRefreshDeviceToken((String) answers.get("refresh_device_token")).device_token.isEmpty());
        // The category list is requested with every ID from appendAllJson, and the stub's answer
        // holds 15 entries.
        assertEquals(15, new JSONObject((String) answers.get("catgoryList")).getJSONObject("catinfos").getJSONArray("contents").length());
        for (AudioBean bean : JsonParser.parseAudioList((String) answers.get("audioList"))) {
            // Every item in the audio list carries the same taxonomy.
            assertEquals("6709", bean.taxonomys);
        }
        // free_only drops the priced 1009
        assertEquals(1, JsonParser.parseAudioList((String) answers.get("singleAudioQuery")).size());
        // The stub returns more than six hot items, the number the hot grid shows.
        assertTrue(JsonParser.parseHotAudioList((String) answers.get("hotAudioList")).size() > 6);
        for (AudioBean bean : JsonParser.parseAudioList((String) answers.get("searchAudio"))) {
            // Every search result contains the query character.
            assertTrue(bean.name.contains("小"));
        }
        assertEquals(300, new JSONObject((String) answers.get("getAudioPlayLimit")).getJSONObject("data").getInt("price"));
        // The stub records what feedback and checkLog sent, prefixed by the kind of report.
        assertTrue(stub.reports.contains("event:play:1001"));
        assertTrue(stub.reports.contains("checklog:started"));
    }

    @Test
    public void refusedRequestReachesErrorWithStubsRetcode() {
        // The signature is now made with a secret the stub does not know; the field belongs to
        // this test's application object.
        app.app_secret = "not-the-secret";
        HttpRequestManager.getInstance().hotAudioList("", 0, 30, "hot", 1, into("hot"));
        idleUntil(() -> answers.containsKey("hot"));

        ErrorBean error = (ErrorBean) answers.get("hot");
        // The error callback receives the stub's refusal code and message unchanged.
        assertEquals(40001, error.retcode);
        assertEquals("invalid signature", error.msg);
    }
}
