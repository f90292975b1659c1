/*
 * Central entry for all network calls: it builds the request URL from an endpoint name and a query
 * map, shows a progress dialog when given an activity, queues a Volley request, and parses the
 * JSON reply with Gson into the requested model before handing it to the ApiRequestListener. Every
 * request overload funnels into the nine-argument form. The queue is a static field that init must
 * fill before the first request is made.
 */
package zenbetec.microdriver.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.UploadImage;
import zenbetec.microdriver.utils.Utils;

/**
 * 联网框架,全部请求统一入口
 * 
 * 
 */
public class NetHelper {
	/**
	 * Shared Volley queue; it stays null until init runs, and request then fails on the null
	 * queue.
	 */
	private static RequestQueue mQueue = null;

	/**
	 * 初始化请求队列
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Creates the queue only once, so later calls keep the existing queue.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context);
		}
	}

	/**
	 * 获取请求队列
	 * 
	 * @return 请求队列
	 */
	public static RequestQueue getQueue() {
		return mQueue;
	}

	/**
	 * 拼装url地址
	 * 
	 * Values are appended as given: NetApi encodes each text value with Utils.getUTF8XMLString.
	 * 
	 * @param method
	 *            url地址
	 * @param parameters
	 *            参数集合
	 * @return 拼装好的url
	 */
	private static String parseParameters(String method,
			Map<String, String> parameters) {
		StringBuffer url = new StringBuffer();
		// Full http URLs are used as is; any other method is appended to the fixed service base.
		if (method.startsWith("http://")) {
			url.append(method);
		} else {
			url.append("http://www.driver-service.example/").append(method);
		}
		// A null or empty map gives the bare URL with no "?".
		if (parameters == null) {
			return url.toString();
		}
		if (!parameters.keySet().isEmpty()) {
			url.append("?");
		} else {
			return url.toString();
		}

		// Every pair is written as key=value followed by "&", so a trailing "&" is left; for
		// example, orderId=5 yields "...?orderId=5&". HashMap order is not fixed, so parameter
		// order varies.
		for (String key : parameters.keySet()) {
			String value = parameters.get(key);
			url.append(key);
			url.append("=");
			url.append(value);
			url.append("&");
		}

		return url.toString();
	}

	public static <T> void request(String method, Map<String, String> param,
			ApiRequestListener<T> listener, Class<T> clazz) {
		// Without an activity, no progress dialog is shown.
		request(method, param, listener, clazz, null);
	}

	public static <T> void request(String method, Map<String, String> param,
			ApiRequestListener<T> listener, Class<T> clazz,Activity activity) {
		// Plain GET-style call: no JSON body, no POST fields and no bitmap.
		request(method, param, null, null, null, listener, clazz,activity);
	}
	
	public static <T> void request(String method, Map<String, String> param,
			JSONObject jsonParam, Map<String, String> postParam, Bitmap bitmap,
			ApiRequestListener<T> listener, Class<T> clazz,Activity activity) {
		request(method, param, jsonParam, postParam, bitmap, listener, clazz,
				false,activity);
	}

	/**
	 * 联网请求
	 * 
	 * @param method
	 *            url或者后台请求的名称
	 * @param param
	 *            请求参数
	 * @param jsonParam
	 *            bean数据
	 * @param postParam
	 *            请求上传的数据
	 * @param bitmap
	 *            上传图片数据
	 * @param listener
	 *            回调
	 * @param clazz
	 *            gson解析model的class
	 * @param isSaveDb
	 *            是否存储数据库
	 * @param activity
	 *            当前activity
	 */
	public static <T> void request(String method, Map<String, String> param,
			JSONObject jsonParam, Map<String, String> postParam, Bitmap bitmap,
			final ApiRequestListener<T> listener, final Class<T> clazz,
			boolean isSaveDb, Activity activity) {
		final ProgressDialog pd;
		// The dialog is closed in both the success and the error listener, so every finished
		// request removes it.
		if (activity != null) {
			pd = new ProgressDialog(activity);
			pd.setMessage("正在加载...");
			pd.show();
		} else {
			pd = null;
		}
		// The query string is built from param only; postParam is used only by the bitmap upload.
		final String url = parseParameters(method, param);
		// only the method is logged; the full url carries passwords and tokens
		Utils.printDebugInfo("联网URL", "url = " + method);
		Response.Listener<JSONObject> volleyListen = new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				Utils.printDebugInfo("", "请求成功");
				if (pd != null) {
					pd.dismiss();
				}
				// The reply is reformatted by Utils.jsonDataFormat before Gson maps it onto clazz.
				String jsonData = Utils.jsonDataFormat(response.toString());
				Gson gson = new Gson();
				final T t = gson.fromJson(jsonData, clazz);

				if (listener != null) {
					listener.onResponse(t);
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Utils.printDebugInfo("", "请求失败");
				if (pd != null) {
					pd.dismiss();
				}
				error.printStackTrace();
				// A null listener is allowed; the reply or error is then dropped after the dialog
				// closes.
				if (listener != null) {
					listener.onError(error);
				}
			}
		};
		// A bitmap switches to a multipart-style POST through UploadImageRequest carrying
		// postParam.
		if (bitmap != null) {
			getQueue().add(
					new UploadImageRequest(Request.Method.POST, url, postParam,
							volleyListen, errorListener, bitmap));
		} else {
			// Volley's JsonObjectRequest sends GET when the body is null and POST otherwise; the
			// shown callers always pass null.
			getQueue().add(
					new JsonObjectRequest(url, jsonParam, volleyListen,
							errorListener));
		}
	}
	
	public static void request(String method, Map<String, String> params,
			Bitmap bitmap, ApiRequestListener<UploadImage> listener,
			Class<UploadImage> clazz,Activity activity) {
		// Upload entry: params become POST fields and no query map is passed, so the URL carries
		// no query string.
		request(method, null, null, params, bitmap, listener, clazz, false,activity);
	}
}
