/*
 * Shows a web page for traffic-violation lookup above weather and fuel-price readouts. onCreate
 * loads the page into the WebView, then initView binds the text and image views and starts two
 * independent NetApi requests whose callbacks fill them in. The views are bound before either
 * request starts, so the callbacks always find them set. Failures in either request are only
 * logged, leaving the views as the layout defined them.
 */
package zenbetec.microdriver.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.Gas;
import zenbetec.microdriver.models.weather.BaiduWeather;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.AsynImageLoader;
import zenbetec.microdriver.utils.Utils;

/**
 * 查询违章
 */
public class WeizhangActivity extends BaseActivity {

	WebView mWebView;
	private Context mContext;
	TextView mTvWeather, mTvGas90, mTvGas93,mTvGas97, mTvGas0;
	ImageView mIvWeather;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_weizhang);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		mContext = this;
		setTitle("违章查询");

		mWebView = (WebView) findViewById(R.id.wv_weizhang);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new myWebViewClient());
		mWebView.loadUrl("http://wz.m.autohome.com.cn/");

		// 获取天气, 获取 油价
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mTvWeather = (TextView) findViewById(R.id.tv_weather);
		mIvWeather = (ImageView) findViewById(R.id.imgv_weather);
		mTvGas90 = (TextView) findViewById(R.id.tv_gas_90);
		mTvGas93 = (TextView) findViewById(R.id.tv_gas_93);
		mTvGas97 = (TextView) findViewById(R.id.tv_gas_97);
		mTvGas0 = (TextView) findViewById(R.id.tv_gas_0);

		// 获取天气
		initWeather();
		// 获取油价
		initGasOnline();
		
	}

	/**
	 * 获取油价
	 */
	private void initGasOnline() {
		NetApi.getInstance().getGas(new ApiRequestListener<String>() {

			@Override
			public void onResponse(String t) {
				// The gas text is parsed and shown inside runOnUiThread so the views are touched
				// on the main thread, whichever thread delivers the response.
				runOnUiThread(new Runnable() {
					public void run() {

						Utils.printDebugInfo("", "gas = " + t);
						Gas gas = new Gas(t);

						mTvGas0.setText("0#" + gas.getDiesel0());
						mTvGas90.setText("90#" + gas.getGasoline90());
						mTvGas93.setText("93#" + gas.getGasoline93());
						mTvGas97.setText("97#" + gas.getGasoline97());
					}
				});
			}

			@Override
			public void onError(Exception t) {
				Utils.printDebugInfo("", "gas error= " + t.getMessage());
			}
		});
	}

	/**
	 * 获取天气
	 */
	private void initWeather() {
		NetApi.getInstance().getWeather(new ApiRequestListener<BaiduWeather>() {

			@Override
			public void onResponse(BaiduWeather t) {
				// Each level of the result is checked for null or emptiness so a partial response
				// leaves the weather views unchanged; only the first result's first day is shown.
				if (t != null && t.getResults() != null && t.getResults().size() > 0
						&& t.getResults().get(0).getWeather_data() != null
						&& t.getResults().get(0).getWeather_data().size() > 0
						&& t.getResults().get(0).getWeather_data().get(0) != null
						&& t.getResults().get(0).getWeather_data().get(0).getWeather() != null) {
					mTvWeather.setText(t.getResults().get(0).getWeather_data()
							.get(0).getWeather());

					AsynImageLoader asynImageLoader = new AsynImageLoader();
					asynImageLoader.showImageAsyn(
							mIvWeather,
							t.getResults().get(0).getWeather_data().get(0)
									.getDayPictureUrl(), 0);

				}

			}

			@Override
			public void onError(Exception t) {
				Utils.printDebugInfo("", "weather error" + t.getMessage());
			}
		});
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only forwards to the superclass; progress is not displayed.
			super.onProgressChanged(view, newProgress);
		}
	}

	private class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView the host handled the navigation, so links tapped in
			// the page are not loaded.
			return true;
		}
	}

}
