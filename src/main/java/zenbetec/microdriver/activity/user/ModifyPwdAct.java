/*
 * Changes the user's password from three masked fields: old password, new password and the new
 * password again. The click handler validates the input in a fixed order and shows a toast at the
 * first failure. When all checks pass, both the old and the new password go through
 * GetMD5.passWordEncryption before NetApi.modifyPwd is called. On an OK status the encrypted new
 * password is also written into the user held by LoginUtils, so the stored login data matches the
 * server. A dialog then closes the screen.
 */
package zenbetec.microdriver.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.models.user.User;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.DialogUtil;
import zenbetec.microdriver.utils.GetMD5;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;

public class ModifyPwdAct extends BaseActivity {

    private Context mContext;
    EditText mEtOldPwd;
    EditText mEtNewPwd;
    EditText mEtAgainPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_modify_pwd);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar_detail);

        mContext = this;
        setTitle("修改密码");

        initView();
    }

    /**
     * The three input rows share one sublayout. Each lookup is therefore scoped to its own row
     * view; the same ids are reused for icon, label and edit text in every row.
     */
    private void initView() {
        // 设置三个输入布局
        View oldPwdLayout = findViewById(R.id.sublayout_input_old_pwd);
        View newPwdLayout = findViewById(R.id.sublayout_input_new_pwd);
        View againPwdLayout = findViewById(R.id.sublayout_input_again_pwd);

        // 设置三个输入布局的图标
        ImageView oldPwdIcon = oldPwdLayout
                .findViewById(R.id.icon_login_input);
        ImageView newPwdIcon = newPwdLayout
                .findViewById(R.id.icon_login_input);
        ImageView againPwdIcon = againPwdLayout
                .findViewById(R.id.icon_login_input);

        oldPwdIcon.setImageResource(R.drawable.icon_pw_login);
        newPwdIcon.setImageResource(R.drawable.icon_pw_login);
        againPwdIcon.setImageResource(R.drawable.icon_pw_login);

        //由于这些布局都是相同的布局，所以需要设置不同的文字，
        TextView mTvLabelOldPwd = oldPwdLayout.findViewById(R.id.label_login_input);
        TextView mTvLabelNewPwd = newPwdLayout.findViewById(R.id.label_login_input);
        TextView mTvLabelAgainPwd = againPwdLayout.findViewById(R.id.label_login_input);

        mTvLabelOldPwd.setText("旧密码");
        mTvLabelNewPwd.setText("新密码");
        mTvLabelAgainPwd.setText("再输一次");

        mEtOldPwd = oldPwdLayout.findViewById(R.id.edit_login_input);
        mEtNewPwd = newPwdLayout.findViewById(R.id.edit_login_input);
        mEtAgainPwd = againPwdLayout.findViewById(R.id.edit_login_input);


        // Combining the password variation with the text class makes each field mask its input.
        mEtOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mEtNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mEtAgainPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);


        Button btn = (Button) findViewById(R.id.btn_modify_pwd);

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failure: old empty, new empty, repeat empty,
                // mismatch, then length. For example, "abc123" twice passes every check, but
                // "abc12" fails the length check.
                if (Utils.stringIsEmpty(mEtOldPwd.getText().toString()))
                    ToastUtil.showToast(mContext, "旧密码不能为空");
                else if (Utils.stringIsEmpty(mEtNewPwd.getText().toString()))
                    ToastUtil.showToast(mContext, "新密码不能为空");
                else if (Utils.stringIsEmpty(mEtAgainPwd.getText().toString()))
                    ToastUtil.showToast(mContext, "新密码不能为空");
                else if (!mEtNewPwd.getText().toString().equals(mEtAgainPwd.getText().toString()))
                    ToastUtil.showToast(mContext, "两次密码输入不一致");
                else if (mEtNewPwd.getText().toString().length() < 6 || mEtNewPwd.getText().toString().length() > 16)
                    ToastUtil.showToast(mContext, "密码长度应该在6~12位之间,请重新输入");
                else {
                    // The new password is encrypted once and kept final. The same value is sent to
                    // the server and later stored locally, so the two cannot differ.
                    final String newPwd = GetMD5.passWordEncryption(mEtNewPwd.getText().toString());
                    NetApi.getInstance().modifyPwd(new ApiRequestListener<BaseModel>() {
                        @Override
                        public void onResponse(BaseModel t) {
                            if (t.getCode() == StaticParameter.STATUS_OK) {
                                // The cached user is changed only after the server accepts the
                                // change, so a failed request leaves the locally stored password
                                // as it was.
                                User user = LoginUtils.getInstance().getUser();
                                user.getUserInfo().setPassWord(newPwd);
                                LoginUtils.getInstance().setUser(user);

                                DialogUtil.baseDialog(mContext, "修改成功",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                finish();
                                            }
                                        });
                            } else {
                                ToastUtil.showToast(mContext, "修改失败：" + t.getDesc());
                            }
                        }

                        @Override
                        public void onError(Exception t) {
                            ToastUtil.showToast(mContext, "修改失败，请重试");
                        }
                    }, GetMD5.passWordEncryption(mEtOldPwd.getText().toString()),
                            newPwd);

                }
            }
        });
    }
}
