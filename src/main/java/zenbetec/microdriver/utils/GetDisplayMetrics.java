/*
 * Lazily creates one shared holder of the screen's pixel width and height and reports the display
 * density.
 */
package zenbetec.microdriver.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class GetDisplayMetrics {
	private DisplayMetrics displayMetrics;
	private Context mContext;
	private float scale;
	private static GetDisplayMetrics instance;
	
	/**
	 * The first caller fixes the instance and its metrics; later calls ignore their context. That
	 * first context must be an Activity, because the constructor casts it.
	 */
	public static GetDisplayMetrics getInstance(Context context){
		if(instance==null){
			instance = new GetDisplayMetrics(context);
		};
		return instance;
	};
	public GetDisplayMetrics(Context context){
		this.displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		this.displayMetrics = context.getResources().getDisplayMetrics();
		this.mContext = context.getApplicationContext();
	}
	public int getWidth(){
		return displayMetrics.widthPixels;
	}
	
	/**
	 * Density is read fresh from the application context on every call, e.g. 2.0 where one dp is
	 * two pixels, and is cached in scale.
	 */
	public float getScale(){
		scale = mContext.getResources().getDisplayMetrics().density;
		return scale;
	}

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	
	public int getHeight(){
		return displayMetrics.heightPixels;
	}
	
	
}
