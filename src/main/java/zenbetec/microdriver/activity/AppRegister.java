/*
 * On every broadcast it receives, creates a Weixin API object with a null app id and registers the
 * app under the configured id.
 */
package zenbetec.microdriver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
	
		wxapi.registerApp("YOUR_WEIXIN_APP_ID");
	}
}
