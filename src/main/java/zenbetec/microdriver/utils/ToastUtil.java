/*
 * Shows toasts through one shared static Toast: a repeat call with the same Context cancels the
 * current toast and swaps its text, and a new Context gets a fresh toast. mContext and mToast are
 * that shared state, and mToast stays null until a show method first runs. Every show method casts
 * the Context to Activity and shows nothing while that Activity is finishing.
 */
package zenbetec.microdriver.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Context the cached toast was built with; compared by identity to decide whether mToast can
	 * be reused.
	 */
	private static Context mContext = null;
	private static Toast mToast = null;

	
	public static void showToastWithImage(Context context, int content, int image) {
		if (!((Activity) context).isFinishing()){
			setCurrentToast(context, content);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			
			LinearLayout linearLayout = (LinearLayout) mToast.getView();
			ImageView view = new ImageView(context);
			view.setImageResource(image);
			// Index 0 places the image before the text inside the toast's default LinearLayout
			// view.
			linearLayout.addView(view, 0);
			// This toast now holds an image, so no later call may reuse it.
			mContext = null;
			
			mToast.show();
		}
	}
	
	/**
	 * 在中间显示
	 * 
	 * @param context
	 * @category[content] 显示的内容
	 */
	public static void showToastCenter(Context context, int content) {
		if (!((Activity) context).isFinishing()) {
			setCurrentToast(context, content);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}
	
	/**
	 * 在底部显示
	 * 
	 * @param context
	 * @category[content] 显示的内容
	 */
	public static void showToast(Context context, int content) {
		if (!((Activity) context).isFinishing()) {
			setCurrentToast(context, content);
			int height = GetDisplayMetrics.getInstance(mContext).getHeight();
			// The bottom offset is two fifteenths of the height from GetDisplayMetrics, for
			// example 1920 gives 256; mContext here is the context that setCurrentToast just
			// stored.
			mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height * 2 / 15);
			mToast.show();
		}
	}

	private static void setCurrentToast(Context context, int content) {
		// Same Context: cancel and reuse so only one toast shows; otherwise build a new long toast
		// and remember its Context.
		if (mContext == context) {
			mToast.cancel();
			mToast.setText(content);
		} else {
			mToast =  Toast.makeText(context, content, Toast.LENGTH_LONG);
			mContext = context;
		}
	}

	/**
	 * @param context
	 * @category[time] Toast.LENGTH_SHORT(2s) Toast.LENGTH_LONG(3.5s)
	 * @category[position] Gravity.CENTER;CENTER 竖直居中,HORIZONTAL 水平居中
	 */
	public static void showToast(Context context, int content, int time,
			int position) {
		if (!((Activity) context).isFinishing()) {
			if (mContext == context) {
				mToast.cancel();
				mToast.setText(content);
			} else {
				mToast = Toast.makeText(context, content, time);
				mContext = context;
			}
			// The duration is set even on reuse, because the cached toast keeps whatever duration
			// it had before.
			mToast.setDuration(time);
			mToast.setGravity(position, 0, 0);
			mToast.show();
		}
	}

	public static void cancelToast() {
		// mToast is null until some toast has been made.
		if (mToast != null) {
			mToast.cancel();
		}
	}

	public static void showToast(Context context, String content) {
		if (!((Activity) context).isFinishing()) {
			setCurrentToast(context, content);
			int height = GetDisplayMetrics.getInstance(mContext).getHeight();
			mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height * 2 / 15);
			mToast.show();
		}
	}

	private static void setCurrentToast(Context context, String content) {
		// Unlike the int overload, this always builds a new toast and never cancels the previous
		// one.
		mToast =  Toast.makeText(context, content, Toast.LENGTH_LONG);
		mContext = context;
		mToast.setText(content);
	}
	
}
