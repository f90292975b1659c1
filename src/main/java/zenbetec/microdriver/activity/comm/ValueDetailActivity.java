/*
 * Hosts a ValueFragment that edits one value: onCreate copies the title, the needCity flag, the
 * current value, the key and the date limits from the launching intent into a new fragment before
 * placing it. The fragment hands the entered text back through callBackValue, which returns it as
 * the "value" extra and finishes.
 */
package zenbetec.microdriver.activity.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.io.Serializable;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;

/**
 * 值选择界面
 */
public class ValueDetailActivity extends BaseActivity implements Serializable {

	private static final long serialVersionUID = 4847193044615857910L;

	ValueFragment mValueFragment;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_value_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		mContext = this;

		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		mValueFragment = new ValueFragment(intent.getBooleanExtra("needCity",false));
		// The setters run before the transaction commits, because the fragment reads these fields
		// when its view is built.
		mValueFragment.setValue(intent.getStringExtra("value"));
		mValueFragment.setKey(intent.getStringExtra("key"));
		mValueFragment.setMinData(intent.getStringExtra("minDate"));
		mValueFragment.setMaxData(intent.getStringExtra("maxDate"));
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_value_detail, mValueFragment).commit();

	}

	public void callBackValue(String value) {
		Intent data = new Intent();
		data.putExtra("value", value);
		setResult(0, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(0, null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the city label on every resume, which picks up a city chosen in
		// CityChooseActivity after the user returns from it.
		mValueFragment.setOrderCity();
	}
}
