/*
 * Password reset screen: the user requests an SMS code for a phone number, then submits the phone,
 * a new password and the code. A successful code request starts a 120-second countdown, in which a
 * Timer thread decrements second120 each second and posts to a main-thread Handler. The Handler
 * shows the remaining seconds on the SMS button and keeps the button unclickable until zero. A
 * successful reset shows a toast and finishes; server failures show the reply's desc, and network
 * errors a retry toast.
 */
package zenbetec.microdriver.activity.loginregister;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.models.SmsToken;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.GetMD5;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;

/**
 * 忘记密码界面
 */
public class ForgetPwdAct extends BaseActivity implements OnClickListener {

	Button btnSms;
	EditText mEtPhone;
	EditText mEtSms;
	EditText mEtPwd;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_forgget_pwd);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		setTitle("忘记密码");

		mContext = this;
		initView();

	}

	/**
	 * The three input rows reuse one sublayout with the same view ids, so each widget is found
	 * inside its own row, and the code and password rows get their icon and label here.
	 */
	private void initView() {
		View viewPhone = findViewById(R.id.sublayout_forgget_pwd_input_phone);
		View viewSms = findViewById(R.id.sublayout_forgget_pwd_input_sms);
		View viewNewPwd = findViewById(R.id.sublayout_forgget_pwd_input_new_pwd);
		ImageView ivSms = (ImageView)viewSms.findViewById(R.id.icon_login_input);
		ImageView ivPwd = (ImageView)viewNewPwd.findViewById(R.id.icon_login_input);
		ivSms.setImageResource(R.drawable.icon_code);
		ivPwd.setImageResource(R.drawable.icon_pw_login);
		TextView tvSms = (TextView)viewSms.findViewById(R.id.label_login_input);
		TextView tvPwd = (TextView)viewNewPwd.findViewById(R.id.label_login_input);
		tvSms.setText("验证码");
		tvPwd.setText("新密码");

		btnSms = (Button) findViewById(R.id.btn_get_smscode);
		Button btnSubmit = (Button) findViewById(R.id.btn_forgget_pwd_ok);

		btnSms.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		mEtPhone = (EditText) viewPhone.findViewById(R.id.edit_login_input);
		mEtSms = (EditText) viewSms.findViewById(R.id.edit_login_input);
		mEtPwd = (EditText) viewNewPwd.findViewById(R.id.edit_login_input);
		// Only the new-password field is masked; the phone and code fields keep the sublayout's
		// input type.
		mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_smscode: // 发送短信
			getSmsCode();
			break;
		case R.id.btn_forgget_pwd_ok: // 提交
			submit();
			break;

		default:
			break;
		}

	}

	private void getSmsCode() {
		// The phone text is sent as typed, and only a STATUS_OK reply starts the countdown.
		NetApi.getInstance().smsForgetPwdCode(new ApiRequestListener<SmsToken>() {
			@Override
			public void onResponse(SmsToken t) {
				if (t.getCode() == StaticParameter.STATUS_OK ) {
					ToastUtil.showToast(mContext, "短信已下发,请及时查收");
					countDown();
				}else{
					ToastUtil.showToast(mContext,  t.getDesc() );
				}
			}

			@Override
			public void onError(Exception t) {
				ToastUtil.showToast(mContext, "获取验证码失败,请重试");
			}
		} , mEtPhone.getText().toString() );
	}

	
	private void submit() {
		// Checks run in the order phone, password, code, and only the first empty field is
		// reported.
		if (Utils.stringIsEmpty(mEtPhone.getText().toString())) {
			ToastUtil.showToast(mContext, "手机号码不能为空");
		} else if (Utils.stringIsEmpty(mEtPwd.getText().toString())) {
			ToastUtil.showToast(mContext, "密码不能为空");
		} else if (Utils.stringIsEmpty(mEtSms.getText().toString())) {
			ToastUtil.showToast(mContext, "验证码不能为空");
		} else {
			// The password goes to the server only after GetMD5.passWordEncryption; the phone and
			// code are sent as typed.
			NetApi.getInstance().forgetPwd(new ApiRequestListener<BaseModel>() {
				@Override
				public void onResponse(BaseModel t) {
					if (t.getCode() == StaticParameter.STATUS_OK) {
						ToastUtil.showToast(mContext, "密码已修改,请重新登录");
						finish();
					} else {
						ToastUtil.showToast(mContext, t.getDesc());
					}
				}
				@Override
				public void onError(Exception t) {
					ToastUtil.showToast(mContext, "提交失败,请重试");
				}
			} , mEtPhone.getText().toString() ,GetMD5.passWordEncryption(mEtPwd.getText().toString()) ,  mEtSms.getText().toString() );
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from reaching the handler after the screen is gone.
		if (coutingTimer!=null) {
			coutingTimer.cancel();
		}
	}
	
	/* 倒计时方法区 */
	
	int second120 = 120;
	Timer coutingTimer;
	TimerTask task;
	/**
	 * Created on the main thread along with the activity, so its messages run there and may touch
	 * btnSms.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				btnSms.setText(second120+"");
				// At zero the timer stops and the button becomes clickable again with the resend
				// text, replacing the 0 just shown.
				if (second120 == 0) {
					coutingTimer.cancel();
					btnSms.setClickable(true);
					btnSms.setText("重发验证码");
				}else{
					btnSms.setClickable(false);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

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
				Utils.printDebugInfo("" , "120 = "+ second120);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		// Starts with no delay: the first tick shows 119 at once, and the button reaches 0 about
		// 119 seconds later.
		coutingTimer.schedule(task, 0, 1000);

	};
}
