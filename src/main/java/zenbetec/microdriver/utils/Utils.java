/*
 * Collects static helpers for strings, debug logging, the application's parallel activity and
 * title lists, dates in one shared format, URL encoding, fetching and parsing JSON, and rounding,
 * compressing and sampling bitmaps. The JSON path runs from getBeanFromJson to
 * BaseNetWork.getJSON, then jsonDataFormat, then Gson. All the date helpers go through
 * StringToUtilDate and DATE_FORMAT.
 */
package zenbetec.microdriver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import zenbetec.microdriver.activity.BuildConfig;
import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.net.BaseNetWork;

public class Utils {
	/**
	 * 服务器和界面使用的日期格式
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 压缩后图片的最大字节数
	 */
	private static final int MAX_IMAGE_BYTES = 100 * 1024;

	public static boolean stringIsEmpty(String str) {
		// Only null and length 0 count as empty; a string of spaces does not.
		return str == null || str.length() == 0;
	}

	public static void printDebugInfo(String tag, String msg) {
		// Logs only in debug builds, so release builds drop every message.
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Keeps the activities in the order they were created, so the last one is on top.
	 */
	public static void addActivity(Activity activity, String title) {
		// Both lists grow together, so index i in the titles belongs to activity i.
		MicroDriverApplication.getListActivivty().add(activity);
		MicroDriverApplication.getListTitle().add(title);
	}

	public static void removeActivity(Activity activity, String title) {
		// Removes by the activity's index in both lists, which keeps them aligned; an activity
		// that is not in the list changes nothing.
		int index = MicroDriverApplication.getListActivivty().indexOf(activity);
		if (index >= 0) {
			MicroDriverApplication.getListActivivty().remove(index);
			MicroDriverApplication.getListTitle().remove(index);
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns the empty string when the package cannot be found.
			return "";
		}
	}

	/**
	 * URL中的参数值, UTF-8编码
	 */
	public static String getUTF8XMLString(String value) {
		if (value == null) {
			return "";
		}
		try {
			// Encodes the value for a query string: "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(value, StaticParameter.ENCODE_UTF8);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * The JSON text from its first brace on, which Gson then reads.
	 */
	public static String jsonDataFormat(String json) {
		int start = json.indexOf('{');
		// Drops anything before the first brace, so "x{}" becomes "{}". Text that starts with a
		// brace, or has none, is returned as it is.
		return start > 0 ? json.substring(start) : json;
	}

	/**
	 * 同步GET请求, 把返回的JSON解析成对象; 请求失败时返回null
	 */
	public static <T> T getBeanFromJson(String url, Class<T> clazz) {
		String json = BaseNetWork.getJSON(url);
		// The empty string is BaseNetWork's failure value.
		if (stringIsEmpty(json)) {
			return null;
		}
		// Uses a new Gson for each call; a body that is not valid JSON for clazz makes Gson throw
		// instead of returning null.
		return new Gson().fromJson(jsonDataFormat(json), clazz);
	}

	/**
	 * Parses a DATE_FORMAT string; null when it is not one.
	 */
	public static Date StringToUtilDate(String str) {
		try {
			// Creates a new SimpleDateFormat for each call because that class is not thread-safe;
			// the default time zone applies.
			return new SimpleDateFormat(DATE_FORMAT).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Returns the same result as StringToUtilDate.
	 */
	public static Date getDateByString(String str) {
		return StringToUtilDate(str);
	}

	public static String DateToString(Date date) {
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	/**
	 * 当前时间
	 */
	public static String getDate() {
		return DateToString(new Date());
	}

	/**
	 * "2015-03-08 14:30:00" gives "2015-03-08".
	 */
	public static String getDateStrFromStr(String str) {
		// Expects a string in DATE_FORMAT.
		return new SimpleDateFormat("yyyy-MM-dd").format(StringToUtilDate(str));
	}

	/**
	 * "2015-03-08 14:30:00" gives "14:30".
	 */
	public static String getTimeStrFromStr(String str) {
		return new SimpleDateFormat("HH:mm").format(StringToUtilDate(str));
	}

	/**
	 * 图片圆角处理
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels
		// only where the mask is, and ARGB_8888 lets the corners stay transparent. A radius of
		// half a square's side gives a circle.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 图片质量压缩, 直到不超过100KB
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Lowers quality by 10 at a time from 100 and stops at 10 even if the size is still over
		// MAX_IMAGE_BYTES, so at most ten encodings run. For example, 250 KB at quality 100 and
		// then 90 KB at quality 90 stops at 90.
		while (baos.size() > MAX_IMAGE_BYTES && quality > 10) {
			// reset empties the stream so that its size measures only the newest encoding.
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// Decoding gives a bitmap of the same pixel size with only the JPEG loss added, so the 100
		// KB limit applies to the encoded bytes, not to the bitmap returned.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * Reads the image at uri, scaled down by a power of two until its longer side is at most size;
	 * an IOException when it cannot be decoded.
	 */
	public static Bitmap getThumbnail(Uri uri, int size) throws FileNotFoundException, IOException {
		InputStream input = MicroDriverApplication.getAppContext().getContentResolver().openInputStream(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(input, null, options);
		input.close();
		// If the bounds pass fails, both dimensions are -1, so the loop below does nothing and the
		// second decode's null raises the IOException.
		int longer = Math.max(options.outWidth, options.outHeight);
		options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles the sample size until the longer side fits. For 3000 by 2000 with size 500 it
		// goes 1, 2, 4, 8, since 3000 / 8 = 375 is at most 500, which gives about 375 by 250.
		while (longer / options.inSampleSize > size) {
			options.inSampleSize *= 2;
		}
		// The first stream has been read, so the uri is opened again for the real decode.
		input = MicroDriverApplication.getAppContext().getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
		input.close();
		if (bitmap == null) {
			throw new IOException("not an image: " + uri);
		}
		return bitmap;
	}

	/**
	 * 服务器图片路径转成图片地址; 空路径返回空字符串
	 */
	public static String getImageUrlWithUrl(String url) {
		// Prepends StaticParameter.BASE_IMAGE_API to a non-empty path as it is, with no separator
		// added.
		return stringIsEmpty(url) ? "" : StaticParameter.BASE_IMAGE_API + url;
	}
}
