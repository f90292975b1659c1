/*
 * Shows the login screen, fills the phone and password fields from the application's shared
 * preferences, checks the input and passes the credentials to the LoginUtils singleton. The
 * outcome is handled in loginStatusIsSuccess, which closes the screen on success or shows the
 * failure text. The screen also closes when the user picks guest mode, or in onResume when
 * LoginUtils already holds a user whose code is STATUS_OK. Back does not close it; it sends the
 * whole task to the background. Registration and password recovery open as separate activities.
 */
package zenbetec.microdriver.activity.loginregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.interfaces.LoginUtilsInterface;
import zenbetec.microdriver.utils.GetMD5;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		LoginUtilsInterface {

	Button btnGuest, btnForggetPwd, btnLogin, btnRegister;
	EditText etPhone, etPwd;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, and setFeatureInt after it, or
		// the custom title bar layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_login);
		mContext = this;
		
		// titlebar
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		setTitle("登录");
		setBackHiden();

		setUpView();

	}

	 @Override
	 protected void onResume() {
	 super.onResume();
	
	 // This check also runs when RegisterFinishActivity brings this screen back after its own
	 // login, so an already logged-in user never sees the form again.
	 if (LoginUtils.getInstance().getUser() != null
	 && LoginUtils.getInstance().getUser().getCode() == StaticParameter.STATUS_OK) {
	 // 已登录则关闭登录页
	 this.finish();
	 this.overridePendingTransition(R.anim.activity_present_in_up,
	 R.anim.activity_present_out_bottom);
	 }
	 }

	private void setUpView() {

		// Both inputs reuse one sublayout with the same child ids, so each lookup goes through its
		// container first; a plain findViewById on the child id would only ever find the first
		// copy.
		TextView tvPhone = (TextView) findViewById(R.id.sublayout_input_phone)
				.findViewById(R.id.label_login_input);
		TextView tvPwd = (TextView) findViewById(R.id.sublayout_input_pwd)
				.findViewById(R.id.label_login_input);
		tvPhone.setText("手机号码:");
		tvPwd.setText("密码:");
		
		((ImageView) findViewById(R.id.sublayout_input_pwd).findViewById(
				R.id.icon_login_input)).setImageResource(R.drawable.icon_pw_login);

		etPhone = (EditText) findViewById(R.id.sublayout_input_phone)
				.findViewById(R.id.edit_login_input);
		etPwd = (EditText) findViewById(R.id.sublayout_input_pwd).findViewById(
				R.id.edit_login_input);
		etPwd.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		btnGuest = (Button) findViewById(R.id.btn_login_guest);
		btnForggetPwd = (Button) findViewById(R.id.btn_login_forgget_pwd);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);

		btnGuest.setOnClickListener(this);
		btnForggetPwd.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);

		// Both fields default to "" when nothing is stored. The password key is read again in
		// onClick, so the two places must use the same key.
		etPhone.setText(MicroDriverApplication.getSharedPreferences().getString(
				"abcdedfg", ""));
		etPwd.setText(MicroDriverApplication.getSharedPreferences().getString(
				"sadnashdasbkjbk", ""));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_guest:
			// Guest mode only sets a flag on LoginUtils and closes; the onResume check looks at
			// the user's code, not at this flag.
			LoginUtils.getInstance().setGuest(true);
			this.finish();
			this.overridePendingTransition(R.anim.activity_present_in_up,
					R.anim.activity_present_out_bottom);
			break;

		case R.id.btn_login_forgget_pwd:
			Intent intentF = new Intent();
			intentF.setClass(mContext, ForgetPwdAct.class);
			startActivity(intentF);
			break;

		case R.id.btn_login:
			// Phone is checked before password, so only one toast shows per tap.
			if (Utils.stringIsEmpty(etPhone.getText().toString())) {
				ToastUtil.showToast(mContext, "手机号码不能为空");
			} else if (Utils.stringIsEmpty(etPwd.getText().toString())) {
				ToastUtil.showToast(mContext, "密码不能为空");
			} else {
				// A field filled from the saved login already holds the hash that Login sends.
				String pwd = etPwd.getText().toString();
				// Login's return value is not read here; the screen reacts only in
				// loginStatusIsSuccess. For example, a typed "abc123" is hashed by
				// GetMD5.passWordEncryption, while text equal to the stored value is sent
				// unchanged.
				LoginUtils.getInstance(this).Login(
						etPhone.getText().toString(),
						pwd.equals(MicroDriverApplication.getSharedPreferences().getString(
								"sadnashdasbkjbk", "")) ? pwd : GetMD5.passWordEncryption(pwd));
			}
			break;

		case R.id.btn_register:

			Intent intent = new Intent();
			intent.setClass(mContext, RegisterActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	@Override
	public void loginStatusIsSuccess(LoginUtils loginUtils,
			boolean loginSuccess) {
		// On failure the screen stays open for another try, and the reason comes from
		// loginUtils.getLoginFailDesc.
		if (loginSuccess) {
			// login in success
			this.finish();
			this.overridePendingTransition(R.anim.activity_present_in_up,
					R.anim.activity_present_out_bottom);
		} else {
			ToastUtil.showToast(mContext,
					"登录失败:" + loginUtils.getLoginFailDesc());
		}
	}

	/**
	 * Back on ACTION_DOWN moves the task behind other apps. The method returns true for every back
	 * event, down and up, so super never runs for back and the activity is never finished by it.
	 * Other keys go to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 模拟home键操作
			moveTaskToBack(true);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
