/*
 * User center: a greeting, a ListView menu from UserListAdapter, and a footer logout button. Menu
 * positions map to actions: user info (not for guests), range, the weizhang screen, the service
 * agreement, the share panel, a manual update check and feedback. One social-share controller is
 * configured once in onCreate through initShare and opened by the share item. Logout with no user
 * only clears local state; with a user it asks the server first.
 */
package zenbetec.microdriver.activity.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.activity.user.RangeActivity;
import zenbetec.microdriver.activity.user.ServiceAgreementActvity;
import zenbetec.microdriver.activity.user.UserInfoActivity;
import zenbetec.microdriver.activity.user.WeizhangActivity;
import zenbetec.microdriver.adapter.UserListAdapter;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.ToastUtil;

public class TabUserCenterActivity extends BaseActivity {
	TextView mTvUsername;
	Context mContext;
	/**
	 * Wrap-content params for the padded row inside the footer; the fill-parent params below make
	 * the logout button fill that row.
	 */
	private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	String oriUrl;
	/**
	 * A single share controller for the activity; initShare sets its text and image, and the share
	 * item opens it.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	@Override
	protected void onResume() {
		super.onResume();
		// Guests see the default name; otherwise the logged-in user's true name is read again on
		// each resume.
		String username = "游客";
		if(LoginUtils.getInstance().isGuest()){		
			username="游客";
		}else
			username= LoginUtils.getInstance().getUser().getUserInfo().getTrueName();
			
		mTvUsername.setText("欢迎您," +username);

	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_tab_user);
		mContext = this;
		ListView listView = (ListView) findViewById(R.id.lv_user);
		// A cache color hint of 0 (transparent) keeps the list from painting a solid color behind
		// its rows while scrolling.
		listView.setCacheColorHint(0);
		mTvUsername=(TextView)findViewById(R.id.tv_tab_user_name);
	
		
		// Footer nesting: footerLayout (wrap content) holds a horizontal row with 20-pixel
		// padding, and the row holds the logout button, which fills it.
		LinearLayout footerLayout = new LinearLayout(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(20, 20, 20, 20);

		Button btnLogout = new Button(this);
		btnLogout.setText("退出登录");
		btnLogout.setTextColor(getResources().getColor(android.R.color.white));
		btnLogout.setGravity(Gravity.CENTER);
		// View.setBackground needs API 16, which is why onCreate carries the NewApi lint
		// suppression.
		btnLogout.setBackground(getResources().getDrawable(
				R.drawable.selector_btn_red));

		layout.addView(btnLogout, FFlayoutParams);
		layout.setGravity(Gravity.CENTER);

		footerLayout.addView(layout, mLayoutParams);
		footerLayout.setGravity(Gravity.CENTER);
		// The footer is added before setAdapter; on older Android versions addFooterView only
		// works before an adapter is set.
		listView.addFooterView(footerLayout);

		UserListAdapter mUserListAdapter = new UserListAdapter(mContext);
		listView.setAdapter(mUserListAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Positions follow the adapter's row order, so reordering the rows in
				// UserListAdapter requires changing these cases too.
				switch (position) {
				case 0:
					if(LoginUtils.getInstance().isGuest()){
						ToastUtil.showToast(mContext, "游客无法查看个人信息,请退出登录,注册账号访问.");
					}else{					
					intent.setClass(mContext, UserInfoActivity.class);
					startActivity(intent);
					}
					break;
				case 1:
					intent.setClass(mContext, RangeActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent.setClass(mContext, WeizhangActivity.class);
					startActivity(intent);
					break;
				case 3:
					intent.setClass(mContext, ServiceAgreementActvity.class);
					startActivity(intent);
					break;
				case 4:
					// Renren and Douban are dropped from the share panel each time before it
					// opens, so only the remaining platforms are offered.
					mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
							SHARE_MEDIA.DOUBAN);
					mController.openShare(TabUserCenterActivity.this, false);
					
					break;
				case 5:
					ToastUtil.showToast(mContext, "检查更新中...");
					// The listener is set before update is called, so the result of this manual
					// check is reported in a dialog or toast; a status outside 0 to 3 shows
					// nothing.
					UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
						
						@Override
						public void onUpdateReturned(int updateStatus,
								UpdateResponse updateInfo) {
							switch (updateStatus) {
							case 0: // has update
								UmengUpdateAgent.showUpdateDialog(mContext,
										updateInfo);
								break;
							case 1: // has no update
								Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT)
										.show();
								break;
							case 2: // none wifi
								Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新",
										Toast.LENGTH_SHORT).show();
								break;
							case 3: // time out
								Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT)
										.show();
								break;
							}

						}
					});
					UmengUpdateAgent.update(mContext);
					
					break;
				case 6:
					FeedbackAgent agent = new FeedbackAgent(mContext);
					agent.startFeedbackActivity();
					break;

				default:
					break;
				}

			}

		});
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no user there is no user id or token to send, so only the local logout runs
				// and no server request is made.
				if(LoginUtils.getInstance().getUser()==null){
					LoginUtils.getInstance().Logout();
					return;
				}
				
				// The local logout waits for the server response. On error the user stays logged
				// in locally and is told so.
				NetApi.getInstance().logout(new ApiRequestListener<BaseModel>() {

					@Override
					public void onResponse(BaseModel t) {
						LoginUtils.getInstance().Logout();
					}

					@Override
					public void onError(Exception t) {
						ToastUtil.showToast(mContext, "退出登录失败,请重试");
					}
				}, LoginUtils.getInstance().getUser().getUserInfo()
						.getUserId(), LoginUtils.getInstance().getUser().getT());
			}
		});

		// The share text is set once at creation and reused every time the share panel opens.
		initShare("重磅消息：微司机上线啦！朋友们从此不用为寄货、找代驾、替班烦恼啦，微司机就是您的手机里的司机；司机们也不需要为没活拉而苦恼，微司机让您足不出户轻松挣钱！");
	}

	/**
	 * Sets the text and the icon_share image on the shared controller; openShare in the share item
	 * uses both.
	 */
	private void initShare(String text) {
		// 设置分享内容
		mController.setShareContent(text);

		mController.setShareMedia(new UMImage(mContext, R.drawable.icon_share));

	}
}
