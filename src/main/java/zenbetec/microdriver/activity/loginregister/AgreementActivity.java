/*
 * Shows the user agreement page in a WebView under the detail title bar and keeps any link the
 * page follows inside the same WebView.
 */
package zenbetec.microdriver.activity.loginregister;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;

/**
 * 用户协议界面
 */
public class AgreementActivity extends BaseActivity {

	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_agreement);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		setTitle("用户协议");

		mWebView = (WebView) findViewById(R.id.wv_agreement);
		// Both clients are set before loadUrl so that the first page load already goes through
		// them.
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new myWebViewClient());
		mWebView.loadUrl("http://www.agreement-host.example/user/getInstruction.do");
		
	}

	/**
	 * WebViewClient对象
	 * 
	 * 在WebView中进行页面跳转
	 */
	private class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation in this WebView instead of
			// handing the link to another app.
			view.loadUrl(url);
			return true;
		}

	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress == 100) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
					}
				});
			}
		}

	}

}
