/*
 * Turns server JSON replies into beans with Gson. org.json first extracts the nested object or
 * array, which is re-serialized to a string for Gson to map. The two audio list parsers share the
 * same shape and filter and differ only in element type. JSONExceptions are printed and swallowed,
 * so callers see null for the token or an empty list for audio.
 */
package com.norvira.gongbastory.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvira.gongbastory.bean.AudioBean;
import com.norvira.gongbastory.bean.DeviceTokenBean;
import com.norvira.gongbastory.bean.HotAudioBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Maps the "data" object onto DeviceTokenBean. Empty input or a JSONException, such as a reply
     * without "data", gives null.
     */
    public static DeviceTokenBean parseRefreshDeviceToken(String JsonBody) {
        DeviceTokenBean deviceTokenBean = null;
        if (!TextUtils.isEmpty(JsonBody)) {
            try {
                JSONObject object = new JSONObject(JsonBody);
                JSONObject jo = object.getJSONObject("data");
                // Only the "data" sub-object reaches Gson, so fields outside it are not mapped.
                deviceTokenBean = new Gson().fromJson(jo.toString(), DeviceTokenBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
                deviceTokenBean = null;
            }
        }
        return deviceTokenBean;
    }

    /**
     * Expects {"audioinfos":{"contents":[...]}}. Empty or unparsable input, or a reply without
     * them, gives an empty list rather than null. Parsed items pass through handleHotAudioList
     * before return.
     */
    public static List<HotAudioBean> parseHotAudioList(String JsonBody) {
        List<HotAudioBean> mList = null;
        if (!TextUtils.isEmpty(JsonBody)) {
            try {
                JSONObject object = new JSONObject(JsonBody);
                JSONObject jo = object.getJSONObject("audioinfos");
                // The anonymous TypeToken subclass carries the generic element type so that Gson
                // builds HotAudioBean items instead of generic maps.
                mList = new Gson().fromJson(jo.getJSONArray("contents").toString(), new com.google.gson.reflect.TypeToken<ArrayList<HotAudioBean>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
                mList = null;
            }
        }
        // A successful parse is still filtered. For example, three items of which one has chapters
        // come back as a list of two.
        return mList == null ? new ArrayList<HotAudioBean>() : handleHotAudioList(mList);
    }

    /**
     * Same flow as parseHotAudioList: "audioinfos.contents" mapped to AudioBean, an empty list on
     * empty or failed input, and otherwise the result filtered by handleAudioList.
     */
    public static List<AudioBean> parseAudioList(String JsonBody) {
        List<AudioBean> mList = null;
        if (!TextUtils.isEmpty(JsonBody)) {
            try {
                JSONObject object = new JSONObject(JsonBody);
                JSONObject jo = object.getJSONObject("audioinfos");
                mList = new Gson().fromJson(jo.getJSONArray("contents").toString(), new com.google.gson.reflect.TypeToken<ArrayList<AudioBean>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
                mList = null;
            }
        }
        return mList == null ? new ArrayList<AudioBean>() : handleAudioList(mList);
    }

    // Keeps only free, single-part items that have a play url.
    private static List<HotAudioBean> handleHotAudioList(List<HotAudioBean> mList) {
        List<HotAudioBean> hotlist = new ArrayList<>();
        // A null or empty input gives a new empty list, never the input itself.
        if (mList != null && mList.size() > 0) {
            for (HotAudioBean item : mList) {
                // All three tests must pass: has_chapter exactly 0, a non-empty play_url, and a
                // price of zero or below. An item priced 1 or with has_chapter 1 is dropped.
                if (item.has_chapter == 0 && !TextUtils.isEmpty(item.play_url) && item.audio_price <= 0) {
                    hotlist.add(item);
                }
            }
        }
        return hotlist;
    }

    /**
     * Applies the same free, single-part, has-url filter as handleHotAudioList, on AudioBean
     * items.
     */
    private static List<AudioBean> handleAudioList(List<AudioBean> mList) {
        List<AudioBean> audioList = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            for (AudioBean item : mList) {
                if (item.has_chapter == 0 && !TextUtils.isEmpty(item.play_url) && item.audio_price <= 0) {
                    audioList.add(item);
                }
            }
        }
        return audioList;
    }
}
