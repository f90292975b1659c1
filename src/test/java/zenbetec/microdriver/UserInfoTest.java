/*
 * Robolectric tests that drive the user-info screen opened from the user-centre tab: its list
 * rows, ID certificate upload, head-image change, password change, and deposit submission and
 * refund. Each test starts from openUserInfo, clicks list positions or buttons, moves to the
 * screen started next, and checks toasts, dialogs, result codes and the fields the test server
 * keeps for PHONE. Photos come from takePhoto, which answers the picker dialog and returns a
 * generated bitmap as the camera result. confirm waits for a dialog with a given message and
 * presses its positive button. A result set by a child screen is handed back to the parent by hand
 * with receiveResult before the parent's list is checked again.
 */
package zenbetec.microdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.tab.TabUserCenterActivity;
import zenbetec.microdriver.activity.user.AssurePaymentIntroductionAct;
import zenbetec.microdriver.activity.user.ModifyPwdAct;
import zenbetec.microdriver.activity.user.ModifyUserInfoAct;
import zenbetec.microdriver.activity.user.UserInfoActivity;
import zenbetec.microdriver.activity.user.UserUploadCertAct;
import zenbetec.microdriver.net.BaseNetWork;
import zenbetec.microdriver.net.CommonNetwork;
import zenbetec.microdriver.utils.GetMD5;

/**
 * Native graphics mode draws real pixels into bitmaps, so the getPixel checks on the head image
 * see what the app actually drew.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest extends AppTestBase {
    /**
     * The server keys its stored fields by this number, so the same value is used for registering,
     * logging in and every userField lookup.
     */
    private static final String PHONE = "13800000002";
    /**
     * JUnit makes a new instance for each test, so this is null at the start of every test;
     * openUserInfo logs in and opens the tab only on its first call and reuses the tab after that.
     */
    private TabUserCenterActivity tab;

    @Before
    public void makeAccount() {
        // The name and the password "secret1" registered here are what the rows show and what
        // openUserInfo and changePassword log in with.
        register(PHONE, "secret1", "李四");
    }

    /** Header with received orders, points and round head image; sections with statuses; title button. */
    @Test
    public void userInfo() {
        // The 30 points given here must show as "积分30" in row 0.
        server.givePoints(PHONE, 30);
        UserInfoActivity info = openUserInfo();
        // Each entry is the text expected at that list position. These positions are the ones the
        // other tests click or read: 5 is the ID card row, 4 its status, 12 the deposit row and 11
        // its status.
        String[][] rows = {{"接单数:0", "积分30"}, {"基本信息"}, {"姓名:", "李四"}, {"手机:", PHONE},
                {"实名认证", "未审核"}, {"身份证:", "编辑"}, {"驾照认证", "未审核"}, {"驾驶证:", "编辑"},
                {"代班认证", "未审核"}, {"从业资格:", "编辑"}, {"服务号:", "编辑"}, {"担保信息", "未提交"}, {"保证金:", "编辑"}};
        for (int i = 0; i < rows.length; i++) {
            // row builds a fresh view for each position, so rows below the visible part of the
            // list are checked too.
            assertEquals(List.of(rows[i]), row(info, i));
        }
        Bitmap head = ((BitmapDrawable) ((ImageButton) info.findViewById(R.id.ib_head)).getDrawable()).getBitmap();
        // The centre of the round head image must be fully opaque; headImage checks that a corner
        // is transparent.
        assertEquals(255, Color.alpha(head.getPixel(head.getWidth() / 2, head.getHeight() / 2)));
        info.findViewById(R.id.barbutton_right).performClick();
        next(info, ModifyPwdAct.class);
    }

    /** ID card photos taken and uploaded, checks, submitted for audit; then read-only. */
    @Test
    public void certificate() {
        UserInfoActivity info = openUserInfo();
        // Position 5 is the "身份证:" row.
        click(info, 5);
        UserUploadCertAct cert = next(info, UserUploadCertAct.class);
        View upper = cert.findViewById(R.id.include_user_uplaod_1);
        View lower = cert.findViewById(R.id.include_user_uplaod_2);
        View submit = cert.findViewById(R.id.btn_submit_user_cert);
        // Each submit is refused by the next unmet check, in this order: number, front image, back
        // image. Each one is filled in before the following click.
        submit.performClick();
        assertEquals("证件号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) upper.findViewById(R.id.et_user_cert_no_value)).setText("350203199001011234");
        submit.performClick();
        assertEquals("证件图片不能为空", ShadowToast.getTextOfLatestToast());
        upper.findViewById(R.id.btn_user_upload_image).performClick();
        // The upper block's upload button has just opened the picker dialog that takePhoto
        // answers; the photo is 60 by 60 and blue.
        takePhoto(cert, Color.BLUE, 60);
        submit.performClick();
        assertEquals("身份证背面不能为空", ShadowToast.getTextOfLatestToast());
        lower.findViewById(R.id.btn_user_upload_image).performClick();
        takePhoto(cert, Color.GREEN, 60);
        submit.performClick();
        confirm("您的审核资料已提交,我们会尽快进行审核,请耐心等待");
        // Result code 2 is the code this test later hands back to info so that it reloads.
        assertEquals(2, shadowOf(cert).getResultCode());
        // UserRulesTest maps this due date to "审核中", which is what row 4 must show after the
        // reload.
        assertEquals("9999-01-01 00:00:00", server.userField(PHONE, "ideDueTime"));
        assertEquals("350203199001011234", server.userField(PHONE, "identityCardNo"));
        // The server stores only an image name, so the full address is built here. A non-empty
        // body shows that the upload reached the server.
        String image = "http://www.app-server.example/images/" + server.userField(PHONE, "identityCardImg2");
        assertTrue(BaseNetWork.getJSON(image).length() > 0);

        // Robolectric does not deliver a finished child's result to its parent by itself, so it is
        // passed to info here.
        shadowOf(info).receiveResult(cert.getIntent(), 2, null);
        until("the reload", () -> row(info, 4).contains("审核中"));
        click(info, 5);
        UserUploadCertAct seen = next(info, UserUploadCertAct.class);
        // Once the data has been submitted, opening the row again shows the screen without its
        // submit button.
        assertEquals(View.GONE, seen.findViewById(R.id.btn_submit_user_cert).getVisibility());
    }

    /** A new head image picked, uploaded and submitted shows, cropped round, on the user info header. */
    @Test
    public void headImage() {
        UserInfoActivity info = openUserInfo();
        ImageButton head = info.findViewById(R.id.ib_head);
        head.performClick();
        ModifyUserInfoAct modify = next(info, ModifyUserInfoAct.class);
        modify.findViewById(R.id.ib_modify_userinfo_head).performClick();
        // The photo is 80 wide and 60 high, so the square shape checked below shows that the app
        // cropped it.
        takePhoto(modify, Color.RED, 80);
        modify.findViewById(R.id.btn_submit_ib_modify_userinfo).performClick();
        confirm("修改成功");
        // Code 1 with an intent that carries the server's stored headImg name is what info
        // receives below.
        assertEquals(1, shadowOf(modify).getResultCode());
        Intent result = shadowOf(modify).getResultIntent();
        assertEquals(server.userField(PHONE, "headImg"), result.getStringExtra("imagePath"));

        shadowOf(info).receiveResult(modify.getIntent(), 1, result);
        // The centre must be strongly red. The bounds of 200 and 60 leave room for colour changes
        // from scaling instead of demanding exact red.
        until("the new head image", () -> {
            Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
            int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            return Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60;
        });
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // Equal sides show the 80 by 60 photo was cropped to a square.
        assertEquals(shown.getWidth(), shown.getHeight());
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        // A corner outside the circle is transparent, while a pixel 2 rows below the top centre is
        // opaque, so the circle reaches the edges of the square.
        assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, 2)));
    }

    /** A wrong old password is refused; the new one is set and logs in. */
    @Test
    public void changePassword() {
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.barbutton_right).performClick();
        ModifyPwdAct pwd = next(info, ModifyPwdAct.class);
        // All three input blocks hold a field with the same id edit_login_input, so each lookup is
        // scoped to its own block.
        EditText old = pwd.findViewById(R.id.sublayout_input_old_pwd).findViewById(R.id.edit_login_input);
        ((EditText) pwd.findViewById(R.id.sublayout_input_new_pwd).findViewById(R.id.edit_login_input)).setText("secret2");
        ((EditText) pwd.findViewById(R.id.sublayout_input_again_pwd).findViewById(R.id.edit_login_input)).setText("secret2");
        // The new passwords match and have a valid length, so only the server can refuse this
        // attempt.
        old.setText("wrong1");
        pwd.findViewById(R.id.btn_modify_pwd).performClick();
        // The refusal is a toast that arrives with the server's answer, so the test waits for it
        // instead of reading it at once.
        until("the refusal", () -> "修改失败：旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        old.setText("secret1");
        pwd.findViewById(R.id.btn_modify_pwd).performClick();
        confirm("修改成功");
        assertTrue(pwd.isFinishing());
        // login takes the password after GetMD5.passWordEncryption. Code 200 shows the server now
        // holds "secret2".
        assertEquals(200, CommonNetwork.login(PHONE, GetMD5.passWordEncryption("secret2")).getCode());
        // Reopening the screen through the kept tab shows the session still loads user data after
        // the change.
        assertEquals(List.of("姓名:", "李四"), row(openUserInfo(), 2));
    }

    /** Deposit transfer number submitted (empty refused); once approved, the refund asked for. */
    @Test
    public void deposit() {
        UserInfoActivity info = openUserInfo();
        // Position 12 is the "保证金:" row.
        click(info, 12);
        AssurePaymentIntroductionAct assure = next(info, AssurePaymentIntroductionAct.class);
        assure.findViewById(R.id.btn_submit_assure_payment).performClick();
        assertEquals("请填写订单号", ShadowToast.getTextOfLatestToast());
        ((EditText) assure.findViewById(R.id.et_user_assure_payment)).setText("2024 0101 00123");
        assure.findViewById(R.id.btn_submit_assure_payment).performClick();
        confirm("已提交保证金转账订单，请耐心等待审核");
        // Status "1" is the code UserRulesTest maps to "审核中", which is what row 11 must show after
        // the reload.
        assertEquals("1", server.userField(PHONE, "payRecordStatus"));
        assertEquals("2024 0101 00123", server.userField(PHONE, "payId"));
        assertEquals(2, shadowOf(assure).getResultCode());
        shadowOf(info).receiveResult(assure.getIntent(), 2, null);
        until("the reload", () -> row(info, 11).contains("审核中"));

        server.approveDeposit(PHONE);
        // A newly opened screen loads the approved status. Position 12 then asks about a refund
        // instead of opening the submit screen.
        UserInfoActivity later = openUserInfo();
        click(later, 12);
        confirm("是否申请退还保证金");
        // Status "4" is the code UserRulesTest maps to "退还中".
        until("the refund", () -> "4".equals(server.userField(PHONE, "payRecordStatus")));
    }

    /**
     * On its first call, logs in and starts tab 3, the user centre. Every call clicks item 0 of
     * its list and waits until the info list has an adapter, which it gets only after its data
     * loads. Each call returns a new UserInfoActivity.
     */
    private UserInfoActivity openUserInfo() {
        if (tab == null) {
            logIn(PHONE, "secret1");
            tab = (TabUserCenterActivity) startTab(startApp(), 3);
        }
        shadowOf((ListView) tab.findViewById(R.id.lv_user)).performItemClick(0);
        UserInfoActivity info = next(tab, UserInfoActivity.class);
        ListView list = info.findViewById(R.id.lv_user_info);
        until("the user info", () -> list.getAdapter() != null);
        return info;
    }

    /**
     * Asks the adapter for a new view of the position with no view to reuse, and returns its texts
     * in order. This reads what the adapter holds, not what is visible on screen.
     */
    private static List<String> row(UserInfoActivity info, int position) {
        ListView list = info.findViewById(R.id.lv_user_info);
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static void click(UserInfoActivity info, int position) {
        shadowOf((ListView) info.findViewById(R.id.lv_user_info)).performItemClick(position);
    }

    /**
     * Must follow a click that opened the picker dialog. Item 0 has to start the camera, which the
     * check on the intent's action confirms. The generated photo is width by 60 and filled with
     * one colour. It returns in the "data" extra, as a camera thumbnail does. The method returns
     * once the latest dialog, the upload's, is no longer showing.
     */
    private static void takePhoto(Activity activity, int colour, int width) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        until("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Matches only a showing alert dialog whose message equals the given text exactly. Idling the
     * main looper after the click runs the work the click posted before the test goes on.
     */
    private static void confirm(String message) {
        until(message, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
