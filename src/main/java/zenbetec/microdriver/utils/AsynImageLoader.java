/*
 * Loads a remote image into an ImageView in two steps. showImageAsyn sets the default at once on
 * the calling thread, then queues loadImage on the application's fast thread pool and posts the
 * result back through mHandler. When circle mode is on, both the default and the downloaded image
 * pass through round.
 */
package zenbetec.microdriver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zenbetec.microdriver.app.MicroDriverApplication;

/**
 * 异步加载网络图片: 在应用的线程池中下载, 在UI线程显示
 */
public class AsynImageLoader {
	private boolean mNeedCircle;
	private Context mContext;
	/**
	 * Bound to the main looper, so posted Runnables run on the UI thread whichever thread posts
	 * them.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Shows the images, the default one included, cropped round.
	 */
	public void setNeedShowImageViewByCicle(boolean needCircle, Context context) {
		// Must be called before showImageAsyn whenever rounding is wanted; the context is used
		// only to decode the default resource for rounding.
		mNeedCircle = needCircle;
		mContext = context;
	}

	/**
	 * Shows defaultResId (0: none) at once, then the image at url once it has loaded; an empty url
	 * or a failed load leaves the default.
	 */
	public void showImageAsyn(final ImageView imageView, final String url, int defaultResId) {
		if (defaultResId != 0) {
			if (mNeedCircle) {
				imageView.setImageBitmap(round(BitmapFactory.decodeResource(
						mContext.getResources(), defaultResId)));
			} else {
				imageView.setImageResource(defaultResId);
			}
		}
		if (Utils.stringIsEmpty(url)) {
			return;
		}
		MicroDriverApplication.mApp.addTaskToFastThreadPool(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImage(url);
				if (bitmap == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// mNeedCircle is read when the image arrives, not when it was requested.
						imageView.setImageBitmap(mNeedCircle ? round(bitmap) : bitmap);
					}
				});
			}
		});
	}

	/** Crops the centred square, then rounds it into a circle. */
	private Bitmap round(Bitmap bitmap) {
		// Crops the centred square. A 200 by 100 bitmap gives side 100 and offsets 50 and 0; the
		// radius of 50 then makes it a full circle.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		return Utils.toRoundCorner(square, side / 2);
	}

	private Bitmap loadImage(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data that is not an image, and showImageAsyn treats
			// that the same as a failure.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (IOException e) {
			Utils.printDebugInfo("图片加载", "加载失败 = " + e.getMessage());
			return null;
		}
	}
}
