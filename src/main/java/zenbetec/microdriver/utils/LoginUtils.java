/*
 * Holds the logged-in user and the guest flag as a process-wide singleton and drives login against
 * the server through NetApi. preLogin reads the phone and password that setUser saved and, if both
 * are present, calls Login. Every outcome reaches the registered LoginUtilsInterface through
 * loginStatusIsSuccess. A successful login stores the user and refreshes the push alias and tags,
 * and Logout drops the user and blanks the saved password. getInstance(listener) must be called
 * before preLogin, Login or Logout, because those call the listener.
 */
package zenbetec.microdriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.interfaces.LoginUtilsInterface;
import zenbetec.microdriver.models.user.User;
import zenbetec.microdriver.net.NetApi;

public class LoginUtils {
	private LoginUtilsInterface mLoginUtilsInterface;
	private static LoginUtils uniqueInstance = null;
	User user;
	// 游客模式
	boolean isGuest;
	Context mContext;
	private String loginFailDesc;
	
	public void alertGuest(){
		ToastUtil.showToast(NetApi.getInstance().activityOnTop(),"当前是游客登录，暂时无法使用此功能,是否登录账号");
	}
	
	/**
	 * Logged in means a User object is held; the guest flag is tracked separately.
	 */
	public boolean isLogin(){
		return user == null ? false:true;
	}

	public String getLoginFailDesc() {
		return loginFailDesc;
	}

	public boolean isGuest() {
		return isGuest;
	}

	public void setGuest(boolean isGuest) {
		this.isGuest = isGuest;
	}

	public User getUser() {
		return user;
	}

	/**
	 * user and its user info must be non-null, or the getters throw NullPointerException. commit
	 * writes synchronously, so a later preLogin reads these values.
	 */
	public void setUser(User user) {
		// 若存在用户，说明不是游客身份
		this.setGuest(false);
		this.user = user;
		SharedPreferences.Editor edit = MicroDriverApplication.getSharedPreferencesEditor();
		edit.putString("abcdedfg", user.getUserInfo().getPhone());
		edit.putString("sadnashdasbkjbk", user.getUserInfo().getPassWord());
		edit.commit();
	}

	public LoginUtils(Context ctx) {
		mContext = ctx;
	}
	
	public LoginUtils() {
	}

	/**
	 * Replaces the listener on every call; the listener must also be a Context, or the cast throws
	 * ClassCastException.
	 */
	public static LoginUtils getInstance(LoginUtilsInterface mLoginUtilsInterface) {
		if (uniqueInstance == null) {
			uniqueInstance = new LoginUtils();
		}
		uniqueInstance.mLoginUtilsInterface = mLoginUtilsInterface;
		uniqueInstance.mContext = (Context) mLoginUtilsInterface;
		return uniqueInstance;
	}

	public static LoginUtils getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new LoginUtils();
		}
		return uniqueInstance;
	}

	public void preLogin() {
		String phone = MicroDriverApplication.getSharedPreferences().getString("abcdedfg", null);
		String password = MicroDriverApplication.getSharedPreferences().getString("sadnashdasbkjbk",
				null);
		// A missing phone or password reports failure at once without a network call; after Logout
		// the password is empty, so this branch is taken.
		if (Utils.stringIsEmpty(phone) || Utils.stringIsEmpty(password)) {
			mLoginUtilsInterface.loginStatusIsSuccess(this, false);
		} else {
			Login(phone, password);
		}
	}

	public void Login(String phone, final String pwd) {
		NetApi.getInstance().login(new ApiRequestListener<User>() {
			@Override
			public void onResponse(User t) {
				if (t != null && t.getCode() == StaticParameter.STATUS_OK) {
					// pwd is written into the returned user info so that setUser saves the
					// password that was just accepted.
					t.getUserInfo().setPassWord(pwd);
					setUser(t);
					mLoginUtilsInterface.loginStatusIsSuccess(LoginUtils.this, true);
					PushUtils.getInstance().updateTagAndAlias();
					PushUtils.getInstance().updateTags();
				} else {
					// t may be null here, in which case no description is kept.
					loginFailDesc = t == null ? null : t.getDesc();
					// The alias is refreshed on failure too; with no user held, PushUtils sets it
					// to an empty string.
					PushUtils.getInstance().updateTagAndAlias();
					mLoginUtilsInterface.loginStatusIsSuccess(LoginUtils.this, false);
				}
			}

			@Override
			public void onError(Exception t) {
				PushUtils.getInstance().updateTagAndAlias();
				mLoginUtilsInterface.loginStatusIsSuccess(LoginUtils.this, false);
			}

		}, phone, pwd);
	}

	public void Logout() {
		SharedPreferences.Editor edit = MicroDriverApplication.getSharedPreferencesEditor();
		// Only the password is blanked and the phone stays, so preLogin sees the empty password as
		// missing.
		edit.putString("sadnashdasbkjbk", "");
		edit.commit();
		user = null;
		mLoginUtilsInterface.loginStatusIsSuccess(this,false);
	}
}
