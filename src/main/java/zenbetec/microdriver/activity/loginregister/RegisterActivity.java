/*
 * First registration step: takes a phone number, asks NetApi to send an SMS code, and keeps the
 * token from the reply. A successful reply also starts a 120-second countdown. A Timer thread
 * lowers second120 once a second and posts to handler, which updates the code button on the main
 * thread and makes it clickable again at zero. Next proceeds only when the agreement box is
 * checked, both fields are filled and the hash of the typed code matches the token; the phone and
 * typed code then go to RegisterNextActivity.
 */
package zenbetec.microdriver.activity.loginregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.SmsToken;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.GetMD5;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;

/**
 * 输入手机号码，获取短信验证码
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	Button btnSmsCode, btnAgreement, btnNext;
	EditText mETphone, mETsms;
	CheckBox mCheckBox;
	Context mContext;
	/**
	 * Stays null until a STATUS_OK smsCode reply, so before that the comparison in onClick is
	 * always false and Next shows the wrong-code toast.
	 */
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_register);

		// titlebar
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		setTitle("注册");

		mContext = this;

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only after a successful SMS request, hence the null check; cancelling
		// stops further ticks from posting to a destroyed screen.
		if(coutingTimer!=null)
		{
			coutingTimer.cancel();
		}
	}

	private void initView() {

		TextView tvSMS = (TextView) findViewById(R.id.sublayout_input_sms)
				.findViewById(R.id.label_login_input);
		tvSMS.setText("验证码:");

		((ImageView) findViewById(R.id.sublayout_input_sms).findViewById(
				R.id.icon_login_input)).setImageResource(R.drawable.icon_code);

		btnSmsCode = (Button) findViewById(R.id.btn_get_smscode);
		btnAgreement = (Button) findViewById(R.id.btn_agreement);
		btnNext = (Button) findViewById(R.id.btn_next);

		btnNext.setOnClickListener(this);
		btnSmsCode.setOnClickListener(this);
		btnAgreement.setOnClickListener(this);
		mETphone = (EditText) findViewById(R.id.sublayout_input_phone)
				.findViewById(R.id.edit_login_input);

		mETsms = (EditText) findViewById(R.id.sublayout_input_sms)
				.findViewById(R.id.edit_login_input);

		mCheckBox = (CheckBox) findViewById(R.id.cb_agree);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_get_smscode:

			getSmsCode();

			break;

		case R.id.btn_agreement:
			Intent intent1 = new Intent();
			intent1.setClass(mContext, AgreementActivity.class);
			startActivity(intent1);
			break;

		case R.id.btn_next:

			if (!mCheckBox.isChecked()) {
				ToastUtil.showToast(mContext, "您还没同意使用协议");
			} else if (Utils.stringIsEmpty(mETphone.getText().toString())) {
				ToastUtil.showToast(mContext, "手机号码不能为空");
			} else if (Utils.stringIsEmpty(mETsms.getText().toString())) {
				ToastUtil.showToast(mContext, "验证码不能为空");
			} else if(!GetMD5.passWordEncryption(mETsms.getText().toString()).equals(token))
			{
				ToastUtil.showToast(mContext, "验证码输入不正确");
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, RegisterNextActivity.class);
				intent.putExtra("registerPhone", mETphone.getText().toString());
				// registerSMS carries the code as typed, not the token; RegisterNextActivity
				// stores it in its own field named token.
				intent.putExtra("registerSMS", mETsms.getText().toString());
				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

	// 获取短信验证码
	private void getSmsCode() {
		if (Utils.stringIsEmpty(mETphone.getText().toString())) {
			ToastUtil.showToast(mContext, "手机号码不能为空.");
		} else {
			NetApi.getInstance().smsCode(new ApiRequestListener<SmsToken>() {

				@Override
				public void onResponse(SmsToken t) {

					// Only a STATUS_OK reply replaces the token and starts the countdown. Any
					// other code shows the reply's desc and leaves the previous token and button
					// state as they were.
					if (t.getCode() == StaticParameter.STATUS_OK) {
						token = t.getToken();
						Utils.printDebugInfo("sms", "sms token received");
						ToastUtil.showToast(mContext, "短信已下发,请及时查收");
						countDown();
					} else {
						ToastUtil.showToast(mContext, t.getDesc());
					}

				}

				@Override
				public void onError(Exception t) {
					ToastUtil.showToast(mContext, "获取验证码失败,请重试");
				}
			}, mETphone.getText().toString());

		}
	}

	/**
	 * Written by the timer thread and read by the handler on the main thread; countDown resets it
	 * to 120 before each run.
	 */
	int second120 = 120;
	Timer coutingTimer;
	TimerTask task;

	private void countDown() {
		// A second reply (the button tapped twice) must not leave the earlier timer running.
		if (coutingTimer != null) {
			coutingTimer.cancel();
		}
		second120 = 120;
		coutingTimer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				second120--;
				Utils.printDebugInfo("", "120 = " + second120);
				// The tick runs on the Timer's background thread, where views must not be touched,
				// so it posts what=1 to handler instead of setting the button text.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		// A delay of 0 runs the first tick at once, so the button shows 119 right away. The 120th
		// tick, 119 seconds later, brings the count to 0.
		coutingTimer.schedule(task, 0, 1000);

	}

	/**
	 * Created while the activity is constructed on the main thread, so this handler runs its
	 * messages on the main thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				
				btnSmsCode.setText("" + second120);

				// Any count above zero keeps the button unclickable; at zero the timer is
				// cancelled and the button becomes a resend button.
				if (second120 == 0) {
					coutingTimer.cancel();
					btnSmsCode.setClickable(true);
					btnSmsCode.setText("重发验证码");
				} else {
					btnSmsCode.setClickable(false);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
}
