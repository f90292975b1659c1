/*
 * Lets the user pick a province and then one of its cities in two passes of this same screen. The
 * first pass (cityOrProvince 0) lists provinces, and a tap starts this activity again with
 * cityOrProvince 1, the chosen province name and the target activity class. In the second pass, a
 * tap stores the city in LocationUtils and returns to that target class.
 */
package zenbetec.microdriver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.adapter.CityChooseAdapter;
import zenbetec.microdriver.utils.AllCityProvinceUtils;
import zenbetec.microdriver.utils.LocationUtils;

public class CityChooseActivity extends BaseActivity {

	Class<BaseActivity> mCls;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_city_choose);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		mContext = this;

		Intent intent = getIntent();
		mCls = (Class<BaseActivity>) intent.getSerializableExtra("class");
		// A missing extra defaults to 0, so a caller that passes nothing gets the province list.
		final int cityOrProvince = intent.getIntExtra("cityOrProvince", 0);
		final String province = intent.getStringExtra("provinceName");

		CityChooseAdapter adapter = null;
		switch (cityOrProvince) {
		case 0:
			setTitle("请选则省份");
			adapter = new CityChooseAdapter(AllCityProvinceUtils.getInstance()
					.getAllProvince());
			break;
		case 1:
			setTitle("请选择城市");
			adapter = new CityChooseAdapter(AllCityProvinceUtils.getInstance()
					.getAllCityByProvince(province));
			break;
		// Any other value leaves the adapter null, so the list shows nothing.
		default:
			break;
		}

		ListView mLv = (ListView) findViewById(R.id.lv_city_province);
		mLv.setCacheColorHint(0);
		mLv.setAdapter(adapter);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (cityOrProvince == 0) {
					Intent intent = new Intent();
					intent.setClass(mContext, CityChooseActivity.class);
					intent.putExtra("cityOrProvince", 1);
					// The index relies on getAllProvince returning the same order as the array the
					// adapter was built from.
					intent.putExtra("provinceName",
							AllCityProvinceUtils.getInstance().getAllProvince()[position]);
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", mCls);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					LocationUtils.getInstance().setOrderCityName(
							AllCityProvinceUtils.getInstance()
									.getAllCityByProvince(province)[position]);
					Intent intent = new Intent(mContext, mCls);
					intent.putExtra("needCity", true);
					// If the target activity is already in this task, CLEAR_TOP closes both
					// chooser screens above it. needCity is passed along as true.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});

	}

}
