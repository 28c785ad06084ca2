/*
 * Client for the audio server's endpoints, one method per endpoint. Each method builds a request
 * bean from the device id, the caller's appuid and its own arguments, turns it into JSON with
 * Gson, and hands that string and an endpoint name to Xutils3Request.post. Xutils3Request splits
 * the JSON into form fields and reports back through the caller's RequestCallback. No state is
 * kept between calls, so methods can be called in any order.
 */
package com.norvira.gongbastory.http;

import com.google.gson.Gson;
import com.norvira.gongbastory.GongBaStoryApp;
import com.norvira.gongbastory.bean.request.AudioCatgoryListRequest;
import com.norvira.gongbastory.bean.request.AudioListRequest;
import com.norvira.gongbastory.bean.request.AudioPlayLimitRequest;
import com.norvira.gongbastory.bean.request.ChecklogRequest;
import com.norvira.gongbastory.bean.request.FeedbackRequest;
import com.norvira.gongbastory.bean.request.HotAudioListRequest;
import com.norvira.gongbastory.bean.request.RefreshDeviceTokenRequest;
import com.norvira.gongbastory.bean.request.SearchAudioRequest;
import com.norvira.gongbastory.bean.request.SpecifyAudioRequest;
import com.norvira.gongbastory.utils.DeviceUtil;

public class HttpRequestManager {

    /**
     * Private constructor plus the holder class below make this a lazy singleton: INSTANCE is
     * built once, the first time getInstance loads the holder, and class loading makes that
     * thread-safe without locks.
     */
    private HttpRequestManager(){}
    public static final HttpRequestManager getInstance(){
        return HttpRequestManagerHolder.INSTANCE;
    }
    private static class HttpRequestManagerHolder{
        private static final HttpRequestManager INSTANCE = new HttpRequestManager();
    }

    /**
     * 01、刷新设备认证token(地址：refresh_device_token)
     * @param appuid 设备唯一id
     * @param success  接口回调
     */
    public void refreshDeviceToken(String appuid, RequestCallback success) {
        // The device id is read again from the application context on every call rather than
        // cached.
        String bodyContent = new Gson().toJson(new RefreshDeviceTokenRequest(DeviceUtil.getDeviceId(GongBaStoryApp.getInstance()), appuid));
        Xutils3Request.getInstance().post(bodyContent, "refresh_device_token", success);
    }
    /**
     * 02、栏目列表(地址：list)
     * @param appuid 设备唯一id
     * @param offset 起始偏移量
     * @param limit 返回数量
     * @param cat_ids 逗号分隔的栏目ID
     * @param success  接口回调
     */
    public void catgoryList(String appuid,int offset, int limit, String cat_ids, RequestCallback success) {
        // catgoryList, audioList and hotAudioList all post to the same "list" endpoint; only the
        // fields of the request bean differ between them.
        String bodyContent = new Gson().toJson(new AudioCatgoryListRequest(DeviceUtil.getDeviceId(GongBaStoryApp.getInstance()), appuid, offset,limit, cat_ids));
        Xutils3Request.getInstance().post(bodyContent, "list", success);
    }
    /**
     *03、内容列表（分类）(地址：list)
     * @param appuid 设备唯一id
     * @param offset 起始偏移量
     * @param limit 返回数量
     * @param cat_ids 逗号分隔的栏目ID
     * @param chapter 是否获取子集内容
     * @param verbose 是否包含详细字段信息
     * @param success  接口回调
     */
    public void audioList(String appuid,int offset, int limit, String cat_ids, int chapter,int verbose , RequestCallback success) {
        // chapter and verbose are ints, so a 0 is serialized as "0" and still sent as a form
        // field, since only empty values are dropped downstream.
        String bodyContent = new Gson().toJson(new AudioListRequest(DeviceUtil.getDeviceId(GongBaStoryApp.getInstance()), appuid, offset,limit, cat_ids,chapter,verbose));
        Xutils3Request.getInstance().post(bodyContent, "list", success);
    }
    /**
     *04、内容列表（内容ID）(地址：query)
     * @param appuid 设备唯一id
     * @param offset 起始偏移量
     * @param limit  返回数量
     * @param content_ids 逗号分隔的内容ID
     * @param verbose 是否包含详细字段信息
     * @param free_only  是否只获取免费内容
     * @param success  接口回调
     */
    public void singleAudioQuery(String appuid,int offset, int limit, String content_ids,int verbose , String free_only,RequestCallback success) {
        // free_only is a String and goes into the body as given; a field that ends up as an empty
        // string is left out of the form by Xutils3Request.addParameters.
        String bodyContent = new Gson().toJson(new SpecifyAudioRequest(DeviceUtil.getDeviceId(GongBaStoryApp.getInstance()), appuid, offset,limit, content_ids,verbose,free_only));
        Xutils3Request.getInstance().post(bodyContent, "query", success);
    }
    /**
     *05、内容列表（热点）(地址：list)
     * @param appuid 设备唯一id
     * @param offset 起始偏移量
     * @param limit  返回数量
     * @param listtype 列表类型
     * @param verbose 是否包含详细字段信息
     * @param success	接口回调
     */
    public void hotAudioList(String appuid,int offset, int limit, String listtype	,int verbose , RequestCallback success) {
        String bodyContent = new Gson().toJson(new HotAudioListRequest(DeviceUtil.getDeviceId(GongBaStoryApp.getInstance()), appuid, offset,limit, listtype,verbose));
        Xutils3Request.getInstance().post(bodyContent, "list", success);
    }

    /**
     *06、内容列表（关键词）(地址：query)
     *@param appuid 设备唯一id
     * @param offset 起始偏移量
     * @param limit  返回数量
     * @param content 要查询的关键词
     * @param success	接口回调
     */
    public void searchAudio(String appuid, int offset, int limit, String content , RequestCallback success) {
        // Keyword search shares the "query" endpoint with singleAudioQuery; the keyword travels in
        // the content field.
        String bodyContent = new Gson().toJson(new SearchAudioRequest(DeviceUtil.getDeviceId(GongBaStoryApp.getInstance()), appuid, offset,limit, content));
        Xutils3Request.getInstance().post(bodyContent, "query", success);
    }

    /**
     * 07、课程信息查询（词条结构查询）(地址：glossary?format=json)
     * @param appuid 设备唯一id
     * @param success	接口回调
     */
    public void getAudioInfo(String appuid,RequestCallback success) {
        // Sends the same body as refreshDeviceToken (device id and appuid). The query string is
        // part of the endpoint name, so it is appended to the base URL and the form is posted to
        // that URL with ?format=json.
        String bodyContent = new Gson().toJson(new RefreshDeviceTokenRequest(DeviceUtil.getDeviceId(GongBaStoryApp.getInstance()), appuid));
        Xutils3Request.getInstance().post(bodyContent, "glossary?format=json", success);
    }
    /**
     *08、播放鉴权(地址：pricing)
     * @param appuid 设备唯一id
     * @param method 播放内容id
     * @param success	接口回调
     */
    public void getAudioPlayLimit(String appuid,String method,RequestCallback success) {
        // The method argument is placed in AudioPlayLimitRequest unchanged.
        String bodyContent = new Gson().toJson(new AudioPlayLimitRequest(DeviceUtil.getDeviceId(GongBaStoryApp.getInstance()), appuid,method));
        Xutils3Request.getInstance().post(bodyContent, "pricing", success);
    }
    /**
     *09、事件上报(地址：event)
     * @param appuid 设备唯一id
     * @param events 事件
     * @param success	接口回调
     */
    public void feedback(String appuid,String events,RequestCallback success) {
        // events is passed through as one string; the bean, not this method, decides its field
        // name.
        String bodyContent = new Gson().toJson(new FeedbackRequest(DeviceUtil.getDeviceId(GongBaStoryApp.getInstance()), appuid,events));
        Xutils3Request.getInstance().post(bodyContent, "event", success);
    }
    /**
     * 10、日志上报(地址：checklog)
     * @param appuid    设备唯一id
     * @param data 日志数据
     * @param success	接口回调
     */
    public void checkLog(String appuid, String data,RequestCallback success) {
        // Log data is sent as one string field; an empty data string is not sent at all.
        String bodyContent = new Gson().toJson(new ChecklogRequest(DeviceUtil.getDeviceId(GongBaStoryApp.getInstance()), appuid, data));
        Xutils3Request.getInstance().post(bodyContent, "checklog", success);
    }
}
