/*
 * Base activity that asks for a custom title window feature after the shared registration done in
 * BaseActivity.
 */
package zenbetec.microdriver.activity.base;

import android.os.Bundle;
import android.view.Window;

public class BaseDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}
	
}
