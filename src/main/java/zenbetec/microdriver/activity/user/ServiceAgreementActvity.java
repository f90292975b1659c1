/*
 * Shows the service agreement by loading a fixed page into a WebView under the custom title bar. A
 * custom WebViewClient handles link navigation, and the chrome client passes progress updates
 * straight to its parent class.
 */
package zenbetec.microdriver.activity.user;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;

/**
 * 服务协议
 */
public class ServiceAgreementActvity extends BaseActivity {
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_agreement);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar_detail);
        setTitle("服务协议");

        mWebView = (WebView) findViewById(R.id.wv_agreement);

        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new myWebViewClient());
        mWebView.loadUrl("http://www.service.example/user/getInstruction.do");
    }

    /**
     * Only forwards progress to the superclass, so it adds no behaviour of its own.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private class myWebViewClient extends WebViewClient {
        /**
         * Returning true tells the WebView that the app has handled the link. The WebView
         * therefore does not navigate, and tapped links stay on the agreement page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }
}
