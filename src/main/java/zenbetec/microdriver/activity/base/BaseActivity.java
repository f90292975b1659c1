/*
 * Base for the app's screens: each activity is registered with Utils when created and removed when
 * destroyed, and it gets helpers that find and cache the custom title bar's title text and back
 * button the first time they are used.
 */
package zenbetec.microdriver.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.utils.Utils;

public class BaseActivity extends Activity {

	TextView mTitleView;
	ImageButton mBackBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		Utils.addActivity( this ,"" );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.removeActivity(this ,"");
	}

	public void setBackHiden() {
		if (mBackBtn == null) {
			mBackBtn = (ImageButton) findViewById(R.id.back);
		}
		mBackBtn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * This is a String overload of Activity.setTitle, so calls that pass a String write into the
	 * title bar view; the layout holding titlebar_title must already be in place.
	 */
	public void setTitle(String title) {
		if (mTitleView == null) {
			mTitleView = (TextView) findViewById(R.id.titlebar_title);
		}
		mTitleView.setText(title);
	}
	
	public void back(View view) {
		finish();
	}
	
}
