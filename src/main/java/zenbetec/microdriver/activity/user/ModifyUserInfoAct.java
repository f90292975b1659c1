/*
 * Lets the user replace their profile photo and then confirm the change. Tapping the avatar opens
 * a chooser: "拍照" starts the camera with request 1, and "照片" opens the gallery with request 2.
 * onActivityResult turns the returned image into a compressed bitmap and uploads it at once. A
 * successful upload stores the server file path in imagePath and shows the bitmap on the avatar.
 * The submit button then sends imagePath through submitUserInfo and returns it to the caller. If
 * nothing has been uploaded yet, submit simply closes the screen.
 */
package zenbetec.microdriver.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.FileNotFoundException;
import java.io.IOException;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.models.UploadImage;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.DialogUtil;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;

public class ModifyUserInfoAct extends BaseActivity {

    ImageButton mIvBtn;
    Button mBtnSubmit;
    private Context mContext;
    /**
     * Stays null until an upload succeeds, and submit uses that null as its "nothing changed"
     * signal.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_modify_userinfo);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar_detail);

        mContext = this;
        setTitle("修改信息");
        mIvBtn = (ImageButton) findViewById(R.id.ib_modify_userinfo_head);

        // The default photo is given rounded corners before it is shown, with 180 passed to
        // Utils.toRoundCorner.
        Drawable drawable = getResources().getDrawable(R.drawable.photo_default);//此处的drawable为一个资源图片
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();

        BitmapDrawable roundDrawable = new BitmapDrawable(Utils.toRoundCorner(bitmap, 180));

        mIvBtn.setImageDrawable(roundDrawable);

        mIvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerImage();
            }
        });

        mBtnSubmit = (Button) findViewById(R.id.btn_submit_ib_modify_userinfo);

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Only an OK response shows the success dialog; other status codes produce no message. Network
     * errors show a retry toast.
     */
    private void submit() {
        if (imagePath == null)
            finish();
        else {
            NetApi.getInstance().submitUserInfo(new ApiRequestListener<BaseModel>() {
                @Override
                public void onResponse(BaseModel t) {
                    if (t.getCode() == StaticParameter.STATUS_OK) {
                        DialogUtil.baseDialog(mContext, "修改成功",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent();
                                        // The caller receives the uploaded file path under the
                                        // "imagePath" key, together with the modify result code.
                                        intent.putExtra("imagePath", imagePath);
                                        setResult(UserInfoActivity.RESULT_CODE_USER_MODIFY, intent);
                                        finish();
                                    }
                                });
                    }
                }

                @Override
                public void onError(Exception t) {
                    ToastUtil.showToast(mContext, "提交失败,请重试");
                }
            }, imagePath);
        }
    }

    private void showPickerImage() {
        final String[] arrays = new String[]{"拍照", "照片"};
        DialogUtil.createSingleChoiceDialog(mContext, "选择照片类型", arrays, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The item index picks the source: index 0 is the camera and index 1 is the
                // gallery. The request codes 1 and 2 must match the cases in onActivityResult.
                switch (which) {
                    case 0:
                        Intent intent = new Intent(
                                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 1);
                        break;
                    case 1:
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        switch (requestCode) {
            case 1:// 如果是调用相机拍照时
                switch (resultCode) {
                    case RESULT_OK:
                        // The camera returns its picture as a bitmap in the "data" extra, so no
                        // file needs to be read.
                        bitmap = (Bitmap) data.getExtras().get("data");//直接获得内存中保存的bitmap
                        bitmap = Utils.compressImage(bitmap);
                        break;
                    default:
                        break;
                }
                break;
            case 2:// 如果是直接从相册获取
                switch (resultCode) {
                    case RESULT_OK:
                        // The gallery returns a content Uri. Utils.getThumbnail reads it, with
                        // 1000 passed as its size argument.
                        Uri uri = data.getData();
                        try {
                            // A read failure is shown and leaves bitmap null.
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
    }

    /**
     * The bitmap is shown on the avatar only after the server confirms the upload, so imagePath
     * and the displayed image change together. A failed upload is only logged and keeps the
     * previous state.
     */
    private void uploadImage(final Bitmap bitmap) {
        NetApi.getInstance().uploadImage(new ApiRequestListener<UploadImage>() {
            @Override
            public void onResponse(UploadImage t) {
                Utils.printDebugInfo("图片上传", "上传成功 = " + t.getFilePath());
                if (t.getCode() == StaticParameter.STATUS_OK) {
                    if (bitmap != null) {
                        imagePath = t.getFilePath();
                        mIvBtn.setImageBitmap(bitmap);
                    }
                } else {
                    Utils.printDebugInfo("图片上传", "上传失败 = " + t.getDesc());
                }
            }

            @Override
            public void onError(Exception t) {
                Utils.printDebugInfo("图片上传", "上传失败 = " + t.getMessage());
            }
        }, 0, bitmap);
    }
}
