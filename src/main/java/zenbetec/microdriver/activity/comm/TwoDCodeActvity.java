/*
 * Shows the QR code layout under the detail title bar and closes with a slide-down animation,
 * whether through the title bar's back handler or the hardware Back key.
 */
package zenbetec.microdriver.activity.comm;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;

/**
 * 二维码界面
 */
public class TwoDCodeActvity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView, and the title layout can be set
		// with setFeatureInt only after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_2dcode);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_detail);
		setTitle("二维码");
	}
	
	@Override
	public void back(View view) {		
		super.back(view);
		// This runs right after finish so that the exit animation replaces the default one.
		overridePendingTransition(R.anim.activity_present_in_up,R.anim.activity_present_out_bottom);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (event.getAction()==KeyEvent.ACTION_DOWN) {
				back(null);
			}
		}
		// Back is consumed here and only acts on key down; other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
