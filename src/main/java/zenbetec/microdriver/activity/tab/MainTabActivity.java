/*
 * Hosts the app's four main screens (home, all orders, my orders, user center) as tabs, each
 * running its own activity through an intent, under a custom title bar that holds a city button
 * and handlers for choosing a city and opening the QR screen. onCreate must request the custom
 * title feature before setContentView and install the title layout after it. On each resume the
 * city label is refreshed. If no user is held and the session is not a guest, a pre-login is
 * started; the loginStatusIsSuccess callback opens the login screen when login fails.
 */
package zenbetec.microdriver.activity.tab;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

import java.io.Serializable;

import zenbetec.microdriver.activity.CityChooseActivity;
import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.comm.TwoDCodeActvity;
import zenbetec.microdriver.activity.loginregister.LoginActivity;
import zenbetec.microdriver.interfaces.LoginUtilsInterface;
import zenbetec.microdriver.utils.LocationUtils;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.Utils;

public class MainTabActivity extends TabActivity implements
		LoginUtilsInterface, Serializable {

	TabHost tabHost;
	Context mContext;
	Button mBtnCity;
	private static final long serialVersionUID = 234102122758107573L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature requested before setContentView; setFeatureInt
		// below then installs the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		mContext = this;
		setContentView(R.layout.layout_main);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_main_tab);
		// The city button sits in the custom title layout, so it can only be found after
		// setFeatureInt; onResume writes the order city into it.
		mBtnCity = (Button) findViewById(R.id.titlebar_left_btn);

		// Tabs show in the order they are added, and the first one, home, is selected at start.
		tabHost = getTabHost();
		addTab("首页", R.drawable.selector_tab_home, TabHomeActivity.class);
		addTab("全部订单", R.drawable.selector_tab_allorders,
				TabAllOrdersActivity.class);
		addTab("我的订单", R.drawable.selector_tab_myorders,
				TabMyOrdersActivity.class);
		addTab("用户中心", R.drawable.selector_tab_usercenter,
				TabUserCenterActivity.class);
		
		//增加自动更新功能
		UmengUpdateAgent.update(this);
	}

	/**
	 * Opens the login screen with a slide-up animation; it is reached only from the failure branch
	 * of loginStatusIsSuccess.
	 */
	private void toLoginActivity() {
		Intent i = new Intent();
		i.setClass(mContext, LoginActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.activity_present_in_bottom,
				R.anim.activity_present_out_up);
	}

	/**
	 * Builds one tab whose tag is "tab" plus the label, so the four labels give four distinct
	 * tags. The indicator is inflated against the tab widget for its layout params but not
	 * attached (false), because TabHost attaches it itself. Because the content is an intent,
	 * TabHost starts the given activity inside the tab.
	 */
	private void addTab(String label, int icon, Class<?> activity) {
		Intent intent = new Intent(MainTabActivity.this, activity);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab" + label);
		View tabIndicator = LayoutInflater.from(MainTabActivity.this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(label);
		ImageView icon_idicator = (ImageView) tabIndicator
				.findViewById(R.id.icon);
		icon_idicator.setImageResource(icon);
		tabSpec.setIndicator(tabIndicator);
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);
	}

	/**
	 * Passes this class object under "class" in the extras; a Class is Serializable, so
	 * putSerializable accepts it.
	 */
	public void cityChoose(View view) {
		Intent it = new Intent(this, CityChooseActivity.class);
		// 传递类在CityChooseActivity中使用
		Bundle bundle = new Bundle();
		bundle.putSerializable("class", MainTabActivity.class);
		it.putExtras(bundle);
		this.startActivity(it);
	}

	public void qrClick(View v) {
		Intent mIntent = new Intent(this, TwoDCodeActvity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.activity_present_in_bottom,
				R.anim.activity_present_out_up);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so a city picked in CityChooseActivity shows when this screen
		// returns.
		mBtnCity.setText(LocationUtils.getInstance().getOrderCityName());

		Utils.printDebugInfo("onrs", "maintab onResume");

		// Pre-login runs only when no user is held and the session is not a guest; a guest is
		// never sent to the login screen from here.
		if (LoginUtils.getInstance(MainTabActivity.this).getUser() == null) {
			if (!LoginUtils.getInstance().isGuest())
				LoginUtils.getInstance(MainTabActivity.this).preLogin();
		}
	}

	/**
	 * A successful login needs no action; only a failure redirects to the login screen.
	 */
	@Override
	public void loginStatusIsSuccess(LoginUtils mLoginUtils, boolean isSuccess) {
		if (!isSuccess) {
			toLoginActivity();
		}
	}
}
