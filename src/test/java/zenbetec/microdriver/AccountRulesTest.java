/*
 * Checks registration, SMS and push-tag rules against the real activities and utilities under
 * Robolectric, using helpers inherited from AppTestBase. The push test carries state across its
 * steps: the LocationUtils fields set by reflection and the guest flag stay on the shared
 * singletons for every later updateTags call.
 */
package zenbetec.microdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.loginregister.RegisterActivity;
import zenbetec.microdriver.activity.loginregister.RegisterNextActivity;
import zenbetec.microdriver.models.user.User;
import zenbetec.microdriver.net.BaseNetWork;
import zenbetec.microdriver.utils.LocationUtils;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.PushUtils;

public class AccountRulesTest extends AppTestBase {

    /** RegisterNextActivity refuses empty fields, a mismatch and lengths outside 6–12. */
    @Test
    public void registerNextChecks() {
        // Supplies a phone number and an SMS code under the extras the activity is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterNextActivity.class)
                .putExtra("registerPhone", "13800000010").putExtra("registerSMS", "123456");
        RegisterNextActivity info = Robolectric.buildActivity(RegisterNextActivity.class, intent).setup().get();
        // Each row holds a name, a password, its repeat and the expected toast, and each breaks
        // exactly one rule; lengths 5 and 13 sit just outside 6–12.
        String[][] cases = {
            {"", "secret1", "secret1", "真实姓名不能为空"},
            {"钱九", "", "secret1", "密码不能为空"},
            {"钱九", "secret1", "", "重复密码不能为空"},
            {"钱九", "secret1", "secret2", "两次密码输入不一致"},
            {"钱九", "12345", "12345", "密码长度应该在6~12位之间,请重新输入"},
            {"钱九", "1234567890123", "1234567890123", "密码长度应该在6~12位之间,请重新输入"},
        };
        for (String[] c : cases) {
            input(info, R.id.sublayout_input_truename).setText(c[0]);
            input(info, R.id.sublayout_input_pwd).setText(c[1]);
            input(info, R.id.sublayout_input_pwd_again).setText(c[2]);
            info.findViewById(R.id.btn_finish).performClick();
            // The assertion message lists the row's inputs, so a failure shows which row broke.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
    }

    /** The SMS button tapped twice before the reply still counts down once a second. */
    @Test
    public void smsCountdownRunsOnce() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        input(reg, R.id.sublayout_input_phone).setText("13800000013");
        Button sms = reg.findViewById(R.id.btn_get_smscode);
        sms.performClick();
        // The second tap comes before any reply arrives, which is the case where two countdowns
        // could start.
        sms.performClick();
        // Waits until both taps have each produced a toast.
        until("both codes", () -> ShadowToast.shownToastCount() == 2);
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        // The button text must parse as a number. The bound of 116 allows the ticks of one
        // once-a-second countdown over the 2.5 s wait, but fails if a second countdown also
        // decrements the same button.
        assertTrue(sms.getText().toString(), Integer.parseInt(sms.getText().toString()) >= 116);
    }

    /** Push tags name the platform, version, place, guest and the certificates to show. */
    @Test
    public void pushTags() throws Exception {
        register("13800000011", "secret11", "吴十");
        logIn("13800000011", "secret11");
        PushUtils.getInstance().updateTags();
        // A fresh user with no certificates gets one tag for each certificate still to show, and
        // no location tags.
        assertEquals(Set.of("Android", "1_0", "id_user", "driver_user", "taxi_user"), JPushInterface.getTags());

        set("cityName", "杭州市");
        set("provinceName", "浙江省");
        // Guest mode plus a location replaces the certificate tags with the city, the province and
        // the guest tag.
        LoginUtils.getInstance().setGuest(true);
        PushUtils.getInstance().updateTags();
        assertEquals(Set.of("Android", "1_0", "杭州市", "浙江省", "游客"), JPushInterface.getTags());

        register("13800000012", "secret12", "郑十一");
        User user = logIn("13800000012", "secret12");
        // The session parameters built from the login reply are appended to every update call
        // below.
        String session = "userId=" + user.getUserInfo().getUserId() + "&t=" + user.getT();
        // Stores an identity card, then a driving licence, then a work licence and service card,
        // one modType per call.
        BaseNetWork.getJSON(API + "user/updateInfo.do?modType=1&identityCardNo=3301&identityCardImg=a.jpg&identityCardImg2=b.jpg&" + session);
        BaseNetWork.getJSON(API + "user/updateInfo.do?modType=2&drivingLicenceNo=3302&drivingLicenceImg=c.jpg&" + session);
        BaseNetWork.getJSON(API + "user/updateInfo.do?modType=3&workLicenseNo=3303&workLicenseImg=d.jpg"
                + "&serviceCardNo=3304&serviceCardImg=e.jpg&" + session);
        // Logging in again comes after the three updates, so the user data it brings back already
        // includes them.
        logIn("13800000012", "secret12");
        PushUtils.getInstance().updateTags();
        // The expected set has no guest tag and no certificate tags, while the city and province
        // set earlier remain.
        assertEquals(Set.of("Android", "1_0", "杭州市", "浙江省"), JPushInterface.getTags());
    }

    private static void set(String field, String value) throws Exception {
        // Writes a field of the LocationUtils singleton by reflection; setAccessible lets it reach
        // a non-public field, and the value persists for the later updateTags calls in this run.
        Field f = LocationUtils.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(LocationUtils.getInstance(), value);
    }
}
