/*
 * Second registration step: takes a real name and a password entered twice, checks them locally,
 * then sends the phone, SMS code, hashed password and name to NetApi.register. The phone and code
 * arrive as the registerPhone and registerSMS extras from RegisterActivity. On a STATUS_OK reply
 * it opens RegisterFinishActivity with the phone and plain password so that screen can log in. Any
 * other reply or an error shows a toast and keeps the form.
 */
package zenbetec.microdriver.activity.loginregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.GetMD5;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;

/**
 * 注册登陆所需其他信息，真实姓名，密码
 *
 */
public class RegisterNextActivity extends BaseActivity {

	Context mContext;
	EditText mETTrueName, mETPwd, mETPwdAgain;
	Button mBtnFinish;
	/**
	 * token holds the SMS code the user typed (extra registerSMS), not the server token that
	 * RegisterActivity compared it against.
	 */
	String phone, token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_register_next);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		setTitle("完成注册");

		mContext = this;

		initView();

	}

	private void initView() {

		// All three inputs share one sublayout with the same child ids, so each label, icon and
		// field is found through its own container view.
		TextView tvTruename = (TextView) findViewById(
				R.id.sublayout_input_truename).findViewById(
				R.id.label_login_input);
		TextView tvPwd = (TextView) findViewById(R.id.sublayout_input_pwd)
				.findViewById(R.id.label_login_input);
		TextView tvPwdAgain = (TextView) findViewById(
				R.id.sublayout_input_pwd_again).findViewById(
				R.id.label_login_input);

		tvTruename.setText("真实姓名:");
		tvPwd.setText("密码:");
		tvPwdAgain.setText("重复一次");

		((ImageView) findViewById(R.id.sublayout_input_truename).findViewById(
				R.id.icon_login_input)).setImageResource(R.drawable.icon_user);
		((ImageView) findViewById(R.id.sublayout_input_pwd).findViewById(
				R.id.icon_login_input))
				.setImageResource(R.drawable.icon_pw_login);
		((ImageView) findViewById(R.id.sublayout_input_pwd_again)
				.findViewById(R.id.icon_login_input))
				.setImageResource(R.drawable.icon_pw_login);

		mETTrueName = (EditText) findViewById(R.id.sublayout_input_truename)
				.findViewById(R.id.edit_login_input);
		mETPwd = (EditText) findViewById(R.id.sublayout_input_pwd).findViewById(
				R.id.edit_login_input);
		mETPwdAgain = (EditText) findViewById(R.id.sublayout_input_pwd_again)
				.findViewById(R.id.edit_login_input);

		mETTrueName.setHint("请输入真实姓名");
		mETPwd.setHint("请输入密码");
		mETPwdAgain.setHint("请再次输入密码");

		mBtnFinish = (Button) findViewById(R.id.btn_finish);

		Intent intent = getIntent();
		phone = intent.getStringExtra("registerPhone");
		token = intent.getStringExtra("registerSMS");

		mBtnFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				register();

			}
		});
	}

	private void register() {
		// The checks run in order and only the first failure is shown. Length is checked on the
		// first field only, because by then both fields match. For example, "12345" (5 characters)
		// and a 13-character password are rejected, while "123456" passes.
		if (Utils.stringIsEmpty(mETTrueName.getText().toString())) {
			ToastUtil.showToast(mContext, "真实姓名不能为空");
		} else if (Utils.stringIsEmpty(mETPwd.getText().toString())) {
			ToastUtil.showToast(mContext, "密码不能为空");
		} else if (Utils.stringIsEmpty(mETPwdAgain.getText().toString())) {
			ToastUtil.showToast(mContext, "重复密码不能为空");
		} else if (!mETPwd.getText().toString()
				.equals(mETPwdAgain.getText().toString())) {
			ToastUtil.showToast(mContext, "两次密码输入不一致");
		} else if (mETPwd.getText().toString().length() < 6
				|| mETPwd.getText().toString().length() > 12) {
			ToastUtil.showToast(mContext, "密码长度应该在6~12位之间,请重新输入");
		} else {

			NetApi.getInstance().register(new ApiRequestListener<BaseModel>() {

				@Override
				public void onResponse(BaseModel t) {
					if (t.getCode() == StaticParameter.STATUS_OK) {
						Intent intent = new Intent();
						intent.setClass(mContext, RegisterFinishActivity.class);
						intent.putExtra("registerPhone", phone);
						intent.putExtra("registerPwd", mETPwd.getText()
								.toString());
						startActivity(intent);
					} else {
						ToastUtil.showToast(mContext, "注册失败:" + t.getDesc());
					}
				}

				@Override
				public void onError(Exception t) {
					ToastUtil.showToast(mContext, "注册失败,请重试");
				}
			}, phone, token, GetMD5.passWordEncryption(mETPwd.getText()
					.toString()), mETTrueName.getText().toString());

		}
	}

}
