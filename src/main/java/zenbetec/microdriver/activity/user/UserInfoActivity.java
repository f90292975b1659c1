/*
 * Shows the logged-in driver's profile as a list, with a header holding order count, score and a
 * round avatar above sectioned rows for basic info, three certifications and the deposit. onCreate
 * wires the title-bar button, the header and the row clicks, then calls reloadView, which calls
 * preLogin; the list itself is built only in loginStatusIsSuccess when it reports success. Row
 * clicks open the certificate screen or the deposit flow, chosen by list position. Every value
 * shown comes from the user held by the LoginUtils singleton.
 */
package zenbetec.microdriver.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.adapter.SeparatedListAdapter;
import zenbetec.microdriver.adapter.UserInfoAdpater;
import zenbetec.microdriver.enums.PayAssureStatus;
import zenbetec.microdriver.enums.UserCerType;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.interfaces.LoginUtilsInterface;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.models.UserCell;
import zenbetec.microdriver.models.UserSection;
import zenbetec.microdriver.models.user.User;
import zenbetec.microdriver.models.user.UserInfo;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.AssurePaymentStatusUtils;
import zenbetec.microdriver.utils.AsynImageLoader;
import zenbetec.microdriver.utils.DialogUtil;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.UserCertUtils;
import zenbetec.microdriver.utils.Utils;

public class UserInfoActivity extends BaseActivity implements LoginUtilsInterface {

	private Context mContext;

	ListView mLv;
	TextView mTvOrderCount;
	TextView mTvScore;
	ImageButton mIvBtn;
	ImageButton mBarbuttonRight;
	/**
	 * Used as request codes, but onActivityResult matches them against resultCode, so the result
	 * code a child screen sets decides which branch runs.
	 */
	public static final int RESULT_CODE_USER_MODIFY = 1;
	public static final int RESULT_CODE_USER_CERT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_userinfo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_detail_with_rightbutton);
		mContext = this;
		setTitle("个人信息");

		// 设置右键按钮
		mBarbuttonRight = (ImageButton) findViewById(R.id.barbutton_right);
		// Opens the password screen without asking for a result, so nothing reloads when it
		// closes.
		mBarbuttonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ModifyPwdAct.class);
				startActivity(intent);
			}
		});

		mLv = (ListView) findViewById(R.id.lv_user_info);
		// A cache color hint of 0 is transparent, so the list keeps its own background while
		// scrolling.
		mLv.setCacheColorHint(0);
		View headView = LayoutInflater.from(mContext).inflate(R.layout.sublayout_listheader_userinfo, null);
		mTvOrderCount = (TextView) headView.findViewById(R.id.tv_user_head_order_count);
		mTvScore = (TextView) headView.findViewById(R.id.tv_user_head_score);
		mIvBtn = (ImageButton) headView.findViewById(R.id.ib_head);
		mIvBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ModifyUserInfoAct.class);
				// The avatar screen is expected to return RESULT_CODE_USER_MODIFY with an
				// "imagePath" extra, which onActivityResult uses to redraw the header image.
				startActivityForResult(intent, RESULT_CODE_USER_MODIFY);
			}
		});
		// The header is added before initView calls setAdapter, and it takes position 0, so every
		// position in onItemClick counts it.
		mLv.addHeaderView(headView);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 个人基本信息不点击，认证信息才会弹出
				Utils.printDebugInfo("", "list item click" + position);
				Intent intent = new Intent();
				intent.setClass(mContext, UserUploadCertAct.class);
				UserInfo ui = LoginUtils.getInstance().getUser().getUserInfo();
				// Certificate screens open read-only unless needShow is true for the status
				// derived from that certificate's due time.
				boolean seeOnly = true;
				// If each section title takes one row, the positions follow initView: header 0,
				// basic title 1, name 2, phone 3, ID title 4, ID 5, licence title 6, licence 7,
				// work title 8, work licence 9, service number 10, deposit title 11, deposit 12.
				// Reordering sections in initView means renumbering these cases.
				switch (position) {
				case 5: {
					// 身份证认证，上传身份证正反面照
					intent.putExtra("cerType", UserCerType.UserCerTypeID.getValue());
					intent.putExtra("no1", ui.getIdentityCardNo());// 身份证号
					intent.putExtra("imgUrl1", ui.getIdentityCardImg());
					intent.putExtra("imgUrl2", ui.getIdentityCardImg2());
					if (UserCertUtils.needShow(UserCertUtils.statusFromDate(ui.getIdeDueTime()))) {
						seeOnly = false;
					}
				}
					break;
				case 7: {
					// 驾驶证认证，上传驾驶证正面照
					intent.putExtra("cerType", UserCerType.UserCerTypeDriverLicense.getValue());
					intent.putExtra("no1", ui.getDrivingLicenceNo());// 驾驶证号
					intent.putExtra("imgUrl1", ui.getDrivingLicenceImg());
					if (UserCertUtils.needShow(UserCertUtils.statusFromDate(ui.getDriDueTime()))) {
						seeOnly = false;
					}
				}
					break;
				// Both work rows open the same certificate type, and both are judged by the cab
				// due time.
				case 9:
				case 10: {
					// 从业资格证，从业服务卡认证，上传从业资格证和服务卡照片
					intent.putExtra("cerType", UserCerType.UserCerTypeTaxiAuth.getValue());
					intent.putExtra("no1", ui.getWorkLicenseNo());// 从业资格证号
					intent.putExtra("no2", ui.getServiceCardNo());// 从业服务卡号
					intent.putExtra("imgUrl1", ui.getWorkLicenseImg());
					intent.putExtra("imgUrl2", ui.getServiceCardImg());
					if (UserCertUtils.needShow(UserCertUtils.statusFromDate(ui.getCabDueTime()))) {
						seeOnly = false;
					}
				}
					break;
				// Every branch of the deposit row returns here, so it never reaches the shared
				// seeOnly extra below; the auditing and refunding states do nothing on click.
				case 12: {
					// 保证金，未申请跳转申请界面，已通过弹出退还对话框
					if (AssurePaymentStatusUtils.needShowEditable(LoginUtils.getInstance().getUser().getUserInfo()
							.getPayRecordStatus())) {
						// 未申请
						intent.setClass(mContext, AssurePaymentIntroductionAct.class);
						startActivityForResult(intent, RESULT_CODE_USER_CERT);
						return;
					} else if (LoginUtils.getInstance().getUser().getUserInfo().getPayRecordStatus()
							.equals("" + PayAssureStatus.PayRecordStatusAuditing.getValue())) {
						// 申请中
					} else if (LoginUtils.getInstance().getUser().getUserInfo().getPayRecordStatus()
							.equals("" + PayAssureStatus.PayRecordStatusRefunding.getValue())) {
						// 退还中
					} else if (LoginUtils.getInstance().getUser().getUserInfo().getPayRecordStatus()
							.equals("" + PayAssureStatus.PayRecordStatusAudited.getValue())) {
						// 已通过
						DialogUtil.baseDialog(mContext, "是否申请退还保证金", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								returnAssure();
							}
						}, new DialogInterface.OnClickListener() {
							// 不处理，关闭提示框即可
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
					}
					return;
				}
				// The header, section titles, name and phone rows fall through to here and open
				// nothing.
				default:
					return;
				}
				// Reached only from the ID, driving licence and work certificate rows.
				intent.putExtra("seeOnly", seeOnly);
				startActivityForResult(intent, RESULT_CODE_USER_CERT);
			}
		});

		reloadView();
	}

	private void reloadView() {
		// The list is refreshed only when loginStatusIsSuccess later reports success.
		LoginUtils.getInstance(this).preLogin();
	}

	private void returnAssure() {
		// On STATUS_OK the whole view reloads so the deposit section shows its new status; a
		// non-OK code shows the server's desc in a toast, and a request error shows a retry
		// message.
		NetApi.getInstance().returnAssure(new ApiRequestListener<BaseModel>() {

			@Override
			public void onResponse(BaseModel response) {
				if (response.getCode() == StaticParameter.STATUS_OK) {
					reloadView();
				} else {
					ToastUtil.showToast(mContext, "申请退还保证金失败:" + response.getDesc());
				}
			}

			@Override
			public void onError(Exception error) {
				ToastUtil.showToast(mContext, "申请退还保证金失败,请重试");
			}
		});
	}

	private void initView() {
		// Builds a fresh adapter each time and replaces the old one, so a reload redraws every
		// section from the current user.
		SeparatedListAdapter sla = new SeparatedListAdapter(this);
		User user = LoginUtils.getInstance().getUser();
		mTvOrderCount.setText("接单数:" + user.getUserInfo().getRecOrderNo());
		mTvScore.setText("积分" + user.getUserInfo().getGold());
		loadHeadImage(user.getUserInfo().getHeadImg());
		List<UserCell> cells = new ArrayList<UserCell>();
		cells.add(new UserCell("姓名", user.getUserInfo().getTrueName(), false, false));
		cells.add(new UserCell("手机", user.getUserInfo().getPhone(), false, false));
		UserInfoAdpater uia = new UserInfoAdpater(cells);
		// The basic section passes null status and 0 for the icon, unlike the certificate
		// sections, which take theirs from their due-time status.
		sla.addSection(new UserSection("基本信息", null, 0), uia);
		cells = new ArrayList<UserCell>();
		// dateStatus is reassigned before each certificate section, so each section's text, icon
		// and row edit flag come from its own due time.
		int dateStatus = UserCertUtils.statusFromDate(user.getUserInfo().getIdeDueTime());
		cells.add(new UserCell("身份证", user.getUserInfo().getIdentityCardNo(), UserCertUtils
				.needShow(dateStatus)));
		uia = new UserInfoAdpater(cells);
		sla.addSection(new UserSection("实名认证", UserCertUtils.getStatus(dateStatus), UserCertUtils.getResId(dateStatus),
				true), uia);
		cells = new ArrayList<UserCell>();
		dateStatus = UserCertUtils.statusFromDate(user.getUserInfo().getDriDueTime());
		cells.add(new UserCell("驾驶证", user.getUserInfo().getDrivingLicenceNo(),
				UserCertUtils.needShow(dateStatus)));
		uia = new UserInfoAdpater(cells);
		sla.addSection(new UserSection("驾照认证", UserCertUtils.getStatus(dateStatus), UserCertUtils
				.getResId(dateStatus), true), uia);
		cells = new ArrayList<UserCell>();
		dateStatus = UserCertUtils.statusFromDate(user.getUserInfo().getCabDueTime());
		// Both work rows share one dateStatus, so they always show the same edit flag.
		cells.add(new UserCell("从业资格", user.getUserInfo()
				.getWorkLicenseNo(), UserCertUtils.needShow(dateStatus)));
		cells.add(new UserCell("服务号", user.getUserInfo().getServiceCardNo(),
				UserCertUtils.needShow(dateStatus)));
		uia = new UserInfoAdpater(cells);
		sla.addSection(new UserSection("代班认证", UserCertUtils.getStatus(dateStatus), UserCertUtils
				.getResId(dateStatus), true), uia);
		cells = new ArrayList<UserCell>();
		cells.add(new UserCell("保证金", user.getUserInfo().getAssure(),
				AssurePaymentStatusUtils.needShowEditable(user.getUserInfo().getPayRecordStatus())));
		uia = new UserInfoAdpater(cells);
		sla.addSection(
				new UserSection("担保信息", AssurePaymentStatusUtils.getStatus(user.getUserInfo().getPayRecordStatus()),
						AssurePaymentStatusUtils.getResId(user.getUserInfo().getPayRecordStatus()), true), uia);
		mLv.setAdapter(sla);
	}

	@Override
	public void loginStatusIsSuccess(LoginUtils loginUtils, boolean isSuccess) {
		// On failure nothing changes, so on first open the list stays without an adapter.
		if (isSuccess) {
			initView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A certificate or deposit screen returning triggers a full reload; the profile editor
		// only refreshes the avatar.
		if (resultCode == RESULT_CODE_USER_CERT) {
			reloadView();
		} else if (resultCode == RESULT_CODE_USER_MODIFY) {
			String imgUrl = data.getStringExtra("imagePath");
			loadHeadImage(imgUrl);
		}
	}

	/**
	 * Uses a new loader on each call, crops to a circle, and shows photo_default until the image
	 * loads; the raw path goes through Utils.getImageUrlWithUrl first.
	 */
	void loadHeadImage(String imgUrl) {
		AsynImageLoader asynImageLoader = new AsynImageLoader();
		asynImageLoader.setNeedShowImageViewByCicle(true, mContext);
		asynImageLoader.showImageAsyn(mIvBtn, Utils.getImageUrlWithUrl(imgUrl), R.drawable.photo_default);
	}
}
