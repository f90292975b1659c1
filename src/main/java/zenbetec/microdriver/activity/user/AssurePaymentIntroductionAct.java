/*
 * Lets the user submit the order number of a deposit transfer for review. Tapping the submit
 * button checks that the field is not empty, then sends its text through NetApi.submitAssure. On
 * an OK status a dialog confirms the submission, and closing it ends the activity with the
 * certification result code. Other statuses and network errors only show a toast and leave the
 * screen open for another try.
 */
package zenbetec.microdriver.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.DialogUtil;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;

public class AssurePaymentIntroductionAct extends BaseActivity {

    EditText mETNo;
    Button mBtnSubmit;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call has to come
        // first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_assure_payment_introduction);
        // The custom title layout can only be installed after the content view exists, which is
        // why this follows setContentView.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar_detail);

        mContext = this;
        setTitle("提交保证金");

        mETNo = (EditText) findViewById(R.id.et_user_assure_payment);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit_assure_payment);

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With blank input no request is made and only a toast is shown.
                if (Utils.stringIsEmpty(mETNo.getText().toString()))
                    ToastUtil.showToast(mContext, "请填写订单号");
                else {
                    NetApi.getInstance().submitAssure(
                            new ApiRequestListener<BaseModel>() {
                                @Override
                                public void onResponse(BaseModel t) {
                                    // Only STATUS_OK counts as accepted; any other code falls to
                                    // the else branch, which appends the server's description to
                                    // the toast.
                                    if (t.getCode() == StaticParameter.STATUS_OK) {
                                        DialogUtil.baseDialog(mContext, "已提交保证金转账订单，请耐心等待审核",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The result code is set only after the user
                                                        // dismisses the dialog, so the caller learns of the
                                                        // submission only on that path.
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
                            }, mETNo.getText().toString());
                }
            }
        });
    }
}
