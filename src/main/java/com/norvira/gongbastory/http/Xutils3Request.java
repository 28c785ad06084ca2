/*
 * Sends form POST requests through xUtils3 and turns replies into RequestCallback calls. post
 * builds RequestParams from a JSON body string, with one form field per top-level key, against the
 * base URL plus an endpoint name, then posts it asynchronously. A reply whose "retcode" is 0 goes
 * to response; any other reply, parse failure, network error or cancellation goes to error with an
 * ErrorBean.
 */
package com.norvira.gongbastory.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvira.gongbastory.bean.ErrorBean;
import com.norvira.gongbastory.utils.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Xutils3Request {

	/**
	 * volatile so the double-checked locking in getInstance never exposes a half-built instance to
	 * another thread.
	 */
	private static volatile Xutils3Request xutils3Request = null;
	private Xutils3Request() {
	}
	public static Xutils3Request getInstance() {
		if (xutils3Request == null) {
			synchronized (Xutils3Request.class) {
				if (xutils3Request == null) {
					xutils3Request = new Xutils3Request();
				}
			}
		}
		return xutils3Request;
	}

	/**
	 * The base URL can be overridden by the "gongba.url" system property; the endpoint name is
	 * appended directly, so the base must end with a slash.
	 */
	private static final String GONGBA_URL = System.getProperty("gongba.url", "http://open.idaddy.cn/audio/v2/");
	private static final int CONNECT_TIMEOUT = 3000;
	public void post(String bodyContent, String method, final RequestCallback result) {
		xUtils3Post(addParameters(bodyContent, method), result);
	}


	/** 将JSON请求体的各字段转为表单参数，空值不提交 */
	private RequestParams addParameters(String bodyContent, String method) {
		RequestParams rp = new RequestParams(GONGBA_URL + method);
		rp.setConnectTimeout(CONNECT_TIMEOUT);
		rp.setAsJsonContent(false);

		try {
			// If the body is not valid JSON, the exception is only printed and the request is
			// still sent, with no body fields.
			JSONObject o = new JSONObject(bodyContent);
			Iterator<String> iterator = o.keys();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = o.optString(key);

					LogUtil.i("addParameters-->", key + "----" + value);

					// Empty values are skipped, but numbers become non-empty text, so an offset of
					// 0 is sent as "0".
					if (!TextUtils.isEmpty(value)) {
						rp.addBodyParameter(key, value);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rp;
	}
	private void xUtils3Post(RequestParams rp,final RequestCallback result) {
		x.http().post(rp, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String msg) {
				LogUtil.i("服务器返回数据-->", "msg="+msg);
				try {
					JSONObject json = new JSONObject(msg);
					// optInt returns 0 when "retcode" is missing, so a JSON reply without that key
					// counts as success.
					int errcode = json.optInt("retcode");
					if (0==errcode){
						result.response(msg);
					}else{
						// Error replies are parsed into ErrorBean straight from the server's JSON.
						result.error(new Gson().fromJson(msg,ErrorBean.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Error codes set locally: 101 reply not JSON, 102 transport error, 103
					// cancelled.
					result.error(new ErrorBean(101,e.toString()));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				result.error(new ErrorBean(102,ex.toString()));
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				cex.printStackTrace();
				result.error(new ErrorBean(103,cex.toString()));
			}

			@Override
			public void onFinished() {

			}
		});
	}

}
