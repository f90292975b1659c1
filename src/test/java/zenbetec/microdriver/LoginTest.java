/*
 * Checks the login screen as a user works it: an empty phone, a wrong password, then the right
 * one. A successful login must set the push alias and tags. A second test makes the saved login
 * fail at start-up and checks that the login screen it opens can then log in with nothing typed.
 */
package zenbetec.microdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.loginregister.LoginActivity;
import zenbetec.microdriver.activity.tab.MainTabActivity;
import zenbetec.microdriver.utils.LoginUtils;

public class LoginTest extends AppTestBase {

    @Test
    public void logInFromTheLoginScreen() {
        register("13800000001", "secret1", "张三");
        MainTabActivity main = startApp();
        LoginActivity login = next(main, LoginActivity.class);
        EditText phone = input(login, R.id.sublayout_input_phone);
        EditText pwd = input(login, R.id.sublayout_input_pwd);

        login.findViewById(R.id.btn_login).performClick();
        // The empty phone is refused at once, with no wait for the server.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        pwd.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The test waits for any toast starting with "登录失败" and then checks the full message from
        // the server.
        until("the refusal", () -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertEquals("登录失败:用户名或密码错误", ShadowToast.getTextOfLatestToast());

        pwd.setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is the app's sign of a successful login.
        until("the login", login::isFinishing);
        assertEquals("张三", LoginUtils.getInstance().getUser().getUserInfo().getTrueName());
        // After login the push alias is the user's id, and the tags include "Android".
        assertEquals(LoginUtils.getInstance().getUser().getUserInfo().getUserId(), JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().contains("Android"));
    }

    /** When the saved login fails at the start, the login screen it fills logs in as it is. */
    @Test
    public void savedLoginFieldsLogIn() throws Exception {
        register("13800000006", "secret6", "钱九");
        logIn("13800000006", "secret6");
        // Dropping the singleton makes startApp read the saved login again.
        clearStatic(LoginUtils.class, "uniqueInstance");
        // With the proxy port set to 1, the start-up login request cannot reach the server and
        // fails.
        System.setProperty("http.proxyPort", "1");
        MainTabActivity main = startApp();
        // The failed login starts the login screen only after the request fails, so the test waits
        // before following it.
        until("the failed login", () -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = next(main, LoginActivity.class);
        // The port is restored before the tap, so the tap's request reaches the server; the fields
        // stay as the app filled them.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        login.findViewById(R.id.btn_login).performClick();
        until("the login", login::isFinishing);
    }
}
