/*
 * Last registration screen. Its button logs the new user in with the phone and plain password
 * passed in the extras by RegisterNextActivity, hashing the password the same way LoginActivity
 * hashes typed input. After a successful login it brings LoginActivity back with CLEAR_TOP, which
 * drops the registration screens above it, and LoginActivity's onResume then sees the logged-in
 * user and closes. A failed login changes nothing on this screen.
 */
package zenbetec.microdriver.activity.loginregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.LoginUtilsInterface;
import zenbetec.microdriver.utils.GetMD5;
import zenbetec.microdriver.utils.LoginUtils;

/**
 * 注册信息输入成功后进入
 *
 */
public class RegisterFinishActivity extends BaseActivity implements
		LoginUtilsInterface {

	Button btnGotoUserCenter;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_register_finish);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		setTitle("注册成功");

		mContext = this;

		initView();

	}

	private void initView() {
		btnGotoUserCenter = (Button) findViewById(R.id.btn_goto_user_center);

		btnGotoUserCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				login();

			}
		});
	}

	private void login() {

		String phone = this.getIntent().getStringExtra("registerPhone");
		// registerPwd holds the password as typed, so it is hashed here before Login.
		String pwd = this.getIntent().getStringExtra("registerPwd");
		LoginUtils.getInstance(this).Login(phone,
				GetMD5.passWordEncryption(pwd));

	}

	/**
	 * Goes back to LoginActivity the same way as a successful login, but without logging in.
	 */
	public void back(View view) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void loginStatusIsSuccess(LoginUtils loginUtils,
			boolean loginSuccess) {
		if (loginSuccess) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

}
