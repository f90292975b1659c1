/*
 * Drives the account screens end to end: the launcher's tabs, guest mode, registration with an SMS
 * code, password reset and the synchronous login call. Each test first makes the accounts it needs
 * through the base class's register helper. It then starts the launcher with startApp and follows
 * every screen the app opens with next. next takes the intent the previous activity started, so
 * screens must be followed in the order they were opened. Steps that wait on the server go through
 * until, because the answers only land when the main looper is idled.
 */
package zenbetec.microdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.loginregister.AgreementActivity;
import zenbetec.microdriver.activity.loginregister.ForgetPwdAct;
import zenbetec.microdriver.activity.loginregister.LoginActivity;
import zenbetec.microdriver.activity.loginregister.RegisterActivity;
import zenbetec.microdriver.activity.loginregister.RegisterFinishActivity;
import zenbetec.microdriver.activity.loginregister.RegisterNextActivity;
import zenbetec.microdriver.activity.tab.MainTabActivity;
import zenbetec.microdriver.activity.tab.TabAllOrdersActivity;
import zenbetec.microdriver.activity.tab.TabHomeActivity;
import zenbetec.microdriver.activity.tab.TabMyOrdersActivity;
import zenbetec.microdriver.activity.tab.TabUserCenterActivity;
import zenbetec.microdriver.models.user.User;
import zenbetec.microdriver.net.BaseNetWork;
import zenbetec.microdriver.net.CommonNetwork;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.GetMD5;
import zenbetec.microdriver.utils.LoginUtils;

public class AccountTest extends AppTestBase {

    /** The launcher shows the title bar and four tabs, and with no saved login opens the login screen. */
    @Test
    public void startOpensTheLoginScreen() {
        MainTabActivity main = startApp();
        assertTrue(main.findViewById(R.id.titlebar_left_btn).isShown());
        // The labels are in tab index order, so labels[i] and tabs[i] describe the tab the loop
        // selects with setCurrentTab(i).
        String[] labels = {"首页", "全部订单", "我的订单", "用户中心"};
        Class<?>[] tabs = {TabHomeActivity.class, TabAllOrdersActivity.class, TabMyOrdersActivity.class,
                TabUserCenterActivity.class};
        TabHost host = main.getTabHost();
        for (int i = 0; i < 4; i++) {
            host.setCurrentTab(i);
            // The shadow reports the spec of the tab just selected, which gives both its indicator
            // view and the intent that starts its content.
            TabHost.TabSpec spec = shadowOf(host).getCurrentTabSpec();
            // texts gathers every visible text in the indicator, so matching a one-item list also
            // proves the indicator shows nothing but its label.
            assertEquals(List.of(labels[i]), texts(shadowOf(spec).getIndicatorAsView()));
            assertEquals(tabs[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        }
        // On a fresh test no login is saved, so the launcher itself must start LoginActivity; next
        // fails if it started nothing or something else.
        next(main, LoginActivity.class);
    }

    /** A saved login logs in again at the next start without the login screen. */
    @Test
    public void savedLoginLogsInAtTheNextStart() throws Exception {
        register("13800000002", "secret2", "李四");
        logIn("13800000002", "secret2");
        // Dropping the singleton forces the next start to read the login back from where setUser
        // saved it, instead of reusing the object still in memory.
        clearStatic(LoginUtils.class, "uniqueInstance");

        MainTabActivity main = startApp();
        // The start-up login is a round trip to the server, so the test polls until LoginUtils
        // holds a user.
        until("the login", () -> LoginUtils.getInstance().getUser() != null);
        assertEquals("李四", LoginUtils.getInstance().getUser().getUserInfo().getTrueName());
        // A null here means the launcher started no activity at all, so the login screen was
        // skipped.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A guest sees lists but publishing, details, receiving and user info refuse. */
    @Test
    public void guestIsRefused() {
        register("13800000003", "secret3", "王五");
        // The seller logs in with the hashed password and publishes one order straight over HTTP
        // with its session (userId and t). This gives the guest's lists a row to click; the points
        // are granted before the add request.
        User seller = CommonNetwork.login("13800000003", GetMD5.passWordEncryption("secret3"));
        server.givePoints("13800000003", 10);
        BaseNetWork.getJSON(API + "order/add.do?userId=" + seller.getUserInfo().getUserId() + "&t=" + seller.getT()
                + "&orderType=1&fromAddr=Hangzhou&toAddr=Ningbo&beginTime=2030-01-01%2010:00:00&payment=100&");
        MainTabActivity main = startApp();
        // The home tab activity that startApp built, taken as NetApi's top activity because
        // startApp does not return it.
        Activity home = NetApi.getInstance().activityOnTop();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.btn_login_guest).performClick();
        // The guest button closes the login screen and leaves the launcher's tabs usable.
        assertTrue(login.isFinishing());

        home.findViewById(R.id.include1).findViewById(R.id.home_tab_content_button_left).performClick();
        assertEquals("游客无法发布订单", ShadowToast.getTextOfLatestToast());
        // The refusal opens nothing; it only shows the toast checked above.
        assertNull(shadowOf(home).getNextStartedActivity());

        // startTab builds a fresh activity for tab 1 from its tab spec.
        Activity orders = startTab(main, 1);
        ListView list = orders.findViewById(R.id.lv_order);
        until("the order list", () -> texts(list).contains("Hangzhou"));
        // Position 1 is the seller's order, because position 0 of an order list is not an order
        // (OrderListTest's froms skips it too).
        shadowOf(list).performItemClick(1);
        assertEquals("游客无法查看订单详情", ShadowToast.getTextOfLatestToast());
        // getChildAt takes a child index, which equals list position 1 only while the list is
        // scrolled to the top, as it is right after loading.
        View receive = list.getChildAt(1).findViewById(R.id.btn_orderlist_opera);
        assertEquals("接单", texts(receive).get(0));
        receive.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前是游客登录"));
        // The refused tap leaves the order's flag unchanged on the server.
        assertEquals("0", server.orderField("1", "orderFlag"));

        Activity user = startTab(main, 3);
        // Row 0 of the user-center list is the one the guest is refused on, as the toast shows; no
        // screen opens.
        shadowOf((ListView) user.findViewById(R.id.lv_user)).performItemClick(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("游客无法查看个人信息"));
        assertNull(shadowOf(user).getNextStartedActivity());
    }

    /** Register with the SMS code, name and password; the finish screen logs in. */
    @Test
    public void registerAnAccount() {
        LoginActivity login = next(startApp(), LoginActivity.class);
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        input(reg, R.id.sublayout_input_phone).setText("13800000004");
        reg.findViewById(R.id.btn_get_smscode).performClick();
        until("the code", () -> "短信已下发,请及时查收".equals(ShadowToast.getTextOfLatestToast()));
        // The SMS button turns unclickable once the countdown runs, which is only after the code
        // was sent.
        until("the countdown", () -> !reg.findViewById(R.id.btn_get_smscode).isClickable());
        reg.findViewById(R.id.btn_agreement).performClick();
        // next takes the agreement intent off the queue, so the next call on reg sees only the
        // screen started after it.
        next(reg, AgreementActivity.class);

        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        String code = server.lastSmsCode("13800000004");
        // This picks a code sure to differ from the real one: "111111" when the server's code is
        // "000000", otherwise "000000".
        input(reg, R.id.sublayout_input_sms).setText(code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.btn_next).performClick();
        // The mismatch is asserted at once with no wait for the server, so the screen compares the
        // code itself.
        assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());
        input(reg, R.id.sublayout_input_sms).setText(code);
        reg.findViewById(R.id.btn_next).performClick();

        RegisterNextActivity info = next(reg, RegisterNextActivity.class);
        input(info, R.id.sublayout_input_truename).setText("赵六");
        input(info, R.id.sublayout_input_pwd).setText("secret4");
        input(info, R.id.sublayout_input_pwd_again).setText("secret4");
        info.findViewById(R.id.btn_finish).performClick();
        // Registering waits on the server. peek leaves the intent queued, so next can still take
        // it on the following line.
        until("the finish screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        RegisterFinishActivity done = next(info, RegisterFinishActivity.class);
        assertEquals("赵六", server.userField("13800000004", "trueName"));
        // The server holds the MD5 hash from GetMD5, never the plain password.
        assertEquals(GetMD5.passWordEncryption("secret4"), server.userField("13800000004", "passWord"));

        done.findViewById(R.id.btn_goto_user_center).performClick();
        // The finish screen's button logs the new account in over the network before it starts the
        // login screen checked below.
        until("the login", () -> LoginUtils.getInstance().getUser() != null);
        assertEquals("赵六", LoginUtils.getInstance().getUser().getUserInfo().getTrueName());
        next(done, LoginActivity.class);
    }

    /** A forgotten password is replaced through the SMS code and the new one logs in. */
    @Test
    public void forgottenPasswordIsReplaced() {
        register("13800000005", "oldpass5", "孙七");
        LoginActivity login = next(startApp(), LoginActivity.class);
        login.findViewById(R.id.btn_login_forgget_pwd).performClick();
        ForgetPwdAct forget = next(login, ForgetPwdAct.class);
        EditText phone = input(forget, R.id.sublayout_forgget_pwd_input_phone);
        phone.setText("13900000000");
        forget.findViewById(R.id.btn_get_smscode).performClick();
        // A number the server does not know is refused before any code is sent.
        until("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("13800000005");
        forget.findViewById(R.id.btn_get_smscode).performClick();
        until("the code", () -> "短信已下发,请及时查收".equals(ShadowToast.getTextOfLatestToast()));
        EditText code = input(forget, R.id.sublayout_forgget_pwd_input_sms);
        code.setText("wrong");
        input(forget, R.id.sublayout_forgget_pwd_input_new_pwd).setText("newpass5");
        forget.findViewById(R.id.btn_forgget_pwd_ok).performClick();
        // A wrong code is refused by the server even with a new password filled in, and the screen
        // stays open.
        until("the wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        // The real code is read back from the server's record of the last SMS to this phone.
        code.setText(server.lastSmsCode("13800000005"));
        forget.findViewById(R.id.btn_forgget_pwd_ok).performClick();
        until("the change", () -> "密码已修改,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(forget.isFinishing());
        // Only the new password's hash logs in after the change, and a code of 200 marks success.
        assertEquals(200, CommonNetwork.login("13800000005", GetMD5.passWordEncryption("newpass5")).getCode());
    }

    /** The synchronous login answers the User, or a failure code for a wrong password. */
    @Test
    public void synchronousLogin() {
        register("13800000031", "secret31", "周八");
        // login takes the MD5 hash, not the plain password, and returns the User the server
        // answered.
        User user = CommonNetwork.login("13800000031", GetMD5.passWordEncryption("secret31"));
        assertEquals(200, user.getCode());
        assertEquals("周八", user.getUserInfo().getTrueName());
        assertEquals("13800000031", user.getUserInfo().getPhone());
        // t is the session value the other tests append to each request beside userId.
        assertFalse(user.getT().isEmpty());
        // A wrong hash still returns a User, carrying a failure code instead of 200.
        assertEquals(10004, CommonNetwork.login("13800000031", GetMD5.passWordEncryption("wrong")).getCode());
        // A phone starting with "+" works because register URL-encodes it; left raw, the query
        // string would read the "+" as a space.
        register("+8613800000032", "secret32", "吴九");
        assertEquals(200, CommonNetwork.login("+8613800000032", GetMD5.passWordEncryption("secret32")).getCode());
    }
}
