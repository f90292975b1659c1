/*
 * Lets the user pick an amount and pay it through Weixin. Tapping a preset amount writes it into
 * the amount label. The OK button strips the 元 suffix and asks NetApi for a prepared payment
 * order, and a successful reply goes to pay, which builds a PayReq and sends it through the IWXAPI
 * created in onCreate. Weixin reports back through the intent this activity receives, and
 * handleIntent in onCreate or onNewIntent passes it to onResp, which shows the result as toasts.
 */
package zenbetec.microdriver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.WeixinPay;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;

public class PaymentAct extends BaseActivity implements IWXAPIEventHandler {

	TextView mTvPayment;
	ListView mLvPayment;
	Button mBtnOk;
	private Context mContext;

	private IWXAPI api;

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_payment);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		mContext = this;

		String payment = getIntent().getStringExtra("payment");

		mTvPayment = (TextView) findViewById(R.id.tv_payment);
		mLvPayment = (ListView) findViewById(R.id.lv_payment);

		mTvPayment.setText(payment + "元");

		mLvPayment.setCacheColorHint(0);
		// Preset amounts in yuan, shown as list rows; a row's position indexes this same list.
		final List<String> mData = new ArrayList<String>();
		mData.add("2");
		mData.add("10");
		mData.add("20");
		mData.add("50");
		mData.add("100");
		mData.add("500");
		mData.add("1000");
		mData.add("3000");

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.listitem_simple, mData);

		mLvPayment.setAdapter(adapter);
		mLvPayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String payment = mData.get(position);
				mTvPayment.setText(payment + "元");
			}
		});

		mBtnOk = (Button) findViewById(R.id.btn_ok);
		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.stringIsEmpty(mTvPayment.getText().toString())) {
					// to pay
					String money = mTvPayment.getText().toString()
							.replace("元", "");
					
					// The amount sent is the label text with 元 removed, so a label of 50元 sends
					// 50. The reply arrives later through the listener.
					NetApi.getInstance().getWeixinPay(new ApiRequestListener<WeixinPay>() {
						
						@Override
						public void onResponse(WeixinPay t) {
							// Only a STATUS_OK reply carries the signed order fields that pay
							// needs; any other code shows the server's description.
							if (t.getCode() == StaticParameter.STATUS_OK) {
								pay(t);
							} else {
								ToastUtil.showToast(mContext, "请求失败:" + t.getDesc());
							}
						}
						
						@Override
						public void onError(Exception t) {
							ToastUtil.showToast(mContext, "请求失败:" + t.getMessage() + "请重试");
						}
					}, money);
					
					
				}

			}
		});

		setTitle("微信支付");

		// pay uses this field, and it is set by then because pay is only reached from a network
		// reply after a click.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		api.registerApp("YOUR_WEIXIN_APP_ID");
		// Passes the launch intent to the SDK, which calls onReq or onResp if it carries a Weixin
		// message.
		api.handleIntent(getIntent(), this);
	}

	/**
	 * Copies the server-signed fields from the reply into a PayReq unchanged; only the package
	 * value is fixed, to Sign=WXPay.
	 */
	private void pay(WeixinPay t) {
		// 支付
		Utils.printDebugInfo("", "微信支付");
		PayReq req = new PayReq();

		req.appId = t.getAppid();
		req.partnerId = t.getPartnerid();
		req.prepayId = t.getPrepayid();
		req.nonceStr = t.getNoncestr();
		req.timeStamp = t.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = t.getSign();

		api.sendReq(req);
	}

	/**
	 * Shows the openid, then the auth code for login responses, then a message chosen from
	 * errCode: success, user cancel, auth denied, or unknown for any other code.
	 */
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		Toast.makeText(this, "openid = " + resp.openId, Toast.LENGTH_SHORT)
				.show();

		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			Toast.makeText(this,
					"code = " + ((SendAuth.Resp) resp).code,
					Toast.LENGTH_SHORT).show();
		}

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	/**
	 * Only shows a toast for requests that Weixin sends to the app.
	 */
	@Override
	public void onReq(BaseReq request) {
		// executed when weixin sends a request to the app
		ToastUtil.showToast(mContext, "有没有回调");
	}

	/**
	 * setIntent keeps getIntent current, and handleIntent delivers the new Weixin result to onResp
	 * while the activity is already running.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

}
