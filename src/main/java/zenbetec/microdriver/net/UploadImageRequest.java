/*
 * Sends form fields plus one JPEG image as a multipart body through Volley and parses the reply
 * into a JSONObject. Volley calls getBodyContentType and getBody when it sends the request, then
 * parseNetworkResponse on a worker thread, then deliverResponse with the parsed object. A reply
 * that cannot be decoded or parsed reaches the error listener as a ParseError instead.
 */
package zenbetec.microdriver.net;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传请求: 参数和图片(JPEG)以multipart/form-data方式提交, 返回JSON
 */
public class UploadImageRequest extends Request<JSONObject> {
	/**
	 * Marks where parts begin and end; it must not appear inside any field value, because the
	 * receiver splits the body on it.
	 */
	private static final String BOUNDARY = "----MicroDriverUploadBoundary";
	private final Response.Listener<JSONObject> mListener;
	private final Map<String, String> mParams;
	private final Bitmap mBitmap;

	public UploadImageRequest(int method, String url, Map<String, String> params,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Bitmap bitmap) {
		super(method, url, errorListener);
		mListener = listener;
		mParams = params;
		mBitmap = bitmap;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			if (mParams != null) {
				for (Map.Entry<String, String> param : mParams.entrySet()) {
					// Each field becomes one part: the dash-prefixed boundary, its
					// Content-Disposition line naming the field, a blank line, then the value,
					// with every line ending in CRLF. For params {a=1} the part reads "--" plus
					// the boundary, the header with name "a", an empty line and "1".
					body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n")
							.getBytes("UTF-8"));
				}
			}
			// The image part always comes after the fields and is always named image, with file
			// name image.jpg.
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; "
					+ "filename=\"image.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			// Quality 100 writes the bitmap at full JPEG quality straight into the body; shrinking
			// it first, as Utils.compressImage does, keeps uploads small.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, body);
			// The closing boundary ends with two extra dashes and marks the end of all parts.
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			// ByteArrayOutputStream does no I/O, so this cannot happen
			throw new IllegalStateException(e);
		}
		return body.toByteArray();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new JSONObject(json),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// Runs on Volley's delivery thread, which is the main thread by default.
		mListener.onResponse(response);
	}
}
