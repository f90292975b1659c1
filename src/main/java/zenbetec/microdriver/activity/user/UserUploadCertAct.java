/*
 * Lets a driver enter certificate numbers and attach up to two certificate photos, then submits
 * them for review. The intent chooses the certificate kind and whether the screen is view-only,
 * and initData shapes the two upload panels to match. Each photo button stores which panel it
 * serves in imagePickedIndex and launches the camera or gallery. onActivityResult then passes the
 * returned bitmap to uploadImage, whose server path replaces img1 or img2 in picUrlMap.
 * submitAction checks fields per kind and sends the numbers with the stored paths, so a panel's
 * image counts as present once the intent supplied a URL or an upload succeeded.
 */
package zenbetec.microdriver.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.controller.utils.ToastUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.models.UploadImage;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.AsynImageLoader;
import zenbetec.microdriver.utils.DialogUtil;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.Utils;

public class UserUploadCertAct extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	View uploadView1, uploadView2;
	EditText mETNo1, mETNo2;
	ImageView mIv1, mIv2;
	/**
	 * 2司机证 1身份证 3从业证
	 */
	int certType;
	Button btnUpload1, btnUpload2;
	/**
	 * Server image paths keyed "img1" (upper panel) and "img2" (lower panel); seeded from the
	 * intent URLs, overwritten by each successful upload, and read by submitAction to decide
	 * whether an image is present.
	 */
	Map<String, String> picUrlMap = new HashMap<String, String>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_user_upload_cert);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_detail);
		mContext = this;
		setTitle("证件上传");
		initData();
	}

	private void initData() {
		Button btnSubmit = (Button) findViewById(R.id.btn_submit_user_cert);
		btnSubmit.setOnClickListener(this);
		uploadView1 = findViewById(R.id.include_user_uplaod_1);// 上面
		uploadView2 = findViewById(R.id.include_user_uplaod_2);// 下面

		TextView mTvLabel1, mTvLabel2;
		mTvLabel1 = (TextView) uploadView1
				.findViewById(R.id.tv_user_cert_no_label);
		mTvLabel2 = (TextView) uploadView2
				.findViewById(R.id.tv_user_cert_no_label);

		mETNo1 = (EditText) uploadView1.findViewById(R.id.et_user_cert_no_value);
		mETNo2 = (EditText) uploadView2.findViewById(R.id.et_user_cert_no_value);

		mIv1 = (ImageView) uploadView1.findViewById(R.id.iv_user_upload_image);
		mIv2 = (ImageView) uploadView2.findViewById(R.id.iv_user_upload_image);

		btnUpload1 = (Button) uploadView1
				.findViewById(R.id.btn_user_upload_image);
		btnUpload2 = (Button) uploadView2
				.findViewById(R.id.btn_user_upload_image);
		Intent intent = getIntent();
		// The key is spelled "cerType"; a missing extra gives -1, which takes the default branch
		// below and hides both panels, and submitAction then sends nothing.
		certType = intent.getIntExtra("cerType", -1);
		boolean seeOnly = intent.getBooleanExtra("seeOnly", false);
		String no1 = intent.getStringExtra("no1");
		String no2 = intent.getStringExtra("no2");
		String img1 = intent.getStringExtra("imgUrl1");
		String img2 = intent.getStringExtra("imgUrl2");

		// In view-only mode the number fields stop taking focus and the upload and submit buttons
		// are hidden, so no tags or listeners are set on them.
		if (seeOnly) {
			mETNo1.setFocusable(false);
			mETNo2.setFocusable(false);
			btnUpload1.setVisibility(View.GONE);
			btnUpload2.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
		} else {
			// The tag 1 or 2 tells onClick which panel was pressed, because both buttons share the
			// id btn_user_upload_image from the included layout.
			btnUpload1.setTag(1);
			btnUpload1.setOnClickListener(this);
			btnUpload2.setTag(2);
			btnUpload2.setOnClickListener(this);
		}

		AsynImageLoader asynImageLoader = new AsynImageLoader();
		// The first number and image are filled in for every kind; the second panel's number and
		// image are loaded only in the cases below that use them.
		mETNo1.setText(no1);
		asynImageLoader.showImageAsyn(mIv1, Utils.getImageUrlWithUrl(img1),
				R.drawable.pic_default);
		// Example: certType 1 shows front and back photo panels but hides the second number field,
		// since an ID card has one number; 2 hides the whole lower panel; 3 keeps both numbers and
		// both images.
		switch (certType) {
		case 1:// 身份证
			mTvLabel1.setText("*身份证正面:");
			mTvLabel2.setText("*身份证背面:");
			mETNo1.setHint("请输入身份证号");
			mETNo2.setVisibility(View.GONE);
			asynImageLoader.showImageAsyn(mIv2, Utils.getImageUrlWithUrl(img2),
					R.drawable.pic_default);
		
			break;
		case 2:// 驾驶证
			mTvLabel1.setText("*驾驶证号:");
			uploadView2.setVisibility(View.GONE);
			break;
		case 3:// 从业资格证
			mTvLabel1.setText("*从业资格证件号:");
			mTvLabel2.setText("*服务号:");
			mETNo2.setText(no2);
			asynImageLoader.showImageAsyn(mIv2, Utils.getImageUrlWithUrl(img2),
					R.drawable.pic_default);

			break;
		default:
			uploadView1.setVisibility(View.GONE);
			uploadView2.setVisibility(View.GONE);
			break;
		}

		// 图片url
		if (!Utils.stringIsEmpty(img1))
			picUrlMap.put("img1", img1);

		// Intent URLs are stored so that submitAction accepts them without a fresh upload; an
		// empty string is treated like a missing one and leaves the key absent.
		if (!Utils.stringIsEmpty(img2))
			picUrlMap.put("img2", img2);
	};

	/**
	 * 提交审核
	 */
	private void submitAction() {

		// The listener is built first but used only if the checks below pass; on a success code a
		// dialog is shown, and only its button sets RESULT_CODE_USER_CERT and closes the screen.
		ApiRequestListener<BaseModel> listener = new ApiRequestListener<BaseModel>() {

			@Override
			public void onResponse(BaseModel t) {
				if (t.getCode() == StaticParameter.STATUS_OK) {
					DialogUtil
							.baseDialog(
									mContext,
									"您的审核资料已提交,我们会尽快进行审核,请耐心等待",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											setResult(UserInfoActivity.RESULT_CODE_USER_CERT);
											finish();
										}
									});

				} else {
					ToastUtil.showToast(mContext, "提交失败:" + t.getDesc());
				}
			}

			@Override
			public void onError(Exception t) {
				ToastUtil.showToast(mContext, "提交失败,请重试");
			}
		};

		// Checks run in order and stop at the first failure with a toast: first number, first
		// image, then the kind-specific fields.
		if (Utils.stringIsEmpty(mETNo1.getText().toString())) {
			ToastUtil.showToast(mContext, "证件号不能为空");
			return;
		}

		if (picUrlMap.get("img1") == null) {
			ToastUtil.showToast(mContext, "证件图片不能为空");
			return;
		}

		// For an unknown certType no request is sent and no message is shown.
		switch (certType) {
		case 1:// 身份证
			if (picUrlMap.get("img2") == null) {
				ToastUtil.showToast(mContext, "身份证背面不能为空");
				return;
			}

			// An ID card sends one number with the front and back image paths.
			NetApi.getInstance().submitID(listener, certType,
					mETNo1.getText().toString(), picUrlMap.get("img1"),
					picUrlMap.get("img2"));

			break;
		case 2:// 驾驶证
			NetApi.getInstance().submitDrivingLicense(listener, certType,
					mETNo1.getText().toString(), picUrlMap.get("img1"));
			break;
		case 3:// 从业资格证
			if (Utils.stringIsEmpty(mETNo2.getText().toString())) {
				ToastUtil.showToast(mContext, "服务号不能为空");
				return;
			}
			if (picUrlMap.get("img2") == null) {
				ToastUtil.showToast(mContext, "服务号图片不能为空");
				return;
			}
			// A qualification certificate sends its number and image, then the service number and
			// its image.
			NetApi.getInstance().submitTaxiAuth(listener, certType,
					mETNo1.getText().toString(), picUrlMap.get("img1"),
					mETNo2.getText().toString(), picUrlMap.get("img2"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit_user_cert:// 提交审核
			submitAction();
			break;

		default:

			// Only the two upload buttons reach this branch, and each gets this listener only
			// together with its Integer tag.
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 1:// 上面

				switch (v.getId()) {
				case R.id.btn_user_upload_image:
					// Tag 1 maps to index 0 (upper panel) and tag 2 to index 1 (lower panel).
					imagePickerAtIndex(0);
					break;
				default:
					break;
				}

				break;
			case 2:// 下面
				switch (v.getId()) {
				case R.id.btn_user_upload_image:
					imagePickerAtIndex(1);
					break;
				default:
					break;
				}
				break;

			}

			break;
		}

	}

	private void imagePickerAtIndex(int index) {
		// The index is stored before the dialog opens because the result comes back later through
		// onActivityResult and uploadImage, which read this field to pick the panel.
		imagePickedIndex = index;
		DialogUtil.createSingleChoiceDialog(mContext, "选择照片类型",
				new String[] { "拍照", "照片" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:
							// 拍照
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// Request code 1 marks a camera result and 2 a gallery result in
							// onActivityResult.
							startActivityForResult(intent, 1);
							break;
						case 1:
							// 照片
							Intent i = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, 2);

							break;

						default:
							break;
						}
						dialog.dismiss();
					}
				});
	};

	/**
	 * 当前选择图片的位置, 0 是上面的, 1 是下面的
	 */
	int imagePickedIndex;

	/**
	 * Camera results arrive as a bitmap under the "data" extra. Gallery results arrive as a Uri
	 * that is decoded through getThumbnail with 1000. The bitmap stays null on cancel, on an
	 * unknown request code, or on a read failure, which is shown.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				Bundle extras = data.getExtras();
				bitmap = (Bitmap) extras.get("data");
				// The camera thumbnail is compressed before upload, the same as a gallery image.
				bitmap = Utils.compressImage(bitmap);
				break;

			default:
				break;
			}

			break;
		case 2:
			switch (resultCode) {
			case RESULT_OK:
				Uri uri = data.getData();
				try {
					bitmap = Utils.getThumbnail(uri, 1000);
					bitmap = Utils.compressImage(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ToastUtil.showToast(mContext, "读取图片失败,请重试");
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtil.showToast(mContext, "读取图片失败,请重试");
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		// Only a photo that was taken or read is uploaded.
		if (bitmap != null) {
			uploadImage(bitmap);
		}
	};

	/**
	 * The bitmap is shown in its panel only after the server reports success, and the returned
	 * path then replaces that panel's picUrlMap entry; a failure only logs, leaving the previous
	 * image and path in place.
	 */
	private void uploadImage(final Bitmap bitmap) {
		NetApi.getInstance().uploadImage(new ApiRequestListener<UploadImage>() {
			@Override
			public void onResponse(UploadImage t) {
				Utils.printDebugInfo("图片上传", "上传成功 = " + t.getFilePath());
				if (t.getCode() == StaticParameter.STATUS_OK) {
					if (bitmap != null) {
						// The panel is chosen from imagePickedIndex as it stands when the response
						// arrives.
						switch (imagePickedIndex) {
						// 上面的
						case 0:
							mIv1.setImageBitmap(bitmap);
							picUrlMap.put("img1", t.getFilePath());
							break;
						// 下面的
						case 1:
							mIv2.setImageBitmap(bitmap);
							picUrlMap.put("img2", t.getFilePath());
							break;
						}
					}
				}
			}

			@Override
			public void onError(Exception t) {
				Utils.printDebugInfo("图片上传", "上传失败 = " + t.getMessage());
			}
		}, certType, bitmap);
	}
}
